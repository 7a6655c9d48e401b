/*
 * Keeps a decoded bitmap in a child ImageView placed by imageMatrix, with a crop window drawn over
 * it; the window and the image's on-screen bounds, imageRect, are both in view coordinates.
 * Loading and cropping each run on a new thread and post their result back to the main thread,
 * where the listeners are called. layoutImage must run before resetCropRect, because the window is
 * sized from imageRect, and a rect asked for before the bitmap arrives waits in pendingCropRect.
 * Touches move or resize the window and keep it inside imageRect.
 */
package com.garrivik.milestone.views.custom.cropImage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garrivik.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image with a crop window over it that the user moves (drag inside) and resizes (drag a
 * corner), rectangular or oval, optionally held to an aspect ratio. The image loads from a uri
 * and the crop is made off the main thread; both report to their listeners. The zoom settings are
 * kept and reported, the image itself is shown at its fitted size.
 */
public class CropImageView extends FrameLayout {
    /**
     * decode doubles the sample size until both sides fit: a 5000 by 3000 image needs 4 (5000/2 is
     * still 2500), giving 1250 by 750.
     */
    private static final int MAX_BITMAP_SIDE = 2048;

    public enum ScaleType {FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE}

    public enum CropShape {RECTANGLE, OVAL}

    public enum Guidelines {OFF, ON_TOUCH, ON}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint();
    /**
     * Maps bitmap pixels to view coordinates; its inverse turns the window back into bitmap pixels
     * when cropping.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * The bitmap's bounds on screen, clipped to the view; empty while there is no bitmap or no
     * size.
     */
    private final RectF imageRect = new RectF();
    private final RectF cropWindow = new RectF();
    private final float touchRadius;
    private final float minWindowSide;

    private Bitmap bitmap;
    private Uri imageUri;
    /**
     * Each load takes the next number, and a finished load whose number is no longer current is
     * dropped.
     */
    private int loadGeneration;
    /**
     * A crop rect set before any bitmap is shown; setBitmap applies it after the default window,
     * and only the last one set is kept.
     */
    private Rect pendingCropRect;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private boolean multiTouchEnabled;
    private boolean showCropOverlay = true;
    private boolean showProgressBar = true;
    private boolean autoZoomEnabled = true;
    private int maxZoom = 4;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    // touch state: 0 none, 1 move, 2..5 corners left-top, right-top, right-bottom, left-bottom
    private int dragMode;
    /**
     * Last touch point, so each move event adds only the distance since the previous one.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
            // An attribute value of 1 gives an oval, any other value a rectangle; only this and
            // the fixed ratio are read from the layout.
            cropShape = a.getInt(R.styleable.CropImageView_cropShape, 0) == 1 ? CropShape.OVAL : CropShape.RECTANGLE;
            fixAspectRatio = a.getBoolean(R.styleable.CropImageView_cropFixAspectRatio, false);
            a.recycle();
        }
        setWillNotDraw(false);
        imageView = new ImageView(context);
        // MATRIX lets imageMatrix place the bitmap exactly where imageRect says it is.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        float density = getResources().getDisplayMetrics().density;
        // Half the side of the square around each corner that grabs it, and the smallest side a
        // resize leaves; at density 2 these are 48 and 84 pixels.
        touchRadius = 24 * density;
        minWindowSide = 42 * density;
        dimPaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);
    }

    // ---- image ----

    /**
     * Loads the image off the main thread; the listener hears when it is shown or failed.
     */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        final int generation = ++loadGeneration;
        if (showProgressBar) {
            progressBar.setVisibility(VISIBLE);
        }
        // The worker uses the application context when there is one, so the thread holds no
        // reference to the view's own context.
        final Context context = getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext();
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try {
                // Any failure is caught and handed to the listener as the error, with no bitmap.
                decoded = decode(context, uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            mainHandler.post(() -> {
                // A newer load has started; this result is discarded without calling the listener,
                // and the spinner is left to the newer load.
                if (generation != loadGeneration) {
                    return;
                }
                progressBar.setVisibility(GONE);
                // On failure the previously shown bitmap, if any, stays on screen.
                if (result != null) {
                    setBitmap(result);
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }, "crop-image-load").start();
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        // The first pass reads only the size; the stream is then opened again because decoding
        // consumed it.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        // When the size could not be read it is negative, so the loop stops at 1 and the second
        // decode's null result becomes an IOException.
        while (bounds.outWidth / sample > MAX_BITMAP_SIDE || bounds.outHeight / sample > MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Failed to decode image: " + uri);
            }
            return bitmap;
        }
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Order matters: the window is built from imageRect, and the pending rect is applied last
        // so it replaces the default window.
        layoutImage();
        resetCropRect();
        if (pendingCropRect != null) {
            setCropRect(pendingCropRect);
            pendingCropRect = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size rebuilds the placement and puts the window back to its default, dropping
        // the user's window.
        if (bitmap != null) {
            layoutImage();
            resetCropRect();
        }
    }

    private void layoutImage() {
        imageMatrix.reset();
        imageRect.setEmpty();
        // With no bitmap or no size imageRect stays empty, which empties the window in
        // resetCropRect.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageView.setImageMatrix(imageMatrix);
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float vw = getWidth();
        float vh = getHeight();
        // Example with a 2000 by 1000 bitmap in a 1000 by 1000 view: fit is 0.5, so FIT_CENTER and
        // CENTER_INSIDE give 1000 by 500 at top 250, while CENTER_CROP takes 1.0 and overflows to
        // the sides.
        float fit = Math.min(vw / bw, vh / bh);
        float scale;
        switch (scaleType) {
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                scale = Math.max(vw / bw, vh / bh);
                break;
            case CENTER_INSIDE:
                // Never enlarges: a bitmap smaller than the view stays at its own size.
                scale = Math.min(1f, fit);
                break;
            case FIT_CENTER:
            default:
                scale = fit;
                break;
        }
        imageMatrix.postScale(scale, scale);
        // Centres the scaled bitmap; the offsets are negative when it is larger than the view.
        imageMatrix.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f);
        imageView.setImageMatrix(imageMatrix);
        imageMatrix.mapRect(imageRect, new RectF(0, 0, bw, bh));
        // The window stays on the part of the image that is on screen.
        imageRect.intersect(0, 0, vw, vh);
    }

    // ---- crop window ----

    /**
     * Puts the crop window back: centred on the image, 90% of it, in the aspect ratio when fixed.
     */
    public void resetCropRect() {
        // No image on screen means no window, which also turns off the overlay and touch handling.
        if (imageRect.isEmpty()) {
            cropWindow.setEmpty();
            invalidate();
            return;
        }
        float width = imageRect.width() * 0.9f;
        float height = imageRect.height() * 0.9f;
        if (fixAspectRatio) {
            // Example: a 1000 by 500 image gives 900 by 450; with ratio 1, 900/450 is 2, above 1,
            // so the width shrinks to 450 and the window is a 450 square.
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        cropWindow.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        invalidate();
    }

    /**
     * Sets the crop window to this rectangle of the image (in the image's pixels).
     */
    public void setCropRect(Rect rect) {
        if (rect == null) {
            return;
        }
        if (bitmap == null) {
            // Copied, so later changes to the caller's Rect do not alter it.
            pendingCropRect = new Rect(rect);
            return;
        }
        RectF window = new RectF(rect);
        imageMatrix.mapRect(window);
        // Mapped into view coordinates and clipped to the image; a rect with no overlap leaves the
        // window as it was.
        window.intersect(imageRect);
        if (window.width() > 0 && window.height() > 0) {
            cropWindow.set(window);
            invalidate();
        }
    }

    /**
     * Crops the image to the window off the main thread (an oval crop keeps only the oval); the
     * listener gets the cropped bitmap.
     */
    public void getCroppedImageAsync() {
        // Bitmap and shape are read now, so changes made while the worker runs do not reach this
        // crop.
        final Bitmap source = bitmap;
        if (source == null || cropWindow.isEmpty()) {
            if (onCropImageCompleteListener != null) {
                onCropImageCompleteListener.onCropImageComplete(this,
                        new CropResult(null, imageUri, null, new IllegalStateException("No image to crop"), null));
            }
            return;
        }
        final Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        // Example with scale 0.5 and a top offset of 250: window 100,300 to 300,500 maps back to
        // bitmap pixels 200,100 to 600,500.
        final RectF bitmapWindow = new RectF(cropWindow);
        inverse.mapRect(bitmapWindow);
        final CropShape shape = cropShape;
        new Thread(() -> {
            CropResult result;
            try {
                // Rounded and clamped to the bitmap, so a window edge just past the image does not
                // reach outside it.
                Rect rect = new Rect(Math.max(0, Math.round(bitmapWindow.left)), Math.max(0, Math.round(bitmapWindow.top)),
                        Math.min(source.getWidth(), Math.round(bitmapWindow.right)),
                        Math.min(source.getHeight(), Math.round(bitmapWindow.bottom)));
                Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top,
                        Math.max(1, rect.width()), Math.max(1, rect.height()));
                if (shape == CropShape.OVAL) {
                    cropped = toOval(cropped);
                }
                // The new Uri is null here: the result carries the bitmap, and cropRect is in
                // bitmap pixels.
                result = new CropResult(cropped, imageUri, null, null, rect);
            } catch (Exception e) {
                result = new CropResult(null, imageUri, null, e, null);
            }
            final CropResult done = result;
            mainHandler.post(() -> {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(this, done);
                }
            });
        }, "crop-image-crop").start();
    }

    private static Bitmap toOval(Bitmap source) {
        // ARGB_8888 keeps alpha, so the corners outside the oval come out transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, source.getWidth(), source.getHeight()), paint);
        // SRC_IN keeps the bitmap's pixels only where the oval was just painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }

    // ---- drawing and touch ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The child image is drawn first, so the overlay lands on top of it.
        super.dispatchDraw(canvas);
        if (!showCropOverlay || cropWindow.isEmpty()) {
            return;
        }
        Path outside = new Path();
        // With EVEN_ODD the area inside the image but outside the window is filled, so only that
        // part is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(cropWindow, Path.Direction.CW);
        } else {
            outside.addRect(cropWindow, Path.Direction.CW);
        }
        canvas.drawPath(outside, dimPaint);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(cropWindow, borderPaint);
        } else {
            canvas.drawRect(cropWindow, borderPaint);
        }
        // && binds before ||, so ON_TOUCH lines show only while a drag is running. Each side is
        // cut into thirds.
        if (guidelines == Guidelines.ON || guidelines == Guidelines.ON_TOUCH && dragMode != 0) {
            float thirdW = cropWindow.width() / 3f;
            float thirdH = cropWindow.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropWindow.left + thirdW * i, cropWindow.top, cropWindow.left + thirdW * i, cropWindow.bottom, guidelinePaint);
                canvas.drawLine(cropWindow.left, cropWindow.top + thirdH * i, cropWindow.right, cropWindow.top + thirdH * i, guidelinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining the touch lets it pass to the views underneath.
        if (!isEnabled() || cropWindow.isEmpty() || !showCropOverlay) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(x, y);
                lastX = x;
                lastY = y;
                if (dragMode != 0) {
                    // Stops a scrolling parent from taking over the drag once a corner or the
                    // inside is grabbed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                // A touch outside the window is declined, so the rest of that gesture does not
                // come here.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    move(x - lastX, y - lastY);
                } else if (dragMode > 1) {
                    resize(dragMode, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag also hides ON_TOUCH guidelines on the redraw below.
                dragMode = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger, are consumed only during a drag.
                return dragMode != 0;
        }
    }

    private int hit(float x, float y) {
        // Corners are checked before the inside and in this order, so on a small window where two
        // corners are in reach the earlier one wins.
        if (near(x, y, cropWindow.left, cropWindow.top)) return 2;
        if (near(x, y, cropWindow.right, cropWindow.top)) return 3;
        if (near(x, y, cropWindow.right, cropWindow.bottom)) return 4;
        if (near(x, y, cropWindow.left, cropWindow.bottom)) return 5;
        return cropWindow.contains(x, y) ? 1 : 0;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius;
    }

    private void move(float dx, float dy) {
        // Each delta is clamped so the window cannot leave the image: with the window's left 10 px
        // right of the image's left, a move of -30 becomes -10.
        dx = Math.max(imageRect.left - cropWindow.left, Math.min(dx, imageRect.right - cropWindow.right));
        dy = Math.max(imageRect.top - cropWindow.top, Math.min(dy, imageRect.bottom - cropWindow.bottom));
        cropWindow.offset(dx, dy);
    }

    private void resize(int corner, float x, float y) {
        // The finger is first held inside the image.
        x = Math.max(imageRect.left, Math.min(x, imageRect.right));
        y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
        // the corner opposite the dragged one stays put
        float fixedX = corner == 2 || corner == 5 ? cropWindow.right : cropWindow.left;
        float fixedY = corner == 2 || corner == 3 ? cropWindow.bottom : cropWindow.top;
        // Example, dragging corner 2 with the fixed corner at 500,500 to 300,350: width 200,
        // height 150; with ratio 1, 200/150 is above 1, so width drops to 150 and the window
        // becomes 350,350 to 500,500.
        float width = Math.max(minWindowSide, Math.abs(x - fixedX));
        float height = Math.max(minWindowSide, Math.abs(y - fixedY));
        if (fixAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = corner == 2 || corner == 5 ? fixedX - width : fixedX;
        float top = corner == 2 || corner == 3 ? fixedY - height : fixedY;
        RectF window = new RectF(left, top, left + width, top + height);
        // Built from the fixed corner outward; the minimum side can push it past the image, and
        // then this event changes nothing.
        if (imageRect.contains(window)) {
            cropWindow.set(window);
        }
    }

    // ---- settings ----

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        if (scaleType != null && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            // The placement changes, so the window is rebuilt on the new imageRect.
            layoutImage();
            resetCropRect();
        }
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        if (cropShape != null) {
            // Only the drawing and the crop's oval mask change; the window keeps its place.
            this.cropShape = cropShape;
            invalidate();
        }
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(Guidelines guidelines) {
        if (guidelines != null) {
            this.guidelines = guidelines;
            invalidate();
        }
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    /**
     * Sets the aspect ratio the crop window is held to, and holds it.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Non-positive values are ignored, which also keeps the ratio division from meeting zero.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            this.fixAspectRatio = true;
            resetCropRect();
        }
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        if (this.fixAspectRatio != fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            // Rebuilt only on a real change, since it discards the user's window.
            resetCropRect();
        }
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
        invalidate();
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        // Turning the bar on does not show it for a load already running; the next
        // setImageUriAsync does.
        if (!showProgressBar) {
            progressBar.setVisibility(GONE);
        }
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        // Values of zero or less are ignored; the value is only stored and returned.
        if (maxZoom > 0) {
            this.maxZoom = maxZoom;
        }
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        this.onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /**
     * The outcome of a crop: the cropped bitmap (or a uri it was saved to), or the error.
     */
    public static class CropResult implements Parcelable {
        private final Bitmap bitmap;
        private final Uri originalUri;
        /**
         * Null in every result built by this view; only the bitmap is filled.
         */
        private final Uri uri;
        private final Exception error;
        /**
         * The crop in bitmap pixels, null when the crop failed.
         */
        private final Rect cropRect;

        public CropResult(Bitmap bitmap, Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        protected CropResult(Parcel in) {
            // Fields are read in the order writeToParcel writes them; the two must change
            // together.
            bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
            cropRect = in.readParcelable(Rect.class.getClassLoader());
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(bitmap, flags);
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            // The error travels through Java serialization, not as a Parcelable.
            dest.writeSerializable(error);
            dest.writeParcelable(cropRect, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in);
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };

        @Override
        public String toString() {
            // The bitmap is left out of the text.
            return "CropResult{uri=" + uri + ", originalUri=" + originalUri + ", cropRect=" + cropRect
                    + ", error=" + error + "}";
        }
    }
}
