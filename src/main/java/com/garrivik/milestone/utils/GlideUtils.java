/*
 * Builds Glide image requests for an ImageView, each tied to that view's lifecycle, and starts
 * them with into. Each request decodes either as a still Bitmap or as an animated GIF. It can also
 * take an optional size, placeholder, error drawable, centre crop with rounded corners, and a
 * listener that reports the outcome. The private helpers sized and uncached apply the shared
 * options, and localModel turns a string into a File or Uri. Attachment loads prefer the non-empty
 * document uri over the url, and no state is kept between calls.
 */
package com.garrivik.milestone.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;

import java.io.File;

/**
 * Loads images into views with Glide. The model may be a URL or path, a Uri, a Drawable or a
 * resource. The "NewApi" loads are the retry after a failed load: they read the attachment's own
 * document uri (or the local file) and bypass the caches.
 */
public final class GlideUtils {

    /**
     * Only static helpers are offered, so the class cannot be instantiated.
     */
    private GlideUtils() {
    }

    public static void loadImage(Object model, ImageView imageView) {
        // into replaces any request Glide already has on this view, so rapid reloads of a recycled
        // view show only the latest model.
        Glide.with(imageView).load(model).into(imageView);
    }

    public static void loadImage(Object model, int placeholder, ImageView imageView) {
        // The same resource serves as placeholder and error drawable, so a failed load leaves the
        // placeholder showing.
        Glide.with(imageView).load(model).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(Object model, RequestListener<Bitmap> listener, ImageView imageView) {
        // asBitmap types the listener to Bitmap; an animated GIF is decoded as a still frame.
        Glide.with(imageView).asBitmap().load(model).listener(listener).into(imageView);
    }

    public static void loadImage(Object model, int placeholder, RequestListener<Bitmap> listener, ImageView imageView) {
        Glide.with(imageView).asBitmap().load(model).placeholder(placeholder).error(placeholder)
                .listener(listener).into(imageView);
    }

    public static void loadImage(Object model, int width, int height, int placeholder, int error,
                                 RequestListener<Bitmap> listener, ImageView imageView) {
        // sized sets the override size only when both dimensions are positive, otherwise Glide
        // measures the view.
        sized(Glide.with(imageView).asBitmap().load(model), width, height, placeholder, error)
                .listener(listener).into(imageView);
    }

    /** A user's picture, cropped; the listener shows the initial when it fails. */
    public static void loadProfileImage(Object model, RequestListener<Bitmap> listener, ImageView imageView) {
        // centerCrop scales the image to fill the view and trims whatever overflows.
        Glide.with(imageView).asBitmap().load(model).centerCrop().listener(listener).into(imageView);
    }

    /** An image the user just picked: from its content uri where it has one, else its path. */
    public static void loadImageGalleryAsset(GalleryAsset asset, ImageView imageView) {
        // The content uri wins whenever it is non-null; if both are null, Glide gets a null model
        // and reports a failed load.
        Object model = asset.getUri() != null ? asset.getUri() : asset.getUrl();
        Glide.with(imageView).load(model).into(imageView);
    }

    public static void loadImageRoundedCorner(Object model, int cornerRadius, RequestListener<Bitmap> listener,
                                              ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped bitmap;
        // the reverse order would crop the rounded corners away.
        Glide.with(imageView).asBitmap().load(model).transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .listener(listener).into(imageView);
    }

    public static void loadImageRoundedCorner(Object model, int width, int height, int cornerRadius, int error,
                                              RequestListener<Bitmap> listener, ImageView imageView) {
        // A placeholder of 0 makes sized skip the placeholder, so only the error drawable is set.
        loadImageRoundedCorner(model, width, height, cornerRadius, 0, error, listener, imageView);
    }

    public static void loadImageRoundedCorner(Object model, int width, int height, int cornerRadius,
                                              int placeholder, int error, RequestListener<Bitmap> listener,
                                              ImageView imageView) {
        sized(Glide.with(imageView).asBitmap().load(model), width, height, placeholder, error)
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .listener(listener).into(imageView);
    }

    public static void loadGifImage(Object model, int width, int height, int placeholder, int error,
                                    RequestListener<GifDrawable> listener, ImageView imageView) {
        // asGif cannot decode non-GIF data, so such a model ends in the listener's failure
        // callback and the error drawable.
        sized(Glide.with(imageView).asGif().load(model), width, height, placeholder, error)
                .listener(listener).into(imageView);
    }

    public static void loadGifImageRoundedCorner(Object model, int width, int height, int cornerRadius, int error,
                                                 RequestListener<GifDrawable> listener, ImageView imageView) {
        loadGifImageRoundedCorner(model, width, height, cornerRadius, 0, error, listener, imageView);
    }

    public static void loadGifImageRoundedCorner(Object model, int width, int height, int cornerRadius,
                                                 int placeholder, int error, RequestListener<GifDrawable> listener,
                                                 ImageView imageView) {
        // Glide applies the crop and rounding to each GIF frame, not only the first.
        sized(Glide.with(imageView).asGif().load(model), width, height, placeholder, error)
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .listener(listener).into(imageView);
    }

    public static void loadImageNewApi(Attachment attachment, int width, int height, int placeholder, int error,
                                       RequestListener<Bitmap> listener, ImageView imageView) {
        // The attachment's own url is the fallback used when it has no document uri.
        loadImageNewApi(attachment, attachment.getUrl(), width, height, placeholder, error, listener, imageView);
    }

    public static void loadImageNewApi(Attachment attachment, String url, int width, int height, int placeholder,
                                       int error, RequestListener<Bitmap> listener, ImageView imageView) {
        Object model = ObjectHelper.isEmpty(attachment.getDocumentUri()) ? localModel(url)
                : Uri.parse(attachment.getDocumentUri());
        // uncached skips the memory and disk caches, so the image is decoded again from its source
        // rather than served from a cached copy.
        uncached(sized(Glide.with(imageView).asBitmap().load(model), width, height, placeholder, error))
                .listener(listener).into(imageView);
    }

    public static void loadImageNewApi(String url, int width, int height, int placeholder, int error,
                                       RequestListener<Bitmap> listener, ImageView imageView) {
        // Without an attachment there is no document uri, so the model always comes from
        // localModel.
        uncached(sized(Glide.with(imageView).asBitmap().load(localModel(url)), width, height, placeholder, error))
                .listener(listener).into(imageView);
    }

    public static void loadGifImageNewApi(Attachment attachment, int width, int height, int placeholder, int error,
                                          RequestListener<GifDrawable> listener, ImageView imageView) {
        // Same choice as the Bitmap variant, with the attachment url as the fallback.
        Object model = ObjectHelper.isEmpty(attachment.getDocumentUri()) ? localModel(attachment.getUrl())
                : Uri.parse(attachment.getDocumentUri());
        uncached(sized(Glide.with(imageView).asGif().load(model), width, height, placeholder, error))
                .listener(listener).into(imageView);
    }

    public static void loadGifImageNewApi(String url, int width, int height, int placeholder, int error,
                                          RequestListener<GifDrawable> listener, ImageView imageView) {
        uncached(sized(Glide.with(imageView).asGif().load(localModel(url)), width, height, placeholder, error))
                .listener(listener).into(imageView);
    }

    /** A URL or content uri as a Uri, a plain path as its File. */
    private static Object localModel(String url) {
        // A null url stays a null model, which Glide reports as a failed load.
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() == null ? new File(url) : uri;
    }

    private static <T> RequestBuilder<T> sized(RequestBuilder<T> builder, int width, int height, int placeholder,
                                               int error) {
        // Both sides must be positive: a 0x200 request is not overridden and the view's size is
        // used.
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        // 0 is never a valid resource id, so it is used to mean no placeholder.
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        // Unlike the placeholder, the error drawable is set on every call, even when it is 0.
        return builder.error(error);
    }

    private static <T> RequestBuilder<T> uncached(RequestBuilder<T> builder) {
        // The result is neither read from nor written to either cache.
        return builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
