package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrivik.R;
import com.garrivik.milestone.models.Post;

/**
 * The card shown in place of a post's attachments while they upload: thumbnail, progress, cancel
 * and retry (see {@link BasePostCardUploadInProgress}). Bind the post with initialiseCard.
 */
public class UploadInProgressPostCard extends BasePostCardUploadInProgress {

    public UploadInProgressPostCard(Context context, Post post) {
        super(context);
        this.post = post;
        View view = LayoutInflater.from(context).inflate(R.layout.video_progess_card, this, true);
        initView(view);
    }
}
