/*
 * Static helpers that attach Kotlin function listeners to a Play services Task on a chosen
 * executor. Each helper null-checks the task, executor and listener, then wraps the listener in
 * the matching adapter class. It registers the adapter through the Task API and returns the task
 * that call gives back, so registrations can be chained. Passing a ScopedExecutor means callbacks
 * that run after its shutdown are skipped.
 */
package com.garrivik.milestone.scanner;

import com.google.android.gms.tasks.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class TaskExtKt {

  /**
   * The listener runs on the given executor with the success result, and it must return a non-null
   * Unit.
   */
  public static final <TResult> Task<TResult> addOnSuccessListener(Task<TResult> $this$addOnSuccessListener, Executor executor, final Function1<? super TResult, Unit> listener) {
    Intrinsics.checkNotNullParameter($this$addOnSuccessListener, "$this$addOnSuccessListener");
    Intrinsics.checkNotNullParameter(executor, "executor");
    Intrinsics.checkNotNullParameter(listener, "listener");
    Task<TResult> task = $this$addOnSuccessListener.addOnSuccessListener(executor, new OnSuccessAdapter(listener));
    // If the Task API returned null, this throws with a message naming the call.
    Intrinsics.checkNotNullExpressionValue(task, "addOnSuccessListener(exe\u2026uccessListener(listener))");
    return task;
  }

  /**
   * The listener receives the exception that made the task fail.
   */
  public static final <TResult> Task<TResult> addOnFailureListener(Task<TResult> $this$addOnFailureListener, Executor executor, final Function1<? super Exception, Unit> listener) {
    Intrinsics.checkNotNullParameter($this$addOnFailureListener, "$this$addOnFailureListener");
    Intrinsics.checkNotNullParameter(executor, "executor");
    Intrinsics.checkNotNullParameter(listener, "listener");
    Task<TResult> task = $this$addOnFailureListener.addOnFailureListener(executor, new OnFailureAdapter(listener));
    Intrinsics.checkNotNullExpressionValue(task, "addOnFailureListener(exe\u2026ailureListener(listener))");
    return task;
  }
  /**
   * The listener receives the task itself once it finishes, whether it succeeded, failed or was
   * canceled.
   */
  public static final <TResult> Task<TResult> addOnCompleteListener(Task<TResult> $this$addOnCompleteListener, Executor executor, final Function1<? super Task<TResult>, Unit> listener) {
    Intrinsics.checkNotNullParameter($this$addOnCompleteListener, "$this$addOnCompleteListener");
    Intrinsics.checkNotNullParameter(executor, "executor");
    Intrinsics.checkNotNullParameter(listener, "listener");
    Task<TResult> task = $this$addOnCompleteListener.addOnCompleteListener(executor, new OnCompleteAdapter(listener));
    Intrinsics.checkNotNullExpressionValue(task, "addOnCompleteListener(ex\u2026mpleteListener(listener))");
    return task;
  }

  /**
   * Cancellation carries no value, so a no-argument function is wrapped instead.
   */
  public static final <TResult> Task<TResult> addOnCanceledListener(Task<TResult> $this$addOnCanceledListener, Executor executor, final Function0<Unit> listener) {
    Intrinsics.checkNotNullParameter($this$addOnCanceledListener, "$this$addOnCanceledListener");
    Intrinsics.checkNotNullParameter(executor, "executor");
    Intrinsics.checkNotNullParameter(listener, "listener");
    Task<TResult> task = $this$addOnCanceledListener.addOnCanceledListener(executor, new OnCanceledAdapter(listener));
    Intrinsics.checkNotNullExpressionValue(task, "addOnCanceledListener(ex\u2026nceledListener(listener))");
    return task;
  }
}
