/*
 * Lets a Kotlin one-argument function serve as a Play services completion listener. The finished
 * task is rejected if null, then handed to the function, whose return value must be non-null.
 */
package com.garrivik.milestone.scanner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class OnCompleteAdapter implements OnCompleteListener {

  private final Function1 listener;

  OnCompleteAdapter(Function1 listener) {
    this.listener = listener;
  }
  
  public final void onComplete( Task it) {
    
    Intrinsics.checkNotNullParameter(it, "p0");
    Object result = this.listener.invoke(it);
    Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
  }
}
