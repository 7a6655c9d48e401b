package com.garrivik.milestone.action_search.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.R;
import com.garrivik.milestone.utils.NetworkUtils;

/**
 * FrameLayout that shows a shimmer placeholder until the embedded WebView finishes loading a page.
 */
public class SearchWebview extends FrameLayout {

    WebView webView;
    Context context;
    ShimmerFrameLayout container;

    public SearchWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialiseView();
    }

    /**
     * Starts in the loading state, with the web view hidden and the shimmer running.
     */
    public void initialiseView() {
        View view = LayoutInflater.from(context).inflate(R.layout.action_search_webview, this);
        webView = view.findViewById(R.id.webview_search);
        container = view.findViewById(R.id.shimmer_view_container);
        webView.setVisibility(View.GONE);
        webView.getSettings().setAllowFileAccess(true);
        container.setVisibility(View.VISIBLE);
        container.startShimmer();
    }

    @JavascriptInterface
    public void resize(final float height) {
    }

    public void setShimmer() {
        webView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        container.startShimmer();
    }

    /**
     * Every load resets to the loading state first, so the previous card is never visible while
     * the new one loads.
     */
    public void setCardValue(String url) {
        webView.setVisibility(View.GONE);
        // start the animation - to show loading icon
        container.setVisibility(View.VISIBLE);
        container.startShimmer();

        // clear history and content of webview
        webView.clearHistory();
        // History and content are cleared so neither back navigation nor the old page carries over
        // to the new card.
        webView.clearView();

        setupWebView(url);
    }


    /**
     * This functions sets up our webview and supplies with right url as per the queries
     *
     * @param url of card
     */
    private void setupWebView(String url) {

        // A null url hides both the web view and the shimmer, leaving this view blank.
        if (url != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // set cache mode to default
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // if there is no network, prefer cached content
            if (!NetworkUtils.isNetworkConnected()) {
                // try to load whatever is in cache
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // load url in webview
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                // page loaded
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only this callback reveals the page and stops the shimmer, so a page that
                    // never finishes leaves the shimmer running.
                    webView.setVisibility(View.VISIBLE);
                    // stop the animation and make it gone
                    container.setVisibility(View.GONE);
                    container.stopShimmer();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // when a resource is loaded
                @Override
                public void onLoadResource(WebView view, String url) {

                    super.onLoadResource(view, url);
                }
            });
        } else {
            // if url is null
            webView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }


}
