/*
 * Builds a NewComment from JSON, sending its Date fields through DateTypeAdapter, its author or
 * other NewUser fields through UserDeseriliser, and its attachments through
 * AttachmentDeserialiser. PostDeserializer and CommentCreateDeserialiser both reuse this class for
 * nested comments.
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
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * De-serilaiser implementation for NewComment.
 */
public class CommentDeserialiser implements JsonDeserializer<NewComment>
{

    @Override
    public NewComment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        // Null or JSON null input gives a null comment.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        // The Gson here registers no adapter for NewComment itself, which keeps the parse below
        // from re-entering this method.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gsonBuilder.registerTypeAdapter(NewUser.class, new UserDeseriliser());
        gsonBuilder.registerTypeAdapter(Attachment.class, new AttachmentDeserialiser());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, NewComment.class);

    }
}
