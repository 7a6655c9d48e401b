/*
 * Holds one process-wide Retrofit ContentService aimed at the server URL stored in preferences.
 * initializeContentService must run before getService is used, since the service field stays null
 * until then; calling it again rebuilds the service with the current URL and user agent. Every
 * request passes through UserAgentInterceptor, which sets User-Agent to the JSON form of the
 * device's UserAgent.
 */
package com.garrivik.milestone.utils;

import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.prefs.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Modifier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GarrivikManager {
    private static GarrivikManager instance = null;
    private static ContentService service;

    /**
     * Lazily creates the singleton; it holds no state of its own, since the service lives in the
     * static field.
     */
    public static GarrivikManager getInstance() {
        if (instance == null) {
            instance = new GarrivikManager();
        }
        return instance;
    }

    public static ContentService getService() {
        return service;
    }

    /**
     * Intercepts network request to perform actions like adding header etc
     */
    static class UserAgentInterceptor implements Interceptor {

        private final String userAgent;

        UserAgentInterceptor(UserAgent userAgent) {
            // Serialized once here, so later changes to the UserAgent object do not reach the
            // header.
            this.userAgent = new GsonBuilder().create().toJson(userAgent);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // header() replaces any User-Agent already on the request instead of adding a second
            // one.
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

    public static void initializeContentService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        // Adds 'User-Agent' header to each request
        builder.addInterceptor(new UserAgentInterceptor(SCDeviceUtil.getUserData()));
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Beyond Gson's usual static and transient exclusion, final fields are skipped too, both
        // when reading and when writing JSON.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = gsonBuilder.create();
        Retrofit.Builder retBuilder = new Retrofit.Builder();
        retBuilder
                .baseUrl(PreferenceManager.getServerURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build());
        service = retBuilder.build().create(ContentService.class);
    }
}
