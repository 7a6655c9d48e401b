/*
 * Shows a policy page in a WebView with JavaScript, file access, app cache and DOM storage enabled
 * and the default cache mode. The WebViewClient shows the activity's progress dialog when each
 * page starts and dismisses it when the page finishes. The toolbar colour and title are set again
 * when the view is created, on resume and when the fragment is unhidden, so they stay right after
 * other screens change them.
 */
package com.garrivik.milestone.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.utils.SCLogsManager;

/**
 * Fragment displays the Privacy Policy page.
 */

public class PrivacyPolicyFragment extends BaseFragment implements BackAndTitleOnly {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getSCLogger().logInfo("Loading Privacy policy page: ");

        final View view = inflater.inflate(R.layout.terms_of_use_fragment, container, false);
        final WebView webView = (WebView) view.findViewById(R.id.webView1);
        final RelativeLayout versionNumberContainer = (RelativeLayout) view.findViewById(R.id.version_number_container);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl("https://www.company.example/privacy");

        // The client and the version-row hiding are set up only when an activity is attached.
        if (null != getActivity()) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Dismissal errors are logged so that a page-finished callback cannot crash
                    // the screen.
                    try {
                        SCLogsManager.getSCLogger().logInfo("Privacy policy Viewed: ");
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).dismissProgressDialog();
                        }
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logError(e);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showProgressDialog(url);
                    }
                }
            });
            // The shared layout may have no version row, so it is hidden only when present.
            if (null != versionNumberContainer) {
                versionNumberContainer.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    /**
     * A fragment that is hidden and then shown does not get onResume, so the toolbar is restored
     * here, but only once the view exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getView() == null) {
                return;
            }
            setupActionBar();
        }
    }

    @Override
    public void setupActionBar() {
        // The base setup runs first, then this screen's colour and title are applied over it.
        super.setupActionBar();
        setToolbarBgColor(ContextCompat.getColor(getActivity(), R.color.th_primary_dark));
        setTitle(getString(R.string.privacy_policy));
    }
}
