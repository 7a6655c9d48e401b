package com.garrivik.milestone.scanner;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lets a Kotlin one-argument function serve as a Play services failure listener; a null exception
 * is rejected before the call, and a null return throws.
 */
final class OnFailureAdapter implements OnFailureListener {

  private final Function1 listener;

  OnFailureAdapter(Function1 listener) {
    this.listener = listener;
  }

  public final void onFailure( Exception e) {
    Intrinsics.checkNotNullParameter(e, "p0");
    Object result = this.listener.invoke(e);
    Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
  }
}
