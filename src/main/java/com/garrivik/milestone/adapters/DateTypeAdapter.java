/*
 * Converts java.util.Date to and from JSON for Gson. Writing always gives a UTC string in the
 * pattern below. Reading takes either that string or a number of epoch milliseconds, and a JSON
 * null gives null. Each call builds its own formatter through format().
 */
package com.garrivik.milestone.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson adapter for dates in the server's UTC form (as BaseConstants.DATE_FORMAT, e.g.
 * "2021-03-04T05:06:07.089Z"). A number is read as epoch milliseconds.
 */
public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * A fresh formatter on every call means no SimpleDateFormat instance, which keeps mutable
     * state while parsing, is shared between calls or threads.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        // The 'Z' in the pattern is quoted text, not an offset, so the zone must be set here;
        // without it the device's own zone would shift every written and read time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(format().format(src));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        // A number such as 1614834367089 is taken as that many milliseconds since the epoch, with
        // no formatting involved.
        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }
        try {
            return format().parse(primitive.getAsString());
        } catch (ParseException e) {
            // A string that does not match the pattern surfaces as a JsonParseException from
            // Gson's fromJson.
            throw new JsonParseException(e);
        }
    }
}
