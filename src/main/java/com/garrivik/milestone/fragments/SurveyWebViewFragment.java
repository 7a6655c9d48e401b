/*
 * Shows a campaign's coupon-claim web page and hands off to the mail-submission screen on the
 * first in-page navigation. onCreateView reads the offer from the arguments, configures the
 * WebView and its session cookie, then loads a URL built from the offer id and a fresh random key.
 * The WebViewClient shows the host activity's progress dialog as each page starts and dismisses it
 * when the page finishes. The urlChange flag, reset on each view creation, lets only the first
 * navigation request open SubmitMailFragment, and every later request is swallowed.
 */
package com.garrivik.milestone.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.models.SCOffer;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BuildInfo;
import com.garrivik.milestone.utils.FragmentUtils;

import java.util.UUID;

public class SurveyWebViewFragment extends BaseFragment {

    FrameLayout surveyWebView;
    WebView webView;
    SCOffer offer = null;
    /**
     * Set by the first intercepted navigation; while it is true, each further URL load is
     * cancelled.
     */
    Boolean urlChange = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        surveyWebView = (FrameLayout) inflater.inflate(R.layout.fragment_survey_web_view, container, false);
        // Reset here so a recreated view again forwards its first navigation.
        urlChange = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            offer = bundle.getParcelable("offer");
        }
        webView = (WebView) surveyWebView.findViewById(R.id.feedBackWebView);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A new random key for each view creation, so each load requests a distinct coupon path.
        String couponKey = UUID.randomUUID().toString();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The stored session cookie is placed on the base URL before loading, so the page request
        // carries it.
        cookieManager.setCookie(BuildInfo.BASE_URL, PreferenceManager.getCookieValue());
        // With offer id 42 the path is /campaigns/42/coupon/<random key>/gsclaim?header=false;
        // header=false is passed to the page as a query parameter.
        webView.loadUrl(BuildInfo.BASE_URL+"/campaigns/" + offer.getId()+ "/coupon/" + couponKey + "/gsclaim?header=false");
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showProgressDialog(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The first request opens SubmitMailFragment with the same offer and returns the
                // default WebViewClient result, false, so the WebView also follows that link; any
                // later request returns true and is dropped.
                if (!urlChange) {
                    urlChange = true;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("offer", offer);
                    FragmentUtils.getInstance().loadFragment(getActivity(), SubmitMailFragment.class, bundle, true);
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    urlChange = true;
                }
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        return surveyWebView;
    }
}
