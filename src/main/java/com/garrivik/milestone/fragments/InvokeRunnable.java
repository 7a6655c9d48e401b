package com.garrivik.milestone.fragments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class InvokeRunnable implements Runnable {

    private final Function0 function;

    InvokeRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        // The result of invoke is handed to Intrinsics.checkNotNullExpressionValue and then
        // discarded, since Runnable returns nothing.
        Object invoke = function.invoke();
        Intrinsics.checkNotNullExpressionValue(invoke, "invoke(...)");
    }
}
