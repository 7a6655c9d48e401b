package com.garrivik.milestone.fragments;

import i.e0.c.a;
import i.e0.d.k_2;

final class InvokeRunnable implements Runnable {

    private final a function;

    InvokeRunnable(a function) {
        this.function = function;
    }

    @Override
    public final void run() {
        // The result of invoke is handed to k_2.d and then discarded, since Runnable returns
        // nothing.
        Object invoke = function.invoke();
        k_2.d(invoke, "invoke(...)");
    }
}
