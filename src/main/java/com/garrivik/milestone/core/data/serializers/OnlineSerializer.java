package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.response.Online;

/**
 * Stores a Online column as JSON text.
 */
public class OnlineSerializer extends JsonTypeSerializer {
    public OnlineSerializer() {
        super(Online.class, Online.class);
    }
}
