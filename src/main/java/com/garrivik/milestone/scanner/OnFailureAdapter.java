package com.garrivik.milestone.scanner;

import g.c.a.b.j.OnFailureListener;

import i.e0.c.Function1;
import i.e0.d.Intrinsics;

/**
 * Forwards the failure exception to the wrapped function; its result goes no further.
 */
final class OnFailureAdapter implements OnFailureListener {

  private final Function1 listener;

  OnFailureAdapter(Function1 listener) {
    this.listener = listener;
  }

  public final void onFailure( Exception e) {
    Intrinsics.e(e, "p0");
    Object result = this.listener.invoke(e);
    Intrinsics.d(result, "invoke(...)");
  }
}
