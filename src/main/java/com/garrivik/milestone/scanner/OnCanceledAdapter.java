package com.garrivik.milestone.scanner;

import g.c.a.b.j.OnCanceledListener;

import i.e0.c.Function0;
import i.e0.d.Intrinsics;

/**
 * Bridges a no-argument Kotlin function to OnCanceledListener; the function's result is not passed
 * on.
 */
final class OnCanceledAdapter implements OnCanceledListener {

  private final Function0 listener;

  OnCanceledAdapter(Function0 listener) {
    this.listener = listener;
  }
  
  public final void onCanceled() {
    Object result = this.listener.invoke();
    Intrinsics.d(result, "invoke(...)");
  }
}
