package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.response.Groups;

/**
 * Stores a Groups column as JSON text.
 */
public class GroupSerializer extends JsonTypeSerializer {
    public GroupSerializer() {
        super(Groups.class, Groups.class);
    }
}
