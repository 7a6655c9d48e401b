package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

    public static void runHeavyWeightTask(Runnable task) {
        HEAVY_WEIGHT.execute(task);
    }
}
