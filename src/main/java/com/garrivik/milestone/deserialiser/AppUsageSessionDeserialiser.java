/*
 * Turns a JSON element into an AppUsageSession, leaving every field to Gson's reflective mapping
 * except Date values, which go through the app's DateTypeAdapter.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.app_usage.model.AppUsageSession;

import java.lang.reflect.Type;
import java.util.Date;

public class AppUsageSessionDeserialiser implements JsonDeserializer<AppUsageSession>

{
    @Override
    public AppUsageSession deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException
    {
        // A missing or JSON null element yields null rather than an empty session.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        // A separate Gson without this class registered is built on every call, because
        // context.deserialize for AppUsageSession would send the element back here and recurse.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, AppUsageSession.class);
    }
}
