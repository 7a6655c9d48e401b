package com.garrivik.milestone.utils;

/**
 * <h1> GarriVikConstants </h1>
 * Holds the application level constants.
 */

public class GarriVikConstants extends BaseConstants {

    /**
     * Static final booleans are compile-time constants inlined into callers, so classes that read
     * them must be rebuilt when a value changes.
     */
    public static final boolean IS_ENTERPRISE = true;

    /**
     * For profile name editing
     */
    public static final boolean IS_PROFILE_NAME_EDITABLE = false;

    /**
     * The same inlining applies to every boolean flag below; a flipped value has no effect in
     * classes compiled earlier.
     */
    public static final boolean SHOW_EMAIL_IN_MENTION = true;

    /**
     * Flag to include bundled view in post viewer
     */
    public static final boolean IS_BUNDLE_ENABLED = true;

    /**
     * flag managing block delete option for drop down menu.
     */
    public static final boolean IS_BLOCK_DELETE_OPTION_ENABLED = false;

    /**
     * Flag use to integrate change pin option on menu screen
     */
    public static final boolean IS_CHANGE_PIN_PRESENT = false;

    /**
     * Flag used to to check whether admin can send group invite or not.
     */

    public static final boolean IS_ADMIN_INVITE_ENABLED = false;

    /**
     * Flag used to show thumbsignin button or not
     */

    public final static boolean USES_THUMBSIGNIN = false;

    /**
     * Flag used to specify which app auth to use: the setting "garrivik.auth" (WEB, NATIVE, WSO2,
     * WSO2_SINGLE or HYBRID), WEB when unset.
     */
    public static final appAuth APP_AUTH = appAuth.valueOf(System.getProperty("garrivik.auth", "WEB"));

    /**
     * Flag used to clear cookie from webview.
     */
    public static final boolean SHOULD_CLEAR_COOKIE = false;

    public static final String BUGFENDER_KEY = "0F11ED849B25085354967728FA650386084A3A83942F5480B4C7C8DE6E56D3B19A24141FED4387D0E1B6740A8952E26F";
    public static final String RECAPTCHA_KEY = "";
    public static final String FLURRY_KEY = "6B61BA81AB1F0D634BF42E6EE66E09EF70053B829678FFD1F5554002ED788C1D7DB3334C";

    public static final String PRIVACY_POLICY = "https://www.vendor.example/privacy";
    public static final String TERMS_OF_USE = "https://www.vendor.example/terms";
    /**
     * These are custom-scheme URIs, not web pages. Success and fail differ only in the last path
     * segment.
     */
    public static final String CAS_SUCSESS_URL = "com.example.app://cas/success";
    public static final String CAS_FAIL_URL = "com.example.app://cas/fail";
}
