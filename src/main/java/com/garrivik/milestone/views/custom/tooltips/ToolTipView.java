package com.garrivik.milestone.views.custom.tooltips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrivik.R;

/**
 * A help bubble (title and text) pointing at a view, shown by a {@link ToolTipRelativeLayout}.
 * Its close button, or {@link #remove()}, takes it away.
 */
public class ToolTipView extends FrameLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final View pointerUp;
    private final View pointerDown;

    public ToolTipView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tooltip, this, true);
        titleView = findViewById(R.id.tooltip_titletv);
        contentView = findViewById(R.id.tooltip_contenttv);
        pointerUp = findViewById(R.id.tooltip_pointer_up);
        pointerDown = findViewById(R.id.tooltip_pointer_down);
        View close = findViewById(R.id.tool_tip_close_image);
        if (close != null) {
            close.setOnClickListener(v -> remove());
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public void setDescription(CharSequence description) {
        contentView.setText(description);
        contentView.setVisibility(description == null || description.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows the pointer on the side of the anchor: up when the bubble sits below it.
     */
    void setPointsUp(boolean up) {
        pointerUp.setVisibility(up ? VISIBLE : GONE);
        pointerDown.setVisibility(up ? GONE : VISIBLE);
    }

    /**
     * Takes the tool tip off the screen.
     */
    public void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
