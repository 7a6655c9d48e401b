package com.garrivik.milestone.core.data.serializers;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a List&lt;String&gt; column as a JSON array.
 */
public class StringListSerializer extends JsonTypeSerializer {
    public StringListSerializer() {
        super(List.class, new TypeToken<List<String>>() {
        }.getType());
    }
}
