/*
 * Wraps any JSON element, whatever its shape, in a RichText that holds the element's raw JSON text
 * instead of a parsed form.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.garrivik.milestone.models.RichText;

import java.lang.reflect.Type;

/**
 * Rich text deserializer implementation.
 */
public final class RichTextDeserializer implements JsonDeserializer<RichText>
{

    @Override
    public RichText deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        final RichText richText = new RichText();
        // An object such as {"a":1} is stored as that exact text, a string keeps its quotes, and a
        // JSON null becomes the text null; only a Java null gives null data.
        richText.setData(json != null ? json.toString() : null);
        return richText;
    }
}
