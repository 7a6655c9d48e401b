/*
 * Reads the result part of a game list response and keeps only its offers array, parsed into
 * SCOffer objects with dates in day/month/year form; any other members of the result object are
 * ignored.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.SCOffer;
import com.garrivik.milestone.models.response.ListGameResponse;

import java.lang.reflect.Type;
import java.util.List;

public class ListGameResponseDeserializer implements JsonDeserializer<ListGameResponse.Result> {

    @Override
    public ListGameResponse.Result deserialize(JsonElement json, Type typeOfT,
                        JsonDeserializationContext context) throws JsonParseException {

        ListGameResponse.Result result = new ListGameResponse.Result();
        // getAsJsonObject throws unless the element is a JSON object, so an array or primitive
        // result fails here.
        JsonObject result_json = json.getAsJsonObject();
        JsonElement json_offers = result_json.get("offers");
        // A result with no offers member, or with offers set to JSON null, returns null instead of
        // the empty Result created above.
        if(json_offers == null|| json_offers.isJsonNull()) {
            return null;
        }

        final GsonBuilder builder = new GsonBuilder();
        // Date fields in offers must be written as two-digit day, two-digit month and four-digit
        // year separated by slashes; other layouts fail to parse.
        builder.setDateFormat("dd/MM/yyyy");
        final Gson gson = builder.create();

        // The TypeToken keeps the List element type that erasure would otherwise lose, so each
        // array entry becomes an SCOffer rather than a generic map.
        result.setOffers((List<SCOffer>) gson.fromJson(json_offers,
                new TypeToken<List<SCOffer>>() {
                }.getType()));
        return result;
    }
}
