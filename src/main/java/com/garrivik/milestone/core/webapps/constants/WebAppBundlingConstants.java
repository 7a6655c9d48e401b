package com.garrivik.milestone.core.webapps.constants;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents the list of constants used while calling each web app.
 */

public final class WebAppBundlingConstants {

    /**
     * Single shared Companion instance. The class shown has no fields or methods, so it carries no
     * state.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The constant BUNDLE_WEB_APP_NAME.
     */
    public static final String BUNDLE_WEB_APP_NAME = "BUNDLE_WEB_APP_NAME";
    /**
     * The constant BUNDLE_WEB_APP_URL.
     */
    public static final String BUNDLE_WEB_APP_URL = "BUNDLE_WEB_APP_URL";
    /**
     * The constant RESULT_LOAD_FROM_BUNDLE.
     */
    public static final int RESULT_LOAD_FROM_BUNDLE = 6790;
    /**
     * The constant RESULT_LOAD_FROM_SERVER.
     */
    public static final int RESULT_LOAD_FROM_SERVER = 6791;
    /**
     * The constant RESULT_DEVICE_BACK_PRESS.
     */
    public static final int RESULT_DEVICE_BACK_PRESS = 6792;
    /**
     * The constant NORMAL_LAUNCH.
     */
    public static final String NORMAL_LAUNCH = "NORMAL_LAUNCH";
    /**
     * The constant INSTALL_APP.
     */
    public static final String INSTALL_APP = "INSTALL_APP";
    /**
     * The constant UPDATE_APP.
     */
    public static final String UPDATE_APP = "UPDATE_APP";
    /**
     * The constant WEB_APP_BUNDLE_DOWNLOAD_CONNECTION_TIMEOUT.
     */
    public static final int WEB_APP_BUNDLE_DOWNLOAD_CONNECTION_TIMEOUT = 30000;
    /**
     * The constant APP_LAUNCH_TYPE.
     */
    public static final String APP_LAUNCH_TYPE = "APP_LAUNCH_TYPE";
    /**
     * The constant UPDATE_ACTIVITY_RESULT.
     */
    public static final int UPDATE_ACTIVITY_RESULT = 8888;

    /**
     * The type Companion.
     */
    public static final class Companion {
        /**
         * Private, so instances come only through the marker constructor below.
         */
        private Companion() {
        }

        /**
         * The marker argument is never read and only delegates to the private constructor, so
         * passing null is accepted.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
