package com.garrivik.milestone.core.thumbsigin;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.thumbsignin.models.ThumbSignInRegData;

/**
 * This interface provides definitions of different request and response APIs related to thumb sign in.
 */
public interface IThumbSignInService extends ApiService, IFlavorThumbSignInService {

    /**
     * Request to register using thumbsignin.
     */
    void createThumbsigninRegRequest(final ThumbSignInRegData thumbSignInRegData);

    /**
     * Request to get SC user token using thumbsignin token.
     */
    void createUserTokenbyThumbSignIn(final ThumbSignInRegData thumbSignInRegData);

    /**
     * Add service to manage the requests and responses.
     *
     * @param tag     unique identifier for service
     * @param service service to be added.
     */
    void addApiService(final String tag, final IThumbSignInService service);
}
