/*
 * Wraps an executor so pending work can be abandoned. After shutdown, new commands are dropped,
 * and commands already queued skip their body when they run. Shutdown is one-way, since nothing
 * clears the flag.
 */
package com.garrivik.milestone.scanner;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScopedExecutor implements Executor {

  private final Executor executor;
  private final AtomicBoolean shutdown;

  public ScopedExecutor(Executor executor) {
    Intrinsics.checkNotNullParameter(executor, "executor");
    this.executor = executor;
    this.shutdown = new AtomicBoolean();
  }
  
  
  @Override
  public void execute( final Runnable command) {
    Intrinsics.checkNotNullParameter(command, "command");
    if (!this.shutdown.get()) {
      this.executor.execute( new Runnable() {
        
        public final void run() {
          // The second check covers commands submitted before shutdown but run after it.
          if (!shutdown.get()) {
            command.run();
          }
        }
      });
    }

  }

  public final void shutdown() {
    this.shutdown.set(true);
  }
}
