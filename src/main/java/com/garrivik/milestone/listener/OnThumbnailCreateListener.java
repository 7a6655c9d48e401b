package com.garrivik.milestone.listener;

import com.garrivik.milestone.models.Attachment;

/**
 * Told when the thumbnail of a picked video has been made, or why it could not be.
 */
public interface OnThumbnailCreateListener {

    void onThumbnailSuccess(Attachment attachment);

    void onThumbnailError(String error);
}
