/*
 * Turns a JSON element into a BotAttachmentResponse by Gson's reflective mapping, with Date fields
 * read through the app's DateTypeAdapter.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.BotAttachmentResponse;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Registered for BotAttachmentResponse, it does no field work of its own beyond choosing the Date
 * handling.
 */
public class BotAttachmentResponseDeserialiser implements JsonDeserializer<BotAttachmentResponse>
{
    @Override
    public BotAttachmentResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException
    {
        // Null or JSON null input gives a null response.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        // A local Gson is used instead of the context so that the response type is not routed back
        // to this deserializer.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, BotAttachmentResponse.class);
    }
}
