/*
 * Lets ActiveAndroid keep a model field of a Gson-mappable type in one text column. serialize
 * writes the value's JSON and deserialize reads it back, and null passes through both ways.
 * Subclasses only supply the field's class and the type Gson should use.
 */
package com.garrivik.milestone.core.data.serializers;

import com.activeandroid.serializer.TypeSerializer;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Stores a field of type T in one text column as its JSON, and reads it back.
 */
abstract class JsonTypeSerializer extends TypeSerializer {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .create();

    private final Class<?> type;
    /**
     * Given to Gson in place of type, so a generic field such as List<String> keeps its element
     * type when read back.
     */
    private final Type genericType;

    JsonTypeSerializer(Class<?> type, Type genericType) {
        this.type = type;
        this.genericType = genericType;
    }

    @Override
    public Class<?> getDeserializedType() {
        return type;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public String serialize(Object data) {
        return data == null ? null : GSON.toJson(data, genericType);
    }

    @Override
    public Object deserialize(Object data) {
        return data == null ? null : GSON.fromJson((String) data, genericType);
    }
}
