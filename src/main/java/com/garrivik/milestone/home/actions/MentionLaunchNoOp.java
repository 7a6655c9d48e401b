/*
 * Shared do-nothing Runnable that the task feed posts when asked to launch a mention screen.
 */
package com.garrivik.milestone.home.actions;

final class MentionLaunchNoOp implements Runnable {
    public static final MentionLaunchNoOp INSTANCE = new MentionLaunchNoOp();

    MentionLaunchNoOp() {
    }

    @Override
    public final void run() {
    }
}
