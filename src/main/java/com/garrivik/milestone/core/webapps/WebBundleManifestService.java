package com.garrivik.milestone.core.webapps;

import com.garrivik.milestone.core.webapps.model.BundleManifestResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Represents the api used for downloading bundles to initiate web apps.
 */
public interface WebBundleManifestService {

    /**
     * Actions app manifest data call back precept.
     *
     * @return the call back precept
     */
    @GET("web/build-manifest")
    Call<BundleManifestResponse> getActionsAppBundleManifestData();

    /**
     * Micro apps manifest data call back precept.
     *
     * @return the call back precept
     */
    @GET("apps/build-manifest")
    Call<BundleManifestResponse> getMicroAppsBundleManifestData();

    /**
     * Download zip call back precept.
     *
     * @param fileUrl the file url
     * @return the call back precept
     */
    @GET
    Call<ResponseBody> downloadZip(@Url String fileUrl);
}
