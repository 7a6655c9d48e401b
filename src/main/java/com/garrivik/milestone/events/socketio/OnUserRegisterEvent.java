/*
 * Gathers a token, success, approval, registration and verification flags, a user status, and an
 * error message and code into one object. These eight values are fixed by the constructor, while
 * email, mobile number and spot id are not final and are filled in afterwards through setters.
 */
package com.garrivik.milestone.events.socketio;

/**
 * Outcome of a registration. On failure only errorMessage and errorCode are set.
 */
public class OnUserRegisterEvent {
    private final String token;
    private final boolean sucess;
    private final boolean approved;
    private final boolean registered;
    private final String userStatus;
    private final String errorMessage;
    private final int errorCode;
    private final boolean verified;
    /**
     * Unlike the final fields above, these three start null and change only when their setters are
     * called after construction.
     */
    private String email;
    private String mobileNo;
    private String spotId;

    /**
     * Takes eight arguments in a fixed order, with three adjacent booleans and two Strings at the
     * ends. Swapping approved and registered, or token and errorMessage, still compiles and
     * silently stores the wrong values.
     */
    public OnUserRegisterEvent(String token, boolean sucess, boolean approved, boolean registered, String userStatus, String errorMessage, int errorCode, boolean verified) {
        this.token = token;
        this.sucess = sucess;
        this.approved = approved;
        this.registered = registered;
        this.userStatus = userStatus;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.verified = verified;
    }

    public String getToken() {
        return token;
    }

    public boolean isSucess() {
        return sucess;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }
}
