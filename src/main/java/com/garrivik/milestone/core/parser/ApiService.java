package com.garrivik.milestone.core.parser;

import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base structure of a service which creates request objects, sends them to the server
 * and hands the response to an {@link ApiParser}.
 * It also keeps the map of api paths and their service objects.
 */

public interface ApiService {

    /**
     * Initial retry count of a callback response
     */
    int initialRetryCount = 0;

    // service map to maintain all service instance, key - apiPath, value - service
    Map<String, ApiService> serviceMap = new HashMap<>();

    // request map to maintain all requests send to server and its callback response is awaited.
    // Key - requestId
    Map<String, JSONObject> requestMap = new ConcurrentHashMap<>();

    /**
     * Returns the gson instance used to parse the response {@link JSONObject}.
     *
     * @return the Gson instance. Usually JsonParseUtils.getGson();
     * For nested response we might need special instance of gson.
     * So instead of using util class we can directly return a valid gson instance.
     */
    Gson getGson();

    /**
     * Apipath may be of sub nodes belonging to same service.
     * So Api parser add using service.
     *
     * @param apiPath apiPath is the key
     * @param parser  parser class
     */
    void addApiParser(String apiPath, ApiParser parser);

    /**
     * Parser the response received from server if it contains error node
     *
     * @param parser   apiPath parser
     * @param response response received from server
     * @return parsed result
     * @throws JSONException - encounter json error while parsing
     */
    Object parseError(ApiParser parser, JSONObject response) throws JSONException;

    /**
     * Parse response received from from server
     *
     * @param parser       apiPath parser
     * @param response     response received from server
     * @param request      request object which was sent for this response, may be null
     * @return actual object model
     * @throws JSONException - encounter json error while parsing
     */
    Object parseSuccess(ApiParser parser, JSONObject response, JSONObject request) throws JSONException;

    /**
     * Parses the response received from server
     *
     * @param response response received from server
     */
    void parseResponse(JSONObject response);

    /**
     * Stores the upload file request as an offline request
     */
    void uploadFile(FileUploaderModel fileUploaderModel);
}
