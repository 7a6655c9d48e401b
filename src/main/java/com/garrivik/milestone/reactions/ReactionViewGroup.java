/*
 * Lays out one ReactionView per configured reaction in fixed slots over a pill-shaped bar, with a
 * label band on top, and turns touches into hover and selection. Each reaction's current size
 * lives in its layout params: appear() and hover() change it and call requestLayout, onMeasure
 * reads it back, and onLayout centres each child in its slot.
 */
package com.garrivik.milestone.reactions;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * The content of a {@link ReactionPopup}: the reactions in a row on a rounded bar, growing in when
 * shown. A reaction under the finger is enlarged with its label over it; lifting the finger there
 * selects it.
 */
@SuppressLint("ViewConstructor")
final class ReactionViewGroup extends ViewGroup {
    /**
     * A hovered reaction grows to 1.3 times the configured size; barHeight reserves that height so
     * the enlarged reaction fits.
     */
    private static final float HOVER_SCALE = 1.3f;

    private final ReactionsConfig config;
    private final List<ReactionView> reactionViews = new ArrayList<>();
    private final TextView labelView;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private ReactionViewState state = ReactionViewState.WaitingSelection.INSTANCE;
    private ReactionView hovered;
    private Function1<? super Integer, Boolean> selectionListener;

    ReactionViewGroup(Context context, ReactionsConfig config) {
        super(context);
        this.config = config;
        // ViewGroups skip onDraw by default, and the bar is painted there.
        setWillNotDraw(false);
        setClipChildren(false);
        barPaint.setColor(config.popupColor);
        for (Reaction reaction : config.reactions) {
            ReactionView view = new ReactionView(context, reaction);
            view.setLayoutParams(new LayoutParams(config.reactionSize, config.reactionSize));
            addView(view);
            reactionViews.add(view);
        }
        labelView = new TextView(context);
        labelView.setTextColor(config.textColor);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
        int padding = config.verticalMargin;
        labelView.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable labelBackground = new GradientDrawable();
        labelBackground.setColor(Color.argb(200, 0, 0, 0));
        labelBackground.setCornerRadius(config.textSize);
        labelView.setBackground(labelBackground);
        labelView.setVisibility(INVISIBLE);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setSelectionListener(Function1<? super Integer, Boolean> listener) {
        this.selectionListener = listener;
    }

    /**
     * Grows the reactions from nothing to their size.
     */
    void appear() {
        // The Appear state holds the path from size 0 to the configured size. Each frame asks
        // progressMove for a size on that path, sets it on every reaction and relays out.
        final ReactionViewState.Boundary.Appear appear =
                new ReactionViewState.Boundary.Appear(new Pair<>(0, config.reactionSize));
        state = appear;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(150);
        animator.addUpdateListener(animation -> {
            int size = ReactionViewGroupKt.progressMove(appear.getPath(), (float) animation.getAnimatedValue());
            for (ReactionView view : reactionViews) {
                ReactionViewGroupKt.setSize(view.getLayoutParams(), size);
            }
            requestLayout();
            // Touches stay blocked until the last frame puts the group back to waiting for a
            // selection.
            if (animation.getAnimatedFraction() >= 1f) {
                state = ReactionViewState.WaitingSelection.INSTANCE;
            }
        });
        animator.start();
    }

    private int labelHeight() {
        // Depends on the label having been measured, which onMeasure does first; the band is
        // reserved even when no label shows.
        return labelView.getMeasuredHeight() + config.verticalMargin;
    }

    private int barHeight() {
        // Example: reaction size 100 and vertical margin 10 give 130 + 20 = 150.
        return (int) (config.reactionSize * HOVER_SCALE) + 2 * config.verticalMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(labelView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (ReactionView view : reactionViews) {
            int size = ReactionViewGroupKt.getSize(view.getLayoutParams());
            view.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        int count = reactionViews.size();
        // Uses the configured size, not each child's current one, so the width stays fixed during
        // appear and hover. Example: 6 reactions, size 100 and margin 10 give 670.
        int width = count * config.reactionSize + (count + 1) * config.horizontalMargin;
        setMeasuredDimension(width, labelHeight() + barHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int barTop = labelHeight();
        int centerY = barTop + barHeight() / 2;
        for (int i = 0; i < reactionViews.size(); i++) {
            ReactionView view = reactionViews.get(i);
            int size = view.getMeasuredWidth();
            // Slot centres are fixed, so a child that grows or shrinks stays centred. Example:
            // index 2, margin 10 and size 100 give 10 + 220 + 50 = 280.
            int centerX = config.horizontalMargin + i * (config.reactionSize + config.horizontalMargin)
                    + config.reactionSize / 2;
            view.layout(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2);
        }
        int labelWidth = labelView.getMeasuredWidth();
        int labelLeft = 0;
        if (hovered != null) {
            int centerX = (hovered.getLeft() + hovered.getRight()) / 2;
            // The label is centred over the hovered reaction but kept inside the group; a label
            // wider than the group starts at 0.
            labelLeft = Math.max(0, Math.min(centerX - labelWidth / 2, getMeasuredWidth() - labelWidth));
        }
        labelView.layout(labelLeft, 0, labelLeft + labelWidth, labelView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is one reaction tall plus margins, pushed down by half the hover growth so it
        // sits centred in the band. Example: size 100 and margin 10 give an offset of 15 and a bar
        // 120 tall within 150.
        int barTop = labelHeight() + (int) (config.reactionSize * (HOVER_SCALE - 1f) / 2);
        barRect.set(0, barTop, getWidth(), barTop + config.reactionSize + 2 * config.verticalMargin);
        float radius = barRect.height() / 2;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        // The bar is painted before super.onDraw, and the children draw later, so it stays behind
        // the reactions.
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches during an animation are consumed and ignored, so nothing is hovered or picked
        // while sizes change.
        if (state instanceof ReactionViewState.Boundary) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                hover(findReaction(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                ReactionView view = findReaction(event.getX());
                hover(null);
                if (view != null) {
                    state = new ReactionViewState.Selected(view);
                    if (selectionListener != null) {
                        // Indexes in reactionViews match positions in config.reactions because
                        // both are filled in one loop; the listener's answer is ignored here.
                        selectionListener.invoke(reactionViews.indexOf(view));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                hover(null);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private ReactionView findReaction(float x) {
        for (ReactionView view : reactionViews) {
            // Only x is tested, so a finger above or below still hovers. Each zone reaches half a
            // margin past the view; example: margin 10 and a view from 10 to 110 give 5 to 115. An
            // enlarged view's zone overlaps its neighbour's, and the first match wins.
            if (x >= view.getLeft() - config.horizontalMargin / 2f && x < view.getRight() + config.horizontalMargin / 2f) {
                return view;
            }
        }
        return null;
    }

    private void hover(ReactionView view) {
        if (view == hovered) {
            return;
        }
        if (hovered != null) {
            ReactionViewGroupKt.setSize(hovered.getLayoutParams(), config.reactionSize);
        }
        hovered = view;
        CharSequence label = null;
        if (view != null) {
            ReactionViewGroupKt.setSize(view.getLayoutParams(), (int) (config.reactionSize * HOVER_SCALE));
            // The text comes from the config by index; null or empty text hides the label.
            label = config.reactionTextProvider.invoke(reactionViews.indexOf(view));
        }
        labelView.setText(label);
        labelView.setVisibility(label == null || label.length() == 0 ? INVISIBLE : VISIBLE);
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
