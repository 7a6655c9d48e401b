package com.garrivik.milestone.performance;

/**
 * Implemented by the application to free memory when the system runs low.
 */
public interface LowMemoryListener {

    /**
     * @param level 0 clears the image cache, 1 only trims it
     */
    void clearImageCache(int level);

    /**
     * @param level how much to clear
     * @return the number of database records removed
     */
    int clearDbRecords(int level);
}
