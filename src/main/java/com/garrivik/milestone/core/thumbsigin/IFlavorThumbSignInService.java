package com.garrivik.milestone.core.thumbsigin;

/**
 * This interface provides the API paths and codes related to thumb sign in.
 */
public interface IFlavorThumbSignInService {

    /**
     * These paths also serve as registry keys and are matched case-insensitively against the
     * response path.
     */
    String PATH_THUMBSIGNIN_REG = "/user/reg/thumbsignin";

    String PATH_USER_TOKEN_THUMBSIGNIN = "/user/token/bythumbsign";

    /**
     * Error code for thumb sign in
     */
    int CODE_THUMBSIGNIN_ERROR = 1701;
}
