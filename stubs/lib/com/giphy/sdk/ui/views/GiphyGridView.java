// Stand-in for the unserved Giphy UI SDK (com.giphy.sdk:ui): only the members this app calls.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;

import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GiphyLoadingProvider;
import com.giphy.sdk.ui.pagination.GPHContent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of Giphy media. The Giphy service can't be reached from here: the grid loads the media of
 * its content (a trending set, or the words searched, of one media type) from the Giphy-like
 * service at the address the setting "garrivik.giphy" names (the backend stand-in's GiphyRoutes).
 * It shows one cell a media item, spanCount to a row, each with its image (the loading provider's
 * drawable until it arrives); picking a cell tells the callback. Without the setting, or when the
 * service fails, the grid stays empty and the callback hears a result count of 0.
 */
public class GiphyGridView extends FrameLayout {

    /**
     * The stub stores direction, fixedSizeCells, showViewOnGiphy and showCheckeredBackground but
     * never reads them, so unlike the Giphy SDK's grid they change nothing in its layout or cells.
     */
    private int direction = 1;
    private int cellPadding;
    private boolean fixedSizeCells;
    private boolean showViewOnGiphy;
    private boolean showCheckeredBackground;
    private int spanCount = 2;
    private GiphyLoadingProvider giphyLoadingProvider;
    private GPHGridCallback callback;
    private GPHContent content;

    /** The setting that names the Giphy-like service's address. */
    public static final String SERVICE_PROPERTY = "garrivik.giphy";

    private final Handler main = new Handler(Looper.getMainLooper());
    private GridLayout cells;

    public GiphyGridView(Context context) {
        super(context);
        init();
    }

    public GiphyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ScrollView scroll = new ScrollView(getContext());
        cells = new GridLayout(getContext());
        scroll.addView(cells);
        addView(scroll);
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
     * Replaces what the grid shows: the cells go, and the content's media load off the main
     * thread. An answer for a content replaced meanwhile is dropped.
     */
    public void setContent(GPHContent content) {
        this.content = content;
        clearCells();
        // Unlike the Giphy SDK, which fetches from Giphy's own API with the key given to
        // Giphy.configure, this stub reads media only from the service this system property names;
        // with no property it reports 0 results.
        String service = System.getProperty(SERVICE_PROPERTY);
        if (content == null || service == null) {
            if (callback != null) {
                callback.contentDidUpdate(0);
            }
            return;
        }
        new Thread(() -> {
            List<Media> media = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            load(service, content, media, titles);
            main.post(() -> {
                // A grid whose dialog closed meanwhile shows nothing.
                if (this.content == content && isAttachedToWindow()) {
                    show(media, titles);
                }
            });
        }).start();
    }

    /**
     * One request and no paging: the stub fetches a single response, whereas the SDK's grid loads
     * further pages as the user scrolls.
     */
    private static void load(String service, GPHContent content, List<Media> media, List<String> titles) {
        try {
            String address = service + "/media?type=" + content.getMediaType().name();
            if (content.getSearchQuery() != null) {
                address += "&q=" + URLEncoder.encode(content.getSearchQuery(), "UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONArray data = new JSONObject(body).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                media.add(new Media(new Images(new Image(item.getString("url"), item.optInt("width"), item.optInt("height")))));
                titles.add(item.optString("title"));
            }
        } catch (Exception e) {
            media.clear();
            titles.clear();
        }
    }

    private void show(List<Media> media, List<String> titles) {
        clearCells();
        cells.setColumnCount(Math.max(1, spanCount));
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int cellWidth = Math.max(1, width / Math.max(1, spanCount));
        for (int i = 0; i < media.size(); i++) {
            Media item = media.get(i);
            Image image = item.getImages().getFixedWidth();
            GifView cell = new GifView(getContext());
            cell.setContentDescription(titles.get(i));
            cell.setPadding(cellPadding / 2, cellPadding / 2, cellPadding / 2, cellPadding / 2);
            Drawable loading = giphyLoadingProvider == null ? null : giphyLoadingProvider.getLoadingDrawable(i);
            cell.setImageDrawable(loading);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellWidth;
            params.height = image.getWidth() > 0 ? cellWidth * image.getHeight() / image.getWidth() : cellWidth;
            cell.setLayoutParams(params);
            cell.setOnClickListener(v -> {
                if (callback != null) {
                    callback.didSelectMedia(item);
                }
            });
            cells.addView(cell);
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(image.getGifUrl()).openStream()) {
                    // BitmapFactory decodes only the first frame, so cells show a still image
                    // where the SDK's GifView plays the animation.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // the loading drawable stays
                }
                Bitmap loaded = bitmap;
                main.post(() -> {
                    if (loaded != null && cell.getParent() == cells) {
                        stop(cell.getDrawable());
                        cell.setImageBitmap(loaded);
                    }
                });
            }).start();
        }
        if (callback != null) {
            callback.contentDidUpdate(media.size());
        }
    }

    private void clearCells() {
        for (int i = 0; i < cells.getChildCount(); i++) {
            stop(((GifView) cells.getChildAt(i)).getDrawable());
        }
        cells.removeAllViews();
    }

    private static void stop(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
