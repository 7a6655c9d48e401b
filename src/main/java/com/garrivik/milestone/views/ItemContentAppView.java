/*
 * Shows one content app as a tile with a name and an icon. The constructor inflates the tile and
 * colours the name once. setViewData can be called repeatedly and sets both the name and the icon
 * each time, so a reused tile carries nothing over from a previous app.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivik.R;
import com.garrivik.milestone.models.ContentApp;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;

/**
 * One app of the content creation sheet: its icon (the theme icon when it has one) and its name.
 */
public class ItemContentAppView extends FrameLayout {

    private final TextView contentName;
    private final ImageView microImage;

    /**
     * @param parent the list the row goes in; its size is not taken over
     */
    public ItemContentAppView(Context context, ViewGroup parent) {
        super(context);
        // The tile is sized to its content in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_content_app, this);
        contentName = findViewById(R.id.content_name);
        microImage = findViewById(R.id.micro_image);
        ColoriseUtil.coloriseText(contentName, AppTheme.getInstance(context).getDarkTextColor());
    }

    public void setViewData(ContentApp contentApp) {
        contentName.setText(contentApp.getName() != null ? contentApp.getName() : "");
        // The theme icon wins when it is non-empty; for example, an empty theme icon and a set
        // icon URL load the icon URL.
        String icon = ObjectHelper.isNotEmpty(contentApp.getThemeIcon()) ? contentApp.getThemeIcon() : contentApp.getIcon();
        // With neither icon, the placeholder is set directly, which replaces any image loaded by a
        // previous bind.
        if (ObjectHelper.isNotEmpty(icon)) {
            GlideUtils.loadImage(icon, R.drawable.web_app_placeholder, microImage);
        } else {
            microImage.setImageResource(R.drawable.web_app_placeholder);
        }
    }
}
