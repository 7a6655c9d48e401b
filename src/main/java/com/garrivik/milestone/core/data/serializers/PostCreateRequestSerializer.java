package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.request.PostCreateRequest;

/**
 * Stores a PostCreateRequest column as JSON text.
 */
public class PostCreateRequestSerializer extends JsonTypeSerializer {
    public PostCreateRequestSerializer() {
        super(PostCreateRequest.class, PostCreateRequest.class);
    }
}
