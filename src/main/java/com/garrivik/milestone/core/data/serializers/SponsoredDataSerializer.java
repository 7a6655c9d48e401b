package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.SponsoredData;

/**
 * Stores a SponsoredData column as JSON text.
 */
public class SponsoredDataSerializer extends JsonTypeSerializer {
    public SponsoredDataSerializer() {
        super(SponsoredData.class, SponsoredData.class);
    }
}
