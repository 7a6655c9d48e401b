/*
 * Lets a Kotlin no-argument function serve as a Play services cancel listener, invoking it and
 * requiring a non-null return value.
 */
package com.garrivik.milestone.scanner;

import com.google.android.gms.tasks.OnCanceledListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class OnCanceledAdapter implements OnCanceledListener {

  private final Function0 listener;

  OnCanceledAdapter(Function0 listener) {
    this.listener = listener;
  }
  
  public final void onCanceled() {
    Object result = this.listener.invoke();
    Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
  }
}
