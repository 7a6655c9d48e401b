package com.garrivik.milestone.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type that {@link GlideRequests} stores, as Glide's annotation processor
 * would generate it. The app adds no options of its own, so it only carries RequestOptions'.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
