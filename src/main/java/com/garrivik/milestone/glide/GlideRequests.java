/*
 * Narrows each request-building method of Glide's RequestManager so it returns this package's
 * GlideRequest and GlideRequests types, letting callers chain app-specific options without
 * casting. Every override delegates to the superclass and downcasts the result. The request
 * downcasts depend on the superclass creating its typed requests through as(Class), which here
 * always builds a GlideRequest. Options stored through setRequestOptions are kept as GlideOptions,
 * converting plain RequestOptions when needed.
 */
package com.garrivik.milestone.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Extension of {@link RequestManager} with app specific interactions and any Generated API extensions.
 */
public class GlideRequests extends RequestManager {
    /**
     * All four collaborators go unchanged to RequestManager, which uses the lifecycle and tree
     * node to start, pause and clear requests with their host.
     */
    public GlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                         Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
        // Options that are already GlideOptions are stored as they are; any other RequestOptions
        // are copied onto a fresh GlideOptions through apply, so options stored by this method are
        // GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        // The listener is registered by the superclass; the cast only keeps the returned manager
        // typed as GlideRequests for chaining.
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Merges the given options into the current defaults rather than replacing them; the lock
        // is the one the superclass method also declares.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Factory behind the typed requests; because it creates GlideRequest, the downcasts in
        // asBitmap, load and the other overrides hold.
        return new GlideRequest<>(glide, /*requestManager=*/ this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Requests a decoded Bitmap instead of the default Drawable.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<File> asFile() {
        // Requests the resource as a File.
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    /**
     * @see RequestManager#download(Object)
     */
    @Override
    public GlideRequest<File> download(Object object) {
        // Starts a file request that fetches the model's data into the cache without decoding it
        // for display.
        return (GlideRequest<File>) super.download(object);
    }

    /**
     * @see RequestManager#downloadOnly()
     */
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public synchronized GlideRequests setDefaultRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Replaces the manager's defaults entirely, unlike applyDefaultRequestOptions, which
        // merges.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * @see RequestManager#load(Bitmap)
     */
    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * @see RequestManager#load(Drawable)
     */
    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * @see RequestManager#load(String)
     */
    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * @see RequestManager#load(Uri)
     */
    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * @see RequestManager#load(File)
     */
    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * @see RequestManager#load(Integer)
     */
    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * @see RequestManager#load(URL)
     */
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(URL url) {
        // Kept deprecated to match the superclass overload it overrides.
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * @see RequestManager#load(byte[])
     */
    @Override
    public GlideRequest<Drawable> load(byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * @see RequestManager#load(Object)
     */
    @Override
    public GlideRequest<Drawable> load(Object model) {
        // Catch-all model overload; the superclass decides how the model type is loaded.
        return (GlideRequest<Drawable>) super.load(model);
    }
}
