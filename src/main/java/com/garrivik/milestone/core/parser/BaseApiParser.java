package com.garrivik.milestone.core.parser;

import com.google.gson.Gson;

/**
 * Base class of {@link ApiParser} created to provide gson geter functionality.
 */

public abstract class BaseApiParser {

    /**
     * Use JsonParseUtils getGson api to get gson
     *
     * @return Gson
     */
    public Gson getGson() {
        return JsonParseUtils.getGson();
    }


    /**
     * Returns the same instance as getGson(); no separate builder is created here.
     */
    public Gson getGsonBuilder() {
        return JsonParseUtils.getGson();
    }

    public Gson getPostGson() {
        return JsonParseUtils.getPostGson();
    }
}
