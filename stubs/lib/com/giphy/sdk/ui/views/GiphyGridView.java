// Stand-in for the unserved Giphy UI SDK (com.giphy.sdk:ui): only the members this app calls.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.giphy.sdk.ui.GiphyLoadingProvider;
import com.giphy.sdk.ui.pagination.GPHContent;

/**
 * Grid of Giphy media. The Giphy service cannot be reached from this stand-in, so every content
 * set loads no media: the grid stays empty and the callback hears a result count of 0.
 */
public class GiphyGridView extends FrameLayout {

    private int direction = 1;
    private int cellPadding;
    private boolean fixedSizeCells;
    private boolean showViewOnGiphy;
    private boolean showCheckeredBackground;
    private int spanCount = 2;
    private GiphyLoadingProvider giphyLoadingProvider;
    private GPHGridCallback callback;
    private GPHContent content;

    public GiphyGridView(Context context) {
        super(context);
    }

    public GiphyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
    }

    public boolean getFixedSizeCells() {
        return fixedSizeCells;
    }

    public void setFixedSizeCells(boolean fixedSizeCells) {
        this.fixedSizeCells = fixedSizeCells;
    }

    public boolean getShowViewOnGiphy() {
        return showViewOnGiphy;
    }

    public void setShowViewOnGiphy(boolean showViewOnGiphy) {
        this.showViewOnGiphy = showViewOnGiphy;
    }

    public boolean getShowCheckeredBackground() {
        return showCheckeredBackground;
    }

    public void setShowCheckeredBackground(boolean showCheckeredBackground) {
        this.showCheckeredBackground = showCheckeredBackground;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public GiphyLoadingProvider getGiphyLoadingProvider() {
        return giphyLoadingProvider;
    }

    public void setGiphyLoadingProvider(GiphyLoadingProvider giphyLoadingProvider) {
        this.giphyLoadingProvider = giphyLoadingProvider;
    }

    public GPHGridCallback getCallback() {
        return callback;
    }

    public void setCallback(GPHGridCallback callback) {
        this.callback = callback;
    }

    public GPHContent getContent() {
        return content;
    }

    /**
     * Replaces what the grid shows. Nothing can be fetched, so the grid is cleared and reports no
     * results.
     */
    public void setContent(GPHContent content) {
        this.content = content;
        removeAllViews();
        if (callback != null) {
            callback.contentDidUpdate(0);
        }
    }
}
