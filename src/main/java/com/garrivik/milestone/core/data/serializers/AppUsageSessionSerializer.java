package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.app_usage.model.AppUsageSession;

/**
 * Stores a AppUsageSession column as JSON text.
 */
public class AppUsageSessionSerializer extends JsonTypeSerializer {
    public AppUsageSessionSerializer() {
        super(AppUsageSession.class, AppUsageSession.class);
    }
}
