/*
 * A post card that shows an update image; tapping it runs the base card's click handling and then
 * starts an in-app update through the hosting activity's inAppUpdateManager. The constructor
 * inflates update_app_layout into the card, sizes it full width with wrapped height and makes the
 * card the image's click listener, while setPostCardView tints the image with the theme's primary
 * colour.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.activities.BaseHomeActivity;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.postCardViews.BasePostCardView;

public class UpdateAppCardView extends BasePostCardView {

    Context mContext;
    SCImageView updateApp;
    View rootview;
    long postId;

    public UpdateAppCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        rootview = LayoutInflater.from(context).inflate(R.layout.update_app_layout, this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        updateApp = (SCImageView) findViewById(R.id.update_app);
        updateApp.setOnClickListener(this);
    }
    /**
     * The cast needs the card's context to be a BaseHomeActivity; any other context throws a
     * ClassCastException on tap.
     */
    private void updateApp() {
        //Start the in-app update through the hosting home activity
        ((BaseHomeActivity) mContext).inAppUpdateManager.startUpdate(1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        updateApp();
    }

    /**
     * set theme for this card view
     */
    public void setPostCardView() {
        // This local copy shadows the field of the same name.
        ImageView updateApp = this.updateApp;
        ColoriseUtil.coloriseImageView(updateApp, AppTheme.getInstance(updateApp.getContext()).getPrimaryColor());
    }
}
