package com.garrivik.milestone.models.response;

/**
 * Common part of the REST responses: the server's success flag, code and message.
 */
public class BaseResponse {
    private boolean success;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
