package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs heavy work (database, files, cache clearing) off the calling thread, one task at a time in
 * the order given.
 */
public final class GarriVikBackgroundThread {
    private static final ExecutorService HEAVY_WEIGHT = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GarriVik-heavy-weight");
        thread.setDaemon(true);
        return thread;
    });

    private GarriVikBackgroundThread() {
    }

    /**
     * @return the task's Future, so a caller can cancel (interrupt) it
     */
    public static Future<?> runHeavyWeightTask(Runnable task) {
        return HEAVY_WEIGHT.submit(task);
    }
}
