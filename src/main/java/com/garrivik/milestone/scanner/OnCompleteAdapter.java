package com.garrivik.milestone.scanner;

import g.c.a.b.j.OnCompleteListener;
import g.c.a.b.j.Task;

import i.e0.c.Function1;
import i.e0.d.Intrinsics;

/**
 * Forwards the completed Task to the wrapped function. The function's result is not returned to
 * the caller.
 */
final class OnCompleteAdapter implements OnCompleteListener {

  private final Function1 listener;

  OnCompleteAdapter(Function1 listener) {
    this.listener = listener;
  }
  
  public final void onComplete( Task it) {
    
    Intrinsics.e(it, "p0");
    Object result = this.listener.invoke(it);
    Intrinsics.d(result, "invoke(...)");
  }
}
