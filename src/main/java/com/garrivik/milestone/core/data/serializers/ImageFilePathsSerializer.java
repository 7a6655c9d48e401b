package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.request.ImageFilePaths;

/**
 * Stores a ImageFilePaths column as JSON text.
 */
public class ImageFilePathsSerializer extends JsonTypeSerializer {
    public ImageFilePathsSerializer() {
        super(ImageFilePaths.class, ImageFilePaths.class);
    }
}
