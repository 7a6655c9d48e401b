/*
 * Shows the empty-feed placeholder: it inflates its layout, fills the message from an
 * HTML-formatted string resource and plays an animated GIF.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.views.custom.SCTextView;

public class NoFeedsCardView extends RelativeLayout {
    public ImageView noCuesImages;
    SCTextView noFeedTextView;

    public NoFeedsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_post_list_no_feeds, this);
        noCuesImages = (ImageView) findViewById(R.id.no_cues);
        noFeedTextView = (SCTextView) findViewById(R.id.no_cues_rect_shape);
        String text = getResources().getString(R.string.no_feed_text);
        noFeedTextView.setText(Html.fromHtml(text));
        // The GIF is decoded as ARGB_8888 and kept in Glide's disk cache. The memory cache is
        // skipped, so each load reads from disk rather than RAM.
        GlideApp.with(context).asGif().format(DecodeFormat.PREFER_ARGB_8888).load(R.drawable.no_feed).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(noCuesImages);
    }
}
