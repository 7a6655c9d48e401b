/*
 * Turns a JSON element into an SCLocation using one shared Gson, in which Date fields use
 * DateTypeAdapter and any nested SCGeoLocation is passed to SCGeofenceDeserialser.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.SCGeoLocation;
import com.garrivik.milestone.models.SCLocation;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Implementation for deserializer {@link SCLocation}.
 *
 */
public class SCLocationDeserialiser implements JsonDeserializer<SCLocation>
{
    /**
     * The Gson is shared by every instance and thread; because it holds no per-parse state,
     * building it once in the static block below avoids the setup cost on each call.
     */
    static Gson gson;

    static
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        // Nested geolocation members go through SCGeofenceDeserialser, which applies the same Date
        // handling to them.
        gsonBuilder.registerTypeAdapter(SCGeoLocation.class, new SCGeofenceDeserialser());
        gson = gsonBuilder.create();
    }

    @Override
    public SCLocation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        // Null or JSON null input gives a null location.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        return gson.fromJson(json, SCLocation.class);
    }
}
