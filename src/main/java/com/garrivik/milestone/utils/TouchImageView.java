/*
 * A scale gesture detector sees every touch. A pinch scales one matrix around the fingers' focus
 * point. A one-finger move shifts the same matrix while the image is zoomed. Each change goes
 * through applyMatrix, which resets the matrix once the scale is back at 1x, so fully zooming out
 * also drops any pan. In any scale type other than MATRIX, the normal image view touch handling
 * applies.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can pinch to zoom (1x to 4x) and drag while zoomed. Zoom and drag act
 * on the image matrix, so they apply once the scale type is MATRIX.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final PointF last = new PointF();
    /**
     * Zoom level tracked alongside the matrix and kept within MIN_SCALE to MAX_SCALE. Panning and
     * resetting both depend on it.
     */
    private float currentScale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The requested scale is clamped, and the matrix step is then recomputed from the
                // clamped value. At 3.5x, a pinch factor of 1.5 would give 5.25, so the scale
                // becomes 4 and the step 4/3.5, about 1.143.
                float newScale = Math.max(MIN_SCALE, Math.min(currentScale * factor, MAX_SCALE));
                factor = newScale / currentScale;
                currentScale = newScale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                // While zoomed, parents are told not to intercept, so a drag pans the image; at 1x
                // they may take the gesture.
                getParent().requestDisallowInterceptTouchEvent(currentScale > MIN_SCALE);
                break;
            case MotionEvent.ACTION_MOVE:
                // Skipped during a pinch, so two-finger moves only scale the image.
                if (currentScale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    applyMatrix();
                }
                // Updated even when not panning, so the next pan step starts from the current
                // finger point instead of jumping.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Returning true keeps every later event of the gesture coming to this view.
        return true;
    }

    /** Any change of scale type (callers set MATRIX once an image has loaded) resets the zoom to 1x. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // The superclass constructor can call this before the field initialisers run, while
        // zoomMatrix is still null.
        if (zoomMatrix != null) {
            zoomMatrix.reset();
            currentScale = MIN_SCALE;
            setImageMatrix(zoomMatrix);
        }
    }

    private void applyMatrix() {
        // At 1x any leftover translation is cleared, so zooming fully out puts the image back in
        // its original place.
        if (currentScale <= MIN_SCALE) {
            zoomMatrix.reset();
        }
        setImageMatrix(zoomMatrix);
    }
}
