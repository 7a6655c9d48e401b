package com.garrivik.milestone.callbacks;

import com.garrivik.milestone.models.ContentApp;

/**
 * Told which content app was tapped.
 */
public interface OnContentItemClickListener {
    void onContentItemClick(ContentApp contentApp);
}
