/*
 * A frame view that inflates the sticky filter layout into itself and forces its filterView child
 * visible when built, whatever visibility the layout gives it. noCuesImages and noFeedTextView are
 * not looked up in the constructor.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public class StickyFilterView extends FrameLayout {

    public ImageView noCuesImages;
    SCTextView noFeedTextView;
    View filter;


    public StickyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sticky_filter_view, this);
        filter = this.findViewById(R.id.filterView);
        filter.setVisibility(VISIBLE);
    }
}
