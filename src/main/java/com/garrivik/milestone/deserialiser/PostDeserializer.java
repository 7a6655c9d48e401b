/*
 * Builds a Post from JSON, with its comments parsed through CommentDeserialiser, its users through
 * UserDeseriliser and its Date fields through DateTypeAdapter. LikeDeserialiser and
 * CommentCreateDeserialiser delegate to this class for any post they contain.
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
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Deserialiser for post.
 */
public class PostDeserializer implements JsonDeserializer<Post>
{
    @Override
    public Post deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // Null or JSON null input gives a null post.
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        // Each comment of the post is parsed by CommentDeserialiser, which in turn handles that
        // comment's author and attachments.
        gsonBuilder.registerTypeAdapter(NewComment.class, new CommentDeserialiser());
        // Users attached directly to the post are read by UserDeseriliser, so users get the same
        // Date handling wherever they appear.
        gsonBuilder.registerTypeAdapter(NewUser.class, new UserDeseriliser());
        gsonBuilder.registerTypeAdapter(AttachmentDeserialiser.class, new AttachmentDeserialiser());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, Post.class);
    }
}
