package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrivik.R;

/**
 * Header of the apps list: the spot's name and the search button (header_container, spot_name,
 * btn_search), which the list's adapter fills in.
 */
public class AppsHeaderView extends FrameLayout {

    public AppsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.app_header_view, this);
    }
}
