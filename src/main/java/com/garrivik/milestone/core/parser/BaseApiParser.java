package com.garrivik.milestone.core.parser;

import g.c.d.f_2;

/**
 * Base class of {@link ApiParser} created to provide gson geter functionality.
 */

public abstract class BaseApiParser {

    /**
     * Use JsonParseUtils getGson api to get gson
     *
     * @return g.c.d.f_2
     */
    public f_2 getGson() {
        return JsonParseUtils.getGson();
    }


    /**
     * Returns the same instance as getGson(); no separate builder is created here.
     */
    public f_2 getGsonBuilder() {
        return JsonParseUtils.getGson();
    }

    public f_2 getPostGson() {
        return JsonParseUtils.getPostGson();
    }
}
