/*
 * A preview row for a quick action that opens an app. setData stores the app list, position, URL
 * and app from a QuickActions entry and shows the app's name and icon; a tap on the select area
 * hands the callback a fresh list, the stored position and the URL. The inflated layout is not
 * added to this LinearLayout and is reached only through getRootView. setCallback must be called
 * before the first tap.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.callbacks.MultipleAppPreviewCallback;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

public class MultipleAppPreview extends LinearLayout implements View.OnClickListener {

    ImageView microAppIcon;
    SCTextView microAppName;
    LinearLayout selectApp;
    MultipleAppPreviewCallback multipleAppPreviewCallback;
    View rootView;
    List<WebAppInfo> webAppInfoList = new ArrayList<>();
    WebAppInfo webAppInfo;
    /**
     * Stays -1 until setData supplies a position.
     */
    int position = -1;
    String url = null;

    public MultipleAppPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultipleAppPreview(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, so the layout is not attached to this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.multiple_app, null);
        microAppName = (SCTextView) rootView.findViewById(R.id.microapp_name);
        microAppIcon = (ImageView) rootView.findViewById(R.id.microapp_icon);
        selectApp = (LinearLayout) rootView.findViewById(R.id.select_microapp);
        selectApp.setOnClickListener(this);

    }


    @Override
    public View getRootView() {
        return rootView;
    }


    @Override
    public void onClick(View v) {
        List<WebAppInfo> newWebAppInfoList=new ArrayList<>();
        // With a URL, the callback gets a copy of the whole stored list; without one, it gets a
        // one-item list holding only the action's app.
        if(!ObjectHelper.isEmpty(url))
            newWebAppInfoList.addAll(webAppInfoList);
        else
            newWebAppInfoList.add(webAppInfo);

        multipleAppPreviewCallback.searchAppResult(newWebAppInfoList, position, url );
    }

    public void setCallback(MultipleAppPreviewCallback multipleAppPreviewCallback) {
        this.multipleAppPreviewCallback = multipleAppPreviewCallback;
    }

    public void setData(List<WebAppInfo> appInfoList, int position, QuickActions quickReplyInfo) {
        this.url = quickReplyInfo.getUrl();
        this.position = position;
        webAppInfoList.clear();
        webAppInfoList.addAll(appInfoList);
        webAppInfo = quickReplyInfo.getApp();
        // The action's own name is used first; an empty one falls back to the app's name, so the
        // action must carry an app.
        String microappName=ObjectHelper.isEmpty(quickReplyInfo.getName())?webAppInfo.getName():quickReplyInfo.getName();
        microAppName.setText(microappName);
        // The text color is set to th_primary twice, once through ColoriseUtil and once directly.
        ColoriseUtil.coloriseText(microAppName, ContextCompat.getColor(microAppName.getContext(), R.color.th_primary));
        microAppName.setTextColor(ContextCompat.getColor(microAppName.getContext(), R.color.th_primary));
        GlideUtils.loadImage(webAppInfo.getIcon(), microAppIcon);
    }

    /**
     * Replaces what getRootView returns, but the views found in init still belong to the first
     * layout.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
