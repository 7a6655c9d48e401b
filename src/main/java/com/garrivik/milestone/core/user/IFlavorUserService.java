package com.garrivik.milestone.core.user;

/**
 * Every constant here is inherited by IUserService, so callers reach it as IUserService.PATH_...,
 * as SecurityTokensInterface does. Renaming a constant here renames it there too.
 */
public interface IFlavorUserService {
    /**
     * User Path
     */
    String PATH_USER_LOGOUT = "/user/logout";

    String PATH_CAS_LOGOUT = "/cas/logout";
    String PATH_USER_WSO2_LOGOUT = "/wso2/logout";
    String PATH_CHANNEL_VERIFY = "/v3/groupe/channel/verify";
    String PATH_CHANNEL_USER_VERIFY_WSO2 = "/wso2/channel/verify";
    /**
     * The v3 and v4 register paths are separate constants with different versions. Keep the one
     * each caller uses.
     */
    String PATH_USER_REGISTER = "/v3/groupe/channel/register";
    String PATH_USER_CHANNEL_REGISTER = "/v4/groupe/channel/register";
    String PATH_CHANNEL_FETCH_USER_BY_TOKEN = "/user/bytoken";

    /**
     * user invite url
     */
    String PATH_ADMIN_INVITE_USERS = "/admin/invite/users";
    String PATH_INVITE_USER_MESSAGE = "/v1/admin/invite/users/message";

    /**
     * Path to get invited users
     */
    String PATH_INVITED_USERS = "/invitedusers";

    /**
     * Each user-by-token lookup has its own route. Paths must match the server character for
     * character, so edit only the string that changed.
     */
    String PATH_CHANNEL_FETCH_WSO2_USER_BY_TOKEN = "/wso2/user/bytoken";
    String PATH_CHANNEL_FETCH_GROUPE_USER_BY_TOKEN = "/v3/groupe/user/bytoken";

    /**
     * Return the path to verify the users
     */
    String PATH_CHANNEL_USER_VERIFY = "/user/verify";
    /**
     * Return the path to resend the
     * verification link to the user email
     */
    String PATH_CHANNEL_USER_RE_VERIFY = "/user/resend/verificationcode";
    /**
     * Returns the path to update the registered user
     */
    String PATH_CHANNEL_USER_UPDATE = "/user/update";
    /**
     * Returns the path to register the user
     */
    String PATH_CHANNEL_USER_REGISTER = "/user/register";
    /**
     * Returns the path to create the user
     */
    String PATH_CHANNEL_USER_CREATE = "/user/create";
    /**
     * Returns the path to fetch the user by email
     */
    String PATH_CHANNEL_FETCH_USER_MAIL = "/user/byemail";
    /**
     * Returns the path to get the user list object
     */
    String PATH_CHANNEL_USER_DIRECTORY_LIST = "/v3/channel/users";
    /**
     * Returns the path to get the searched user list object
     */
    String PATH_CHANNEL_USER_DIRECTORY_SEARCH_LIST = "/v3/search/user";
    /**
     * Update user profile data
     */
    String PATH_CHANNEL_USER_PROFILE_UPDATE = "/v2/user/profile/update";
    /**
     * CSRF security tokens path
     */
    String PATH_SECURITY_TOKENS = "/csrf";

    /**
     * This is a status code, not a path. 426 is the HTTP status Upgrade Required.
     */
    int ERROR_UPDATE_APP = 426;

    String PATH_USER_PROFILE = "/v2/user/profile";
    String PATH_DELETE_INVITATION = "/delete/invitation";

    /**
     * Device List path
     */
    String PATH_DEVICE_LIST = "/device/list";
    String PATH_REMOVE_DEVICE_LIST = "/device/remove";
    String PATH_USER_LIST = "/users";
    String PATH_GROUP_NON_MEMBERS = "/group/nonmembers";
    String PATH_USER_MAKE_ADMIN = "/role/users/make/admin";
    String PATH_REMOVE_ADMIN = "/role/users/remove/admin";
    String PATH_INVITATION_REJECT = "/admin/users/reject";
    String PATH_REQUEST_APPROVE = "/admin/users/approve";
    String PATH_BLOCKED_EMAIL_DOMAINS = "/v1/blocked/email/domains";
    String PATH_ADMIN_ACTIVATE = "/admin/v2/activate";
    String PATH_ADMIN_USERS_BLOCK = "/admin/users/block";
    String PATH_ADMIN_USERS_UNBLOCK = "/admin/users/unblock";
    String PATH_ADMIN_USERS_BLOCKED = "/admin/users/blocked";
    String PATH_ADMIN_USER_STATUS = "/admin/users/status";
    String PATH_USERS_WAITING_APPROVAL = "/admin/users/waiting/approval";
    /**
     * Unlike most paths here, this one uses a hyphen in a segment. Keep it as is when copying the
     * pattern.
     */
    String PATH_PENDING_APPROVAL_COUNT = "/admin/users/pending-approval/count";
    String PATH_GET_PENDING_VERIFICATION_USERS = "admin/users/pending/verification";
    String PATH_USER_DELETE = "/admin/users/delete";
    String PATH_SEND_RESET_PIN_LINK = "/v1/pin/reset";
    String PATH_PIN_RESET = "/v1/pin/reset/update";
    String PATH_RESEND_OTP_VERIFICATION_LINK = "/resend/login/otp";
    String PATH_USER_VERIFICATION_CODE = "/get/user/verification/code";
    String PATH_PW_RESET_POLICY = "/tenant/passwordpolicy";
    String PATH_FORGOT_USERNAME = "/v3/username/forgot";
    String PATH_LOGIN_OTP = "/v3/groupe/login/otp";
    String PATH_LOGIN_OTP_VERIFY = "/v3/groupe/login/otp/verify";
    String PATH_CREDENTIALS_SET = "/v3/credentials/set";
    String PATH_GROUPE_SIGIN = "/v1/groupe/sign";
    String PATH_USER_REGISTERED_EMAIL = "/get/user/registered/email";
    String PATH_PIN_REGISTER = "/v4/groupe/user/register";
    String PATH_OTP_VERIFICATION = "/v4/groupe/user/verify";
    String PATH_PIN_LOGIN = "/v1/groupe/login/pin";
    String PATH_CREATE_PIN = "/set/pin";
    String PATH_CHANGE_PIN = "/v3/pin/update";


    /**
     * Email and mobile list path
     */
    String PATH_EMAIL_MOBILE_LIST = "/user/email_mobile/list";
    String PATH_PW_UPDATE = "/v3/password/update";
    String PATH_PW_UPDATE_HYBRID = "/wso2/password/update";
    String PATH_FORGOT_PW_UPDATE = "/v3/password/reset/update";
    String PATH_FORGOT_PW = "/v3/password/reset";
    String PATH_FORGOT_PW_HYBRID = "/wso2/password/reset";
    String PATH_FORGOT_PW_UPDATE_HYBRID = "/wso2/password/reset/update";
    String PATH_GROUPE_LOGIN_INFO = "/v3/groupe/login/info";
    String PATH_GROUPE_LOGIN_PW = "/v3/groupe/login/password";
    String PATH_CONSENT_SAVE = "/user/consent/save";
    String PATH_CONSENT_CHECK = "/user/consent/check";

    String PATH_RESET_PUSH_NOTIFICATION = "/user/notifications/reset";
}
