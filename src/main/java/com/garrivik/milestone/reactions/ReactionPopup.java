/*
 * Shows a ReactionViewGroup in a transparent popup over an anchor and relays picks to one
 * listener. The selected flag links picking and closing: a pick sets it, and closing without it
 * reports -1. onClick measures the group, places the popup and then starts the grow-in.
 */
package com.garrivik.milestone.reactions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import kotlin.jvm.functions.Function1;

/**
 * A popup of reactions to pick from, opened over a button by {@link #onClick(View)}. The listener
 * gets the position of the reaction picked, or -1 when the popup closes without one; when it
 * answers true the popup closes.
 */
public class ReactionPopup extends PopupWindow implements View.OnClickListener {
    private final ReactionsConfig config;
    private final ReactionViewGroup rootView;
    private Function1<? super Integer, Boolean> reactionSelectedListener;
    private boolean selected;

    public ReactionPopup(Context context, ReactionsConfig config) {
        super(context);
        this.config = config;
        rootView = new ReactionViewGroup(context, config);
        rootView.setSelectionListener(position -> {
            // The flag is set before the listener runs and whatever it answers, so a pick the
            // listener declines still keeps a later dismissal from reporting -1.
            selected = true;
            // With no listener, the pick counts as handled and the popup closes.
            Boolean handled = reactionSelectedListener != null ? reactionSelectedListener.invoke(position) : Boolean.TRUE;
            if (Boolean.TRUE.equals(handled) && isShowing()) {
                dismiss();
            }
            return handled;
        });
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        setOnDismissListener(() -> {
            if (!selected && reactionSelectedListener != null) {
                reactionSelectedListener.invoke(-1);
            }
        });
    }

    public void setReactionSelectedListener(Function1<? super Integer, Boolean> listener) {
        this.reactionSelectedListener = listener;
    }

    /**
     * Opens the popup above the view.
     */
    @Override
    public void onClick(View anchor) {
        if (isShowing()) {
            return;
        }
        // The flag is reset on each opening so that the last pick doesn't hide a cancel this time.
        selected = false;
        // The group is measured unconstrained first because its height is needed to place the
        // popup above the anchor before it is shown.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int x = anchorLocation[0];
        if (config.popupGravity == PopupGravity.PARENT_LEFT && anchor.getParent() instanceof View) {
            int[] parentLocation = new int[2];
            ((View) anchor.getParent()).getLocationInWindow(parentLocation);
            x = parentLocation[0] + config.popupMargin;
        }
        // Example: anchor top 500, height 200 and margin 16 give y 284; an anchor at 100 gives
        // -116, clamped to 0, so the popup covers the anchor.
        int y = Math.max(0, anchorLocation[1] - rootView.getMeasuredHeight() - config.popupMargin);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        rootView.appear();
    }
}
