/*
 * Retrofit service whose methods each take the full request address through @Url, so one instance
 * can reach any endpoint whatever its base URL. Every call sends and receives a Gson JsonObject;
 * headers are supplied by the caller where a method takes a @HeaderMap, and callPostCloudApi
 * appends its key as a query parameter.
 */
package com.garrivik.milestone.utils;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ContentService {

    @GET
    Call<JsonObject> callGetApi(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );

    @POST
    Call<JsonObject> callPostApi(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST
    Call<JsonObject> attendEvent(
            @Url String url,
            @Body JsonObject body
    );

    @POST
    Call<JsonObject> callPostCloudApi(
            @Url String url,
            @Body JsonObject body,
            @Query("key") String key
    );

    @POST
    Call<JsonObject> getRequestResponse(
            @Url String shopId,
            @Body JsonObject payload);

    @HTTP(method = "DELETE", hasBody = true)
    Call<JsonObject> callDeleteApi(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST
    Call<JsonObject> getEventStatus(
            @Url String eventId,
            @Body JsonObject payload);

    @POST
    Call<JsonObject> getActionList(
            @Url String eventId,
            @Body JsonObject payload);

    @POST
    Call<JsonObject> getSearchList(
            @Url String eventId,
            @Body JsonObject payload);


}
