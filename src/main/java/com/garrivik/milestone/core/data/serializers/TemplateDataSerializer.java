package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.TemplateData;

/**
 * Stores a TemplateData column as JSON text.
 */
public class TemplateDataSerializer extends JsonTypeSerializer {
    public TemplateDataSerializer() {
        super(TemplateData.class, TemplateData.class);
    }
}
