/*
 * Shows a row of at most four micro-app tiles, each with a round icon and a name. Every tile but
 * index 3 comes from the matching WebAppInfo in the list. Index 3 is a fixed "More" tile.
 * onCreateViewHolder inflates the tile and VHItem finds its views. onBindViewHolder then fills the
 * name and colours and loads the icon through setimageValue, which finishes with imageResize. A
 * click on any tile goes back to the caller through OnItemClickListener, together with the list
 * entry at that index.
 */
package com.garrivik.milestone.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

public class MicroAppsAdapter extends RecyclerView.Adapter {


    private final OnItemClickListener listener;
    /**
     * Only the reference is stored, so the adapter reads the caller's list itself rather than a
     * copy of it.
     */
    private List<WebAppInfo> currentWebAppInfoList;


    public interface OnItemClickListener {
        void onItemClick(View view, int postion, WebAppInfo webAppInfo);
    }

    public MicroAppsAdapter(List<WebAppInfo> mWebAppInfoList, OnItemClickListener listener) {
        this.currentWebAppInfoList = mWebAppInfoList;
        this.listener = listener;
    }

    /**
     * The list entry is chosen by absolutePostion, the index onBindViewHolder was called with. The
     * listener gets that entry together with the adapter position taken at bind time. For the
     * "More" tile this delivers the entry at index 3, which always exists because that tile is
     * only counted when the list holds four or more items.
     */
    private void dispatchItemClick(int position, int absolutePostion, View view) {
        listener.onItemClick(view, position, currentWebAppInfoList.get(absolutePostion));

    }

    /**
     * Gives the icon a square size of R.dimen.micro_image pixels, centred in its RelativeLayout
     * parent. The -1 is RelativeLayout.TRUE, which switches the rule on.
     */
    private void imageResize(CircularImageView roundImage) {
        Resources resources = roundImage.getContext().getResources();
        int microImage = resources.getDimensionPixelSize(R.dimen.micro_image);
        final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(microImage, microImage);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        roundImage.setLayoutParams(imageParams);
    }

    /**
     * A non-empty theme icon gets secondary-colour framing and a primary-dark tint. Otherwise the
     * plain icon is shown on a light-coloured container.
     */
    private void setimageValue(WebAppInfo webAppInfo, CircularImageView roundImage, RelativeLayout microAppcontainer) {
        if (webAppInfo.getTheme_icon() != null && !webAppInfo.getTheme_icon().isEmpty()) {
            ColoriseUtil.coloriseShapeDrawable(microAppcontainer, AppTheme.getInstance(microAppcontainer.getContext()).getSecondaryColor(), AppTheme.getInstance(microAppcontainer.getContext()).getSecondaryColor(), 0
            );
            ColoriseUtil.coloriseImageView(roundImage, AppTheme.getInstance(roundImage.getContext()).getPrimaryDarkColor());
            ColoriseUtil.coloriseBackgroundView(roundImage, AppTheme.getInstance(roundImage.getContext()).getSecondaryColor());
            GlideUtils.loadImage(webAppInfo.getTheme_icon(), R.drawable.web_app_placeholder, roundImage);
        } else {
            // Holders are recycled, so a tint left from a themed tile must be removed before an
            // untinted icon is shown.
            roundImage.clearColorFilter();
            GlideUtils.loadImage(webAppInfo.getIcon(), R.drawable.web_app_placeholder, roundImage);
            ColoriseUtil.coloriseShapeDrawable(microAppcontainer, AppTheme.getInstance(microAppcontainer.getContext()).getLightColor(), AppTheme.getInstance(microAppcontainer.getContext()).getLightColor(), 0
            );
        }

        imageResize(roundImage);
    }


    @Override
    public int getItemCount() {
        // The count is capped at four, and a null list counts as empty. For example, 7 entries
        // give 4 tiles with the last as "More". 2 entries give 2 ordinary tiles and no "More".
        // With exactly 4 entries, the fourth entry's slot is taken by "More".
        return currentWebAppInfoList != null ? Math.min(currentWebAppInfoList.size(), 4) : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int absolutePosition) {

        final VHItem itemViewHolder = (VHItem) holder;
        // Content is chosen by the holder's adapter position, not by the index argument.
        final int position = itemViewHolder.getAdapterPosition();
        // The fourth slot always shows the "More" tile, with a fixed icon and theme tint, whatever
        // the list holds there.
        if (position == 3) {
            Logger.d("1 pos: " + position + " | text : " + "More");
            itemViewHolder.appName.setText(R.string.more);
            imageResize(itemViewHolder.microImage);
            GenericSpotThemeImpl.getInstance(itemViewHolder.appName.getContext()).microAppsContainerTheme(itemViewHolder.microAppContainer, itemViewHolder.microImage);
            ColoriseUtil.coloriseImageView(itemViewHolder.microImage, AppTheme.getInstance(itemViewHolder.microImage.getContext()).getPrimaryDarkColor());
            itemViewHolder.microImage.setBackgroundResource(R.drawable.ic_favbarmicroapp);
            ColoriseUtil.coloriseViewDrawable(itemViewHolder.microImage, AppTheme.getInstance(itemViewHolder.microApp.getContext()).getPrimaryDarkColor());

        } else {
            final WebAppInfo webAppInfo = currentWebAppInfoList.get(position);
            Logger.d("2 pos: " + position + " | text : " + webAppInfo.getName());
            itemViewHolder.appName.setText(webAppInfo.getName());
            setimageValue(webAppInfo, itemViewHolder.microImage, itemViewHolder.microAppContainer);
        }
        // Both indices are captured when the tile is bound, so a click reports the values from
        // that bind.
        itemViewHolder.microApp.setOnClickListener(v -> dispatchItemClick(position, absolutePosition, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_apps, parent, false);

        return new VHItem(itemView);
    }


    public class VHItem extends RecyclerView.ViewHolder {
        CircularImageView microImage;
        SCTextView appName;
        RelativeLayout microApp;
        RelativeLayout microAppContainer;

        VHItem(View v) {
            super(v);
            appName = v.findViewById(R.id.microAppName);
            ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getWhiteTextColor());
            microImage = v.findViewById(R.id.micro_image);
            microApp = v.findViewById(R.id.micro_image_layout);
            microAppContainer = v.findViewById(R.id.micro_image_container);
            ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getWhiteTextColor());

        }

    }
}
