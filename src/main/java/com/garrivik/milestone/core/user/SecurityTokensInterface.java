/*
 * Retrofit interface with one GET call to PATH_SECURITY_TOKENS that returns a
 * SecurityTokenResponse.
 */
package com.garrivik.milestone.core.user;

import com.garrivik.milestone.models.SecurityTokenResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SecurityTokensInterface {
    @GET(IUserService.PATH_SECURITY_TOKENS)
    Call<SecurityTokenResponse> getSecurityTokens();
}
