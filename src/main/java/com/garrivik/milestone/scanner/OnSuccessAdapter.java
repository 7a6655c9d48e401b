package com.garrivik.milestone.scanner;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lets a Kotlin one-argument function serve as a Play services success listener; unlike the
 * failure adapter, the result is passed through without a null check.
 */
final class OnSuccessAdapter implements OnSuccessListener {

  private final Function1 listener;

  OnSuccessAdapter(Function1 listener) {
    this.listener = listener;
  }
  
  public final void onSuccess(Object it) {
    Object result = listener.invoke(it);
    Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
  }
}
