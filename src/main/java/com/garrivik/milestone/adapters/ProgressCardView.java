/*
 * Footer card with a progress indicator, inflated from its own layout. setMerchantCard sets the
 * card's end padding from its list position.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.views.custom.postCardViews.BasePostCardView;

public class ProgressCardView extends BasePostCardView {
    Context context;
    RelativeLayout progressRootView;

    public ProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_post_list_progressbar, this);
        progressRootView = (RelativeLayout) findViewById(R.id.progress_rootview);

    }


    public void setMerchantCard(int position) {
        // End padding is 8dp for positions below 19 and 24dp from 19 on. For example, position 5
        // gets 8dp and position 19 gets 24dp, each converted to pixels for this device.
        int rightPadding = (int) (position < 19 ? DeviceDimensionsHelper.convertDpToPixel(8.0f, context) : DeviceDimensionsHelper.convertDpToPixel(24.0f, context));
        progressRootView.setPaddingRelative(0, 0, rightPadding, 0);
    }
}
