package com.garrivik.milestone.scanner;

import g.c.a.b.j.OnSuccessListener;

import i.e0.c.Function1;
import i.e0.d.Intrinsics;

final class OnSuccessAdapter implements OnSuccessListener {

  private final Function1 listener;

  OnSuccessAdapter(Function1 listener) {
    this.listener = listener;
  }
  
  /**
   * The success value is forwarded with no check here, unlike the failure and complete adapters.
   */
  public final void onSuccess(Object it) {
    Object result = listener.invoke(it);
    Intrinsics.d(result, "invoke(...)");
  }
}
