/*
 * Shared do-nothing Runnable that the task feed posts when asked to launch a search screen.
 */
package com.garrivik.milestone.home.actions;

final class SearchLaunchNoOp implements Runnable {
    public static final SearchLaunchNoOp INSTANCE = new SearchLaunchNoOp();

    SearchLaunchNoOp() {
    }

    @Override
    public final void run() {
    }
}
