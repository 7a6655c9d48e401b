package com.garrivik.milestone.core.apps;

/**
 * Request paths, also used as keys in the parser and service maps.
 */
public interface IFlavorAppService {

    String PATH_APP_UPDATE_CHECK = "/app/version/check";

    String PATH_APP_CONFIG = "/app/config";

    String PATH_CHANNEL_APPS_LIST = "/apps/info"; //GET APP LIST: Using Plugin id

    String PATH_CHANNEL_CHANNELS_APPS_LIST = "/v3/channel/apps/list"; //GET APP LIST: Using Spot id

    String PATH_APP_USAGE = "/user/appuse";

    String PATH_APP_GET_NOTIFICATIONS = "/user/notification/settings";

    String PATH_APP_UPDATE_NOTIFICATIONS = "/user/notification/settings/update";

}
