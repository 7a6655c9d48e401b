package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.Attachment;

/**
 * Stores a Attachment column as JSON text.
 */
public class AttachmentSerializer extends JsonTypeSerializer {
    public AttachmentSerializer() {
        super(Attachment.class, Attachment.class);
    }
}
