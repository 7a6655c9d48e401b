/*
 * Turns a JSON element into SponsoredData using a Gson obtained once from JsonParseUtils and
 * shared by every call. Its field handling is whatever that shared Gson is configured with.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SponsoredData;

import java.lang.reflect.Type;

/**
 * De-serialiser implementation for {@link SponsoredData}.
 *
 */
public class SponsoredDataDeserialiser implements JsonDeserializer<SponsoredData>
{
    /**
     * If that shared Gson routed SponsoredData back to this deserializer, the parse below would
     * recurse.
     */
    static Gson gson = JsonParseUtils.getGsonBuilder();

    @Override
    public SponsoredData deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException
    {
        // Null or JSON null input gives null sponsored data.
        if (null == json || json.isJsonNull())
        {
            return null;
        }
        return gson.fromJson(json, SponsoredData.class);
    }
}
