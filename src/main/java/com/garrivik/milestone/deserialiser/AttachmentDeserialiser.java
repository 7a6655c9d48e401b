/*
 * Turns a JSON element into an Attachment by plain reflective mapping, with Date fields read
 * through the app's DateTypeAdapter.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Deserialiser for attachment.
 */
public class AttachmentDeserialiser implements JsonDeserializer<Attachment>

{
    @Override
    public Attachment deserialize (JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException
    {
        // Null or JSON null input gives a null attachment, not one with empty fields.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        // The Gson built here knows nothing of this deserializer, so parsing Attachment with it
        // cannot loop back into this method; it is rebuilt on each call.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, Attachment.class);
    }
}
