/*
 * Holds the onboarding Bundle key strings and integer codes as fixed constants. BUNDLE_NEW_USER
 * and BUNDLE_ADMIN_ID are read directly as public fields. The activation-token key and every
 * numeric code are private and can be read only through static getters. The nested Companion
 * singleton repeats those getters as instance methods that forward to the static ones, so a caller
 * gets the same value through either form.
 */
package com.garrivik.milestone.native_auth.createspot.constants;

/**
 * This class contains the onboarding constants
 */
public final class OnBoardingConstants {

    /* bundle key */
    public static final String BUNDLE_NEW_USER = "BUNDLE_NEW_USER";
    public static final String BUNDLE_ADMIN_ID = "BUNDLE_ADMIN_ID";
    /**
     * The single shared Companion instance; its private constructor makes this field the only way
     * to reach one.
     */
    public static final Companion Companion = new Companion();
    private static final String BUNDLE_ACTIVATION_TOKEN = "BUNDLE_ACTIVATION_TOKEN";

    /**
     * Private, so these codes are read only through the getters below or through the Companion,
     * and each getter returns its field unchanged.
     */
    private static final int CODE_ADMIN_ACCOUNT_ALREADY_EXISTS_AND_VERIFIED = 7013;
    private static final int CODE_USERNAME_ALREADY_EXISTS_PLEASE_VERIFY = 13036;
    private static final int CODE_ADMIN_INVALID_TOKEN = 7016;
    private static final int CODE_ADMIN_EXCEEDED_PIN_MAX_ATTEMPTS = 12326;
    private static final int CODE_INVALID_LOGIN_PIN = 13032;
    private static final int CODE_USERNAME_ALREADY_EXISTS = 12004;
    private static final int CODE_LINKED_TO_DIFFERENT_USERNAME = 12010;

    /**
     * The only accessor for this key, unlike the two public keys above.
     */
    public static final String getBUNDLE_ACTIVATION_TOKEN() {
        return BUNDLE_ACTIVATION_TOKEN;
    }

    public static final int getCODE_ADMIN_ACCOUNT_ALREADY_EXISTS_AND_VERIFIED() {
        return CODE_ADMIN_ACCOUNT_ALREADY_EXISTS_AND_VERIFIED;
    }

    public static final int getCODE_USERNAME_ALREADY_EXISTS_PLEASE_VERIFY() {
        return CODE_USERNAME_ALREADY_EXISTS_PLEASE_VERIFY;
    }

    public static final int getCODE_ADMIN_INVALID_TOKEN() {
        return CODE_ADMIN_INVALID_TOKEN;
    }

    public static final int getCODE_ADMIN_EXCEEDED_PIN_MAX_ATTEMPTS() {
        return CODE_ADMIN_EXCEEDED_PIN_MAX_ATTEMPTS;
    }

    public static final int getCODE_INVALID_LOGIN_PIN() {
        return CODE_INVALID_LOGIN_PIN;
    }

    public static final int getCODE_USERNAME_ALREADY_EXISTS() {
        return CODE_USERNAME_ALREADY_EXISTS;
    }

    public static final int getCODE_LINKED_TO_DIFFERENT_USERNAME() {
        return CODE_LINKED_TO_DIFFERENT_USERNAME;
    }

    /**
     * Instance-style access to the same values: each method delegates to the matching static
     * getter of the outer class, so each value is defined in one place only.
     */
    public static final class Companion {
        private Companion() {}

        public final int getCODE_ADMIN_ACCOUNT_ALREADY_EXISTS_AND_VERIFIED() {
            return OnBoardingConstants.getCODE_ADMIN_ACCOUNT_ALREADY_EXISTS_AND_VERIFIED();
        }

        public final int getCODE_USERNAME_ALREADY_EXISTS_PLEASE_VERIFY() {
            return OnBoardingConstants.getCODE_USERNAME_ALREADY_EXISTS_PLEASE_VERIFY();
        }

        public final String getBUNDLE_ACTIVATION_TOKEN() {
            return OnBoardingConstants.getBUNDLE_ACTIVATION_TOKEN();
        }

        public final int getCODE_ADMIN_INVALID_TOKEN() {
            return OnBoardingConstants.getCODE_ADMIN_INVALID_TOKEN();
        }

        public final int getCODE_ADMIN_EXCEEDED_PIN_MAX_ATTEMPTS() {
            return OnBoardingConstants.getCODE_ADMIN_EXCEEDED_PIN_MAX_ATTEMPTS();
        }

        public final int getCODE_INVALID_LOGIN_PIN() {
            return OnBoardingConstants.getCODE_INVALID_LOGIN_PIN();
        }

        public final int getCODE_USERNAME_ALREADY_EXISTS() {
            return OnBoardingConstants.getCODE_USERNAME_ALREADY_EXISTS();
        }

        public final int getCODE_LINKED_TO_DIFFERENT_USERNAME() {
            return OnBoardingConstants.getCODE_LINKED_TO_DIFFERENT_USERNAME();
        }
    }
}
