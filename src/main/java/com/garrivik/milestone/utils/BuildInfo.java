package com.garrivik.milestone.utils;

import com.garrivik.BuildConfig;

/**
 * Build-wide addresses. BASE_URL is the web site the app's web pages (e.g. survey claims) live
 * on: the web-app bundle host without its trailing slash.
 */
public final class BuildInfo {

    public static final String BASE_URL = BuildConfig.WEB_APP_BUNDLE_BASE_URL.endsWith("/")
            ? BuildConfig.WEB_APP_BUNDLE_BASE_URL.substring(0, BuildConfig.WEB_APP_BUNDLE_BASE_URL.length() - 1)
            : BuildConfig.WEB_APP_BUNDLE_BASE_URL;

    private BuildInfo() {
    }
}
