package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.utils.refactor.file_uploader.models.FeedImageUploader;

/**
 * Stores a FeedImageUploader column as JSON text.
 */
public class FeedImageUploaderSerializer extends JsonTypeSerializer {
    public FeedImageUploaderSerializer() {
        super(FeedImageUploader.class, FeedImageUploader.class);
    }
}
