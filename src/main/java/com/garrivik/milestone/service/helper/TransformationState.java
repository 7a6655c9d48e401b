/*
 * Holds one transformation's state code, percent progress and stats text in public fields that the
 * setters and MediaTransformationListener overwrite.
 */
package com.garrivik.milestone.service.helper;

public class TransformationState {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    /**
     * The codes skip 2 and are not in lifecycle order, so compare against the constants instead of
     * using greater-than checks.
     */
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_ERROR = 5;
    public static final int STATE_CANCELLED = 4;

    public static final int MAX_PROGRESS = 100;

    public int state = STATE_IDLE;
    /**
     * MediaTransformationListener keeps this between 0 and MAX_PROGRESS.
     */
    public int progress = 0;
    public String stats = null;
    public String requestId;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

}
