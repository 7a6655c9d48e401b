/*
 * Builds a CommentCreateResponse from JSON, routing each nested type through its own deserializer:
 * dates through DateTypeAdapter, users through UserDeseriliser, attachments through
 * AttachmentDeserialiser and posts through PostDeserializer, which in turn parses the post's
 * comments and users. A fresh Gson is assembled on every call, so these registrations apply only
 * to this one parse.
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
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateResponse;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Deserialiser for comment create response.
 */
public class CommentCreateDeserialiser implements JsonDeserializer<CommentCreateResponse>
{
    @Override
    public CommentCreateResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        // Null or JSON null input gives a null response instead of an object with empty fields.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gsonBuilder.registerTypeAdapter(NewUser.class, new UserDeseriliser());
        gsonBuilder.registerTypeAdapter(Attachment.class, new AttachmentDeserialiser());
        // Without this entry an embedded post would be mapped reflectively, and its comments and
        // users would skip their custom handling.
        gsonBuilder.registerTypeAdapter(Post.class, new PostDeserializer());

        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, CommentCreateResponse.class);

    }
}
