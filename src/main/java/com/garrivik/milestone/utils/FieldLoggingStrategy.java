/*
 * Gson exclusion strategy that serializes only fields carrying the LogField annotation; no class
 * is skipped as a whole.
 */
package com.garrivik.milestone.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class FieldLoggingStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return (f.getAnnotation(LogField.class) == null);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

}
