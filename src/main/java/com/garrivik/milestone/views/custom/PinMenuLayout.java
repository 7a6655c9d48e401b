package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivik.R;

/**
 * The options button at the end of a sponsored post's app name bar. It carries the id
 * parent_layout, so a card finds the one it added before instead of adding another.
 */
public class PinMenuLayout extends RelativeLayout {

    public ImageView iv_menu_pin;

    public PinMenuLayout(Context context) {
        super(context);
        setId(R.id.parent_layout);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_pin_menu, this);
        iv_menu_pin = findViewById(R.id.app_pin);
    }
}
