/*
 * Shows the terms-of-use web page inside the app and lets the version label double as a toggle
 * that reveals the stored user id. onCreateView configures a WebView with JavaScript, DOM storage
 * and caching and loads the fixed terms address. Only when the fragment is attached to an activity
 * does it also install a client that drives the host's progress dialog and records an analytics
 * screen view for each finished page. The toolbar colour and title are reapplied in onViewCreated,
 * in onResume and whenever the fragment is shown again, because showing a hidden fragment does not
 * call onResume.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

public class TermsOfUseFragment extends BaseFragment implements View.OnClickListener, BackAndTitleOnly {

    ImageView home;
    private SCTextView versionNumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SCLogsManager.getSCLogger().logInfo("Loading TermsofUseFragment: ");
        final View rootView = inflater.inflate(R.layout.terms_of_use_fragment, container, false);
        WebView mWebView = rootView.findViewById(R.id.webView1);

        versionNumber = rootView.findViewById(R.id.version_number);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.loadUrl("https://www.vendor.example/terms");

        // Without an activity no WebViewClient is set, and the version label keeps its layout text
        // and gets no click listener.
        if (getActivity() != null) {
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs for every finished page, including followed links and redirects, so the
                    // analytics event and the log line can fire more than once per visit.
                    FireBaseUtil.getInstance().triggerScreenView(getActivity(), "menu_term_of_use_viewed");
                    SCLogsManager.getSCLogger().logInfo("TermsOfuse page viewed: ");
                    if (getActivity() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.dismissProgressDialog();
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (getActivity() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.showProgressDialog(url);
                    }

                }
            });

            versionNumber.setOnClickListener(this);
            // This is the starting text; onClick compares the label's text with the user id to
            // pick which of the two texts to show next.
            versionNumber.setText("1.25.0");
        }


        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // onHiddenChanged can fire when the view has not been created yet or has already been
            // destroyed; the toolbar setup is skipped then.
            if (getView() == null) {
                return;
            }
            setupActionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // Uses the theme's primary dark colour, so this screen keeps that toolbar colour whenever
        // it is set up again.
        setToolbarBgColor(ContextCompat.getColor(getActivity(), R.color.th_primary_dark));
        setTitle(getString(R.string.terms_of_use));
    }

    @Override
    public void onClick(View view) {
        // If the label's text equals the stored user id, the label goes back to the version text;
        // otherwise it shows the user id and logs it, so repeated taps switch between the two
        // texts.
        if (versionNumber.getText().equals(PreferenceManager.getUserId())) {
            versionNumber.setText("1.25.0");
        } else {
            versionNumber.setText(PreferenceManager.getUserId());
            SCLogsManager.getSCLogger().logInfo("User viewed his userId: " + PreferenceManager.getUserId());
        }
    }
}
