/*
 * Builds a NewLike from JSON; a liked post goes through PostDeserializer and a liked comment
 * through CommentDeserialiser, so both keep their nested user, comment and date handling. Dates
 * directly on the like use DateTypeAdapter.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Deserialiser for NewLike.
 */
public class LikeDeserialiser implements JsonDeserializer<NewLike>
{
    @Override
    public NewLike deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        // Null or JSON null input gives a null like.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        // Post and comment parsing are delegated so that a nested post or comment is read the same
        // way here as it is when parsed on its own.
        gsonBuilder.registerTypeAdapter(Post.class, new PostDeserializer());
        gsonBuilder.registerTypeAdapter(NewComment.class, new CommentDeserialiser());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, NewLike.class);
    }
}
