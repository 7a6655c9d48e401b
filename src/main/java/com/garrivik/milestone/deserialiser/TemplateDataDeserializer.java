/*
 * Parses template data reflectively, skipping final, transient and static fields, and then fills
 * descriptionRichText with the raw JSON text of that member so that callers get the description
 * unparsed. PostParserDeserializer uses this class for the template data inside a post.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.TemplateData;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Template data json parser implementation.
 *
 */
public final class TemplateDataDeserializer implements JsonDeserializer<TemplateData>
{

    @Override
    public TemplateData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        if (json == null || json.isJsonNull())
        {
            return null;
        }

        // Other RichText fields of the template are captured as raw JSON text by
        // RichTextDeserializer during this parse.
        final Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .registerTypeAdapter(RichText.class, new RichTextDeserializer())
                .create();
        final TemplateData templateData = gson.fromJson(json, TemplateData.class);
        // A new RichText replaces whatever the parse put in this field, so the description text
        // comes only from the raw-text step below.
        templateData.setDescriptionRichText(new RichText());
        final RichText richText = templateData.getDescriptionRichText();
        if (richText != null)
        {
            // getAsJsonObject throws unless the element is a JSON object.
            final JsonObject jsonObject = json.getAsJsonObject();
            String data = null;
            if (jsonObject != null)
            {
                // If the member is absent, data stays null; if it is present as JSON null, get
                // returns a JsonNull and data becomes the text null.
                final JsonElement jsonElement = jsonObject.get("descriptionRichText");
                if (jsonElement != null)
                {
                    // For {"descriptionRichText":{"ops":[]}} the stored data is the text
                    // {"ops":[]}.
                    data = jsonElement.toString();
                }
            }
            richText.setData(data);
        }
        return templateData;
    }
}
