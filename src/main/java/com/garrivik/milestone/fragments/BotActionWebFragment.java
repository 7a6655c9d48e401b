/*
 * Shows the page given in the "url" argument in a WebView with JavaScript on and file access off,
 * while the host BaseActivity shows a progress dialog during each page load. The first URL's host
 * is kept; once the first page has finished, a later page that finishes on a different host closes
 * this fragment through finishCurrentFragment. The loaded flag and loadUrlDomain are the only
 * state shared between the WebViewClient callbacks and getDomain.
 */
package com.garrivik.milestone.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.utils.SCLogsManager;

public class BotActionWebFragment extends BaseFragment {


    final String TAG = "botActionWeb";
    WebView webView;
    private Drawable mActionBarBackgroundDrawable;
    ImageView home;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        SCLogsManager.getSCLogger().logInfo("Loading web based bot action: " );
        View view = inflater.inflate(R.layout.fragment_web_botaction, container, false);
        // Assumes arguments exist and hold "url".
        String url = getArguments().getString("url");
        webView = (WebView) view.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.loadUrl(url);
        // Host of the starting URL, used as the reference for every later page; null if getDomain
        // fails.
        loadUrlDomain = getDomain(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    //dismiss progress dialog, which onPageStarted shows for every page
                    ((BaseActivity)getActivity()).dismissProgressDialog();
                    // The first completed page only sets the flag; no host comparison is made for
                    // it.
                    if (!loaded) {
                        loaded = true;
                        SCLogsManager.getSCLogger().logDebug(TAG, "onPageFinished dismissProgressDialog" + loaded);
                    } else if (!((BaseActivity)getActivity()).isProgressDialogDisplaying()) {
                        //Finish the fragment once redirected to another domain
                        try {
                            // Example: a start host of "a" and a finished page on host "b" closes
                            // the fragment. A null start host makes equalsIgnoreCase throw, which
                            // this inner catch logs.
                            if (!loadUrlDomain.equalsIgnoreCase(getDomain(url))) {
                                ((BaseActivity) getActivity()).finishCurrentFragment();
                            }
                            SCLogsManager.getSCLogger().logDebug(TAG, "onPageFinished finishCurrentFragment" + loaded);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(e);
                        }
                    } else {
                        SCLogsManager.getSCLogger().logDebug(TAG, "onPageFinished dont finishCurrentFragment" + loaded);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Activity activity = getActivity();
                //Display progress dialog
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressDialog(url);
                }
            }
        });
        return view;
    }

    private String getDomain(String url) {
        try {
            int idx = url.indexOf("//") + 2;
            int idx2 = url.indexOf('/', idx);
            if (idx2 < 0) {
                idx2 = url.length();
            }
            String domain = url.substring(idx, idx2);
            return domain;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Set once, after the first page finishes, and never reset.
     */
    boolean loaded = false;
    String loadUrlDomain = null;
}
