/*
 * Base for request bodies serialized with Gson. Each instance starts with the device user agent
 * under the key "user_agent" and with isGroupReq set to true.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.utils.SCDeviceUtil;

import com.google.gson.annotations.SerializedName;

public class BaseHttpRequest {
    /**
     * Filled when the object is constructed, so it reflects the device data at that moment.
     */
    @SerializedName("user_agent")
    private UserAgent userAgent = SCDeviceUtil.getUserData();

    @SerializedName("isGroupReq")
    private boolean isGroupReq = true;

    public final UserAgent getUserAgent() {
        return userAgent;
    }

    public final boolean isGroupReq() {
        return isGroupReq;
    }

    public final void setGroupReq(boolean groupReq) {
        isGroupReq = groupReq;
    }

    public final void setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
    }
}
