package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

/**
 * Stores a FileUploaderModel column as JSON text.
 */
public class FileUploaderModelSerializer extends JsonTypeSerializer {
    public FileUploaderModelSerializer() {
        super(FileUploaderModel.class, FileUploaderModel.class);
    }
}
