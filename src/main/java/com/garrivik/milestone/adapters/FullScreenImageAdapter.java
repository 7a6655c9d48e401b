/*
 * Builds one full-screen page per image path for a ViewPager, inflating a layout that holds a
 * TouchImageView and loading the image into it through GlideUtils. Each request is sized to the
 * display width and to a height scaled from the image's own dimensions. Those dimensions come from
 * the post's attachments, else from the chats' attachments, else from a square default. GIF paths
 * and other paths use separate load calls, and a failed load is retried once through the matching
 * NewApi call on the main thread. Each page is keyed by its own root view, which destroyItem
 * removes from the container.
 */
package com.garrivik.milestone.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.TouchImageView;

import android.graphics.Bitmap;

import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    /**
     * One page per entry; the position passed to instantiateItem indexes this list and, in
     * parallel, the attachment lists used for sizing.
     */
    List<String> imagePaths;
    /**
     * When set, its image attachments give the width and height for the page at the same position.
     */
    Post post;
    /**
     * Fallback sizing source: the first attachment of the chat at the page's position.
     */
    List<Chats> chats;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  List<String> imagePaths) {
        this._activity = activity;
        this.imagePaths = imagePaths;
    }

    public FullScreenImageAdapter(Activity activity,
                                  List<String> imagePaths, Post post) {
        this._activity = activity;
        this.imagePaths = imagePaths;
        this.post = post;
    }

    public FullScreenImageAdapter(Activity activity,
                                  List<String> imagePaths, Post post, List<Chats> chats) {
        this._activity = activity;
        this.imagePaths = imagePaths;
        this.post = post;
        this.chats = chats;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the inflated root view itself
        // as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView;
        // The inflater field is refreshed on every call and only used inside this method.
        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.image_pager_view, container,
                false);

        imageView =
                viewLayout.findViewById(R.id.imageView);
        // Placeholder and error drawables are shown centred inside the view; a successful load
        // switches the scale type to MATRIX.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        float width = DeviceDimensionsHelper.getDisplayWidth(_activity);
        DeviceDimensionsHelper.getDisplayHeight(_activity);
        float fullImageHeight;
        float fullImageWidth;
        // Post dimensions are used only when the post has an attachment at this position.
        // Otherwise a non-empty chats list must hold an entry at this position with at least one
        // attachment. In both cases the width and height strings must parse as integers, or
        // parseInt throws NumberFormatException.
        if (post != null && ObjectHelper.getSize(post.getImageAttachments()) > 0
                && position <= ObjectHelper.getSize(post.getImageAttachments()) - 1) {
            fullImageWidth = Integer.parseInt(post.getImageAttachments().get(position).getWidth());
            fullImageHeight = Integer.parseInt(post.getImageAttachments().get(position).getHeight());
        } else if (chats != null && !chats.isEmpty()) {
            fullImageWidth = Integer.parseInt(chats.get(position).getAttachments().get(0).getWidth());
            fullImageHeight = Integer.parseInt(chats.get(position).getAttachments().get(0).getHeight());
        } else {
            // With a 1 by 1 default, the scaled height equals the display width, so the request is
            // square.
            fullImageWidth = 1;
            fullImageHeight = 1;
        }
        // Scale the image height so that it fills the display width
        float scaledImageHeight = fullImageHeight * (width / fullImageWidth);
        // Worked sizing example: a display width of 1080 and an 800 by 600 attachment give 600 *
        // (1080 / 800) = 810, so the request is 1080 by 810. GIF URLs take the GifDrawable
        // pipeline and other URLs take the Bitmap one, with identical callbacks.
        if (GarriVikUtils.isGIFUrl(imagePaths.get(position))) {
            GlideUtils.loadGifImage(imagePaths.get(position),
                    (int) width,
                    (int) scaledImageHeight,
                    R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // The retry is posted to the main looper, so it starts on the UI
                            // thread after this failure callback returns. Its listener overrides
                            // only onResourceReady, so a second failure is not retried.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    GlideUtils.loadGifImageNewApi(imagePaths.get(position),
                                            (int) width,
                                            (int) scaledImageHeight,
                                            R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                                                @Override
                                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                                    imageView.setImageResource(0);
                                                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                                                    return false;
                                                }

                                            }, imageView);
                                }
                            });

                            // Returning false leaves the failure unhandled, so Glide's normal
                            // error handling for this request still runs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            // Clears the placeholder resource and switches to MATRIX scaling
                            // before the loaded image is shown; returning false lets Glide set the
                            // resource on imageView as usual.
                            imageView.setImageResource(0);
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            return false;
                        }

                    }, imageView);
        } else {
            // Same flow as the GIF branch, using Bitmap results and the loadImage and
            // loadImageNewApi pair.
            GlideUtils.loadImage(imagePaths.get(position),
                    (int) width,
                    (int) scaledImageHeight,
                    R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    GlideUtils.loadImageNewApi(imagePaths.get(position),
                                            (int) width,
                                            (int) scaledImageHeight,
                                            R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                                                @Override
                                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                                    imageView.setImageResource(0);
                                                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                                                    return false;
                                                }
                                            }, imageView);
                                }
                            });

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            imageView.setImageResource(0);
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            return false;
                        }

                    }, imageView);
        }


        // The pager expects instantiateItem to add the page to the container itself; the returned
        // root view is the key later passed to destroyItem.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the inflated root view cast to LinearLayout, so the layout's root must be a
        // LinearLayout or the cast throws.
        container.removeView((LinearLayout) object);

    }

    public List<String> getImagePaths() {
        return imagePaths;
    }
}
