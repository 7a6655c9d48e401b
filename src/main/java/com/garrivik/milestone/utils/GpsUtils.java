package com.garrivik.milestone.utils;

/**
 * GPS helpers. LocationClient turns GPS on (through the location-settings check) and reports the
 * result through onGpsListener.
 */
public class GpsUtils {

    /**
     * Told whether GPS is on once the check is done.
     */
    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
