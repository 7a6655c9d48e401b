/*
 * Parses a post while keeping rich text as raw JSON: RichText members are captured verbatim by
 * RichTextDeserializer, and TemplateData goes through TemplateDataDeserializer, which does the
 * same for its description. Null or JSON null input returns null.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.TemplateData;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Post parser deserializer implementation.
 */
public final class PostParserDeserializer implements JsonDeserializer<Post>
{

    @Override
    public Post deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        Post post = null;
        if (json != null && !json.isJsonNull())
        {
            // Listing modifiers replaces Gson's default exclusion of transient and static fields,
            // so final fields are skipped as well and are never written during parsing.
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .registerTypeAdapter(RichText.class, new RichTextDeserializer())
                    .registerTypeAdapter(TemplateData.class, new TemplateDataDeserializer())
                    .create();
            // The Gson is rebuilt on every call and has no adapter for Post, so this parse does
            // not re-enter this method.
            post = gson.fromJson(json, Post.class);
        }
        return post;
    }
}
