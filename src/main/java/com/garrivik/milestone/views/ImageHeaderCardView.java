/*
 * Builds the spot feed header in code, without a layout file. A fixed-height, centre-cropped image
 * sits on top, with a horizontal row of micro apps below it. setMerchantCard reads the current
 * spot and the stored web apps each time it is called and sets a new adapter, so calling it again
 * refreshes the header. A tap either selects the apps tab through the event bus or opens the app's
 * page through the hosting BaseActivity.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.adapters.MicroAppsAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.SelectAppTabEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.WebAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the spot's feed: the spot's image, and under it the spot's first micro apps (the
 * fourth tile, "More", goes to the apps tab).
 */
public class ImageHeaderCardView extends LinearLayout {

    private final ImageView spotImage;
    public final RecyclerView microAppsRecyclerView;

    public ImageHeaderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        spotImage = new ImageView(context);
        spotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 180 dp is converted to pixels, so the image keeps the same physical height at any screen
        // density.
        addView(spotImage, new LayoutParams(LayoutParams.MATCH_PARENT, GarriVikUtils.convertDpToPixel(180, context)));
        microAppsRecyclerView = new RecyclerView(context);
        microAppsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(microAppsRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMerchantCard() {
        // A missing spot or an empty image falls back to the placeholder drawable.
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        if (spot != null && ObjectHelper.isNotEmpty(spot.getImage())) {
            GlideUtils.loadImage(spot.getImage(), R.drawable.spot_placeholder, spotImage);
        } else {
            spotImage.setImageResource(R.drawable.spot_placeholder);
        }
        List<WebAppInfo> apps = new ArrayList<>();
        // The apps are read from the local store for the saved channel id; a null result is
        // treated as no apps.
        List<WebAppInfo> stored = WebAppUtils.getInstance().getAllWebAppLisFromDB(PreferenceManager.getChannelDBId());
        if (stored != null) {
            for (WebAppInfo app : stored) {
                // Hidden apps are dropped here, so the adapter's positions count only the visible
                // apps.
                if (!app.getHidden()) {
                    apps.add(app);
                }
            }
        }
        // With no visible apps the row is removed entirely, leaving only the image.
        microAppsRecyclerView.setVisibility(apps.isEmpty() ? GONE : VISIBLE);
        microAppsRecyclerView.setAdapter(new MicroAppsAdapter(apps, (view, position, webAppInfo) -> {
            // Only position 3 posts SelectAppTabEvent; every other position opens that app's URL,
            // name and id through the context, which must be a BaseActivity because it is cast
            // when tapped.
            if (position == 3) {
                BusProvider.getInstance().post(new SelectAppTabEvent());
            } else {
                ((BaseActivity) getContext()).loadWebActivity(webAppInfo.getUrl(), webAppInfo.getName(), webAppInfo.get_id());
            }
        }));
    }
}
