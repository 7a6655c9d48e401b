/*
 * Response whose "result" object carries a token and a type, held in the inner Result class. The
 * type value is read from the JSON key "unType", although its accessors are named getType and
 * setType.
 */
package com.garrivik.milestone.native_auth.createspot.network.models.response;

import com.garrivik.milestone.models.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public final class AdminVerifyResponse extends BaseResponse {
    public final class Result {
        @SerializedName("token")
        private String token;
        /**
         * Only the JSON key "unType" fills this field; a key named "type" in the payload is
         * ignored.
         */
        @SerializedName("unType")
        private String type;



        public final String getToken() {
            return this.token;
        }

        public final String getType() {
            return this.type;
        }

        public final void setToken(String token) {
            this.token = token;
        }

        public final void setType(String type) {
            this.type = type;
        }
    }

    @SerializedName("result")
    private Result result;

    public final Result getResult() {
        return this.result;
    }

    public final void setResult(Result result) {
        this.result = result;
    }
}
