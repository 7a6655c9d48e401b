package com.garrivik.milestone.glide;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.utils.SCLogsManager;

/**
 * A Glide RequestListener whose callbacks only log and return false, so Glide goes on to set the
 * resource or the error drawable. Callers override the callback they need.
 */
public abstract class GlideListener<T> implements RequestListener<T> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        SCLogsManager.getSCLogger().logWarn("Image load failed for " + model + ": " + e);
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
