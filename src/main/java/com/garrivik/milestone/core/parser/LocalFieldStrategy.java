/*
 * Gson exclusion rule, used by both shared instances in JsonParseUtils, that drops any field
 * carrying the LocalField annotation from serialization and deserialization.
 */
package com.garrivik.milestone.core.parser;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * <p>Exclusion strategy that skips fields annotated with {@link LocalField}</p>
 */
public class LocalFieldStrategy implements ExclusionStrategy {
    @Override

    public boolean shouldSkipField(FieldAttributes f) {
        return (f.getAnnotation(LocalField.class) != null);
    }

    @Override

    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
