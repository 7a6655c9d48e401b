/*
 * Holds the request paths for spot and channel operations, alerts, configuration, login and
 * notifications as string constants; it declares no methods, and ISpotService inherits these
 * constants.
 */
package com.garrivik.milestone.core.spot;

public interface IFlavorSpotService {

    String PATH_SPOT_ADMIN_DETAILS = "/spot/admin/details";

    String PATH_USER_CHANNEL_STATUS = "/get/user/channel/status";

    String PATH_HELP_TIPS = "/helptips";

    String PATH_CHANNEL = "/channel";

    /**
     * Channel lists have several paths side by side: this /v4 list, a wso2 list and a /v5 list,
     * plus a light wso2 variant below.
     */
    String PATH_CHANNEL_INFO = "/v4/channels";

    String PATH_CHANNEL_INFO_WSO2 = "/wso2/user/channels";

    String PATH_CHANNEL_INFO_GROUPE = "/v5/user/channels";

    String PATH_CHANNELS_WSO2_LITE = "/wso2/user/channels/light";

    String PATH_GET_CHANNEL = "/v4/channel";

    /**
     * Built from PATH_CHANNEL at compile time, so this is "/channel/exit"; changing PATH_CHANNEL
     * moves all six paths derived from it.
     */
    String PATH_CHANNEL_EXIT = PATH_CHANNEL + "/exit";

    String PATH_CHANNEL_JOIN = PATH_CHANNEL + "/join";

    String PATH_CHANNEL_LEAVE = PATH_CHANNEL + "/leave";

    String PATH_UPDATE_LOGO_AND_COVER = PATH_CHANNEL + "/branding/update";

    String PATH_UPDATE_ACTIONS_ENABLED = PATH_CHANNEL + "/actions/enable";

    String PATH_UPDATE_CHANNEL_PREFERENCE = PATH_CHANNEL + "/preferences/update";

    /**
     * Not built from PATH_CHANNEL, although it sits among the channel update paths.
     */
    String PATH_UPDATE_ROLE_PERMISSION = "/role/update/broadcast";

    String PATH_APP_CONFIG = "/app/config";

    String PATH_WSO2_LOGIN_URL = "/wso2/loginurl/bydomain";

    String PATH_SPOT_LAUNCH_URL = "/spot/launch_url";

    String PATH_ENTERPRISE_SPOT_INFO = "/v4/enterprise/spot";

    String PATH_CHANNEL_CREATE = "/v2/channel/create";

    String PATH_UNREAD_ALERT_COUNT = "/get/unread/alerts/count";

    String PATH_USER_ALERTS_READALL = "/user/alerts/readall";

    String PATH_USER_ALERTS = "/user/alerts";

    String PATH_CHANNEL_USER_ALERTS_ADD = "/user/alerts/add";

    String PATH_ALERTS_SEEN = "/alerts/seen";

    String PATH_USER_ALERTS_READ_SELECTED = "/user/alerts/read/selected";

    String PATH_USER_LOGOUT = "/user/logout";

    /**
     * Get and update of notification settings share the /v2 prefix, and the update path adds
     * /update.
     */
    String PATH_APP_GET_NOTIFICATIONS = "/v2/user/notification/settings";
    String PATH_APP_UPDATE_NOTIFICATIONS = "/v2/user/notification/settings/update";

    String PATH_ACTION_TAB_UNREAD_COUNT = "/workflow/tasks/count/unread";
    String PATH_ACTIONS_TAB_COUNT = "/action/feed/notify";
}
