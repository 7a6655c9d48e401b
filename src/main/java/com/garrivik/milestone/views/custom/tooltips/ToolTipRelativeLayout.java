package com.garrivik.milestone.views.custom.tooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A layer over a screen that shows {@link ToolTipView}s next to the views they explain.
 */
public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows a tool tip with this title and text below the anchor view, or above it when there is
     * no room below, centred on the anchor as far as this layout allows.
     *
     * @return the tool tip shown, to be removed with {@link ToolTipView#remove()}
     */
    public ToolTipView showToolTipForView(CharSequence title, CharSequence description, View anchor) {
        final ToolTipView toolTipView = new ToolTipView(getContext());
        toolTipView.setTitle(title);
        toolTipView.setDescription(description);
        toolTipView.setVisibility(INVISIBLE);
        addView(toolTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        post(() -> place(toolTipView, anchor));
        return toolTipView;
    }

    private void place(ToolTipView toolTipView, View anchor) {
        if (toolTipView.getParent() != this) {
            return;
        }
        int[] layoutLocation = new int[2];
        int[] anchorLocation = new int[2];
        getLocationOnScreen(layoutLocation);
        anchor.getLocationOnScreen(anchorLocation);
        int anchorLeft = anchorLocation[0] - layoutLocation[0];
        int anchorTop = anchorLocation[1] - layoutLocation[1];

        toolTipView.setPointsUp(true);
        toolTipView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = toolTipView.getMeasuredWidth();
        int height = toolTipView.getMeasuredHeight();

        boolean below = anchorTop + anchor.getHeight() + height <= getHeight() || anchorTop < height;
        toolTipView.setPointsUp(below);
        int x = anchorLeft + anchor.getWidth() / 2 - width / 2;
        x = Math.max(0, Math.min(x, getWidth() - width));
        int y = below ? anchorTop + anchor.getHeight() : anchorTop - height;
        toolTipView.setX(x);
        toolTipView.setY(Math.max(0, y));
        toolTipView.setVisibility(VISIBLE);
    }
}
