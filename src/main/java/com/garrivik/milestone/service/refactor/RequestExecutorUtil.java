package com.garrivik.milestone.service.refactor;

import java.util.Set;
import java.util.TreeSet;

/**
 * Helpers for running the offline request types in order.
 */
public final class RequestExecutorUtil {

    private RequestExecutorUtil() {
    }

    /**
     * The request priorities in ascending order, so priority 0 runs first.
     */
    public static Set<Integer> getSortedSet(Set<Integer> priorities) {
        return new TreeSet<>(priorities);
    }
}
