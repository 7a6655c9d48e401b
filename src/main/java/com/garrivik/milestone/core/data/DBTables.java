/*
 * Gathers string constants in one interface so other code can refer to a fixed name such as
 * DBTables.POST instead of repeating the literal. Interface fields are implicitly public static
 * final, so each value is a compile-time constant and can be used by a class directly or by
 * implementing the interface.
 */
package com.garrivik.milestone.core.data;

/**
 * Declares no methods, so implementing it only adds these constants to a class's scope.
 */
public interface DBTables {
    /**
     * Most values repeat the constant's name in CamelCase, for example CHAT_INFO holds ChatInfo;
     * the exceptions are noted where they occur.
     */
    String CHATS = "Chats";
    String CHAT_INFO = "ChatInfo";
    String CHAT_EXPLORE_INFO = "ChatExploreInfo";
    String CHAT_JOINED_INFO = "ChatJoinedInfo";
    String POST = "Post";
    String POST_INFO = "PostInfo";
    String ACTION = "Action";
    String SPOT = "Spot";
    String SPOT_INFO = "SpotInfo";
    /**
     * The value differs from the constant name: SCLOCATIONS holds SpotLocation.
     */
    String SCLOCATIONS = "SpotLocation";
    String NEW_USER = "NewUser";
    String CREATE_USER = "CreateUser";
    String USER_REGISTER = "UserRegister";
    String NEW_COMMENT = "NewComment";
    String COMMENT_INFO = "CommentInfo";
    String ATTACHMENT = "Attachment";
    String APPROVAL_DATA = "ApprovalData";
    String APPROVAL_ORDER_DATA = "ApprovalOrderData";
    String APPROVAL_CC_USER_DATA = "ApprovalCCUserData";
    String APPROVAL_STATUS_DATA = "ApprovalStatusData";
    String USER_DETAIL = "UserDetail";
    String USER_PREFERENCES_INFO = "UserPreferencesInfo";
    String GROUP_INFO = "GroupInfo";
    String GROUP_DATA_INFO = "GroupDataInfo";
    String GROUP_POST_INFO = "GroupPostInfo";
    String EMBEDLY_INFO = "EmbedlyInfo";
    String SPONSORED_DATA = "SponsoredData";
    String WEBAPP_INFO = "WebAppInfo";
    String WEB_DATA_INFO = "WebDataInfo";
    //Offline Request DB
    String OFFLINE_REQUEST = "OfflineRequest";

    //Activity Feed
    String ACTIVITY_FEED = "ActivityFeed";
    String ACTIVITY_FEED_INFO = "ActivityFeedInfo";
    //Spot Preferences
    String SPOT_PREFERENCES = "SpotPreferences";
    String SCHEDULED_APP_DATA = "ScheduledAppData";
    /**
     * The value drops the SCHEDULED part of the constant name and is UserListData.
     */
    String SCHEDULED_USERLIST_DATA = "UserListData";
    String TEMPLATE_DATA = "TemplateData";
    String LANGUAGES = "Languages";
    String SPOT_THEME = "SpotTheme";
    /**
     * The value keeps a lowercase d, CustomUserdetails, and Java string equality is
     * case-sensitive, so CustomUserDetails would be a different value.
     */
    String CUSTOM_USER_DETAILS = "CustomUserdetails";
    //Help tips rules stored on client
    String HELP_TIPS_RULES = "HelpTipsRules";

    String SPOT_NOTIFICATION_SETTINGS = "SpotNotificationSettings";

    /**
     * These two values use lower-case words joined by an underscore, unlike the CamelCase values
     * around them.
     */
    String CHAT_NOTIFICATION_DATA = "chat_notification";
    String POST_NOTIFICATION_DATA = "post_notification";
    String USER_SPOT_ACCESS = "UserSpotAccess";

    String APP_USAGE_SESSION = "AppUsageSession";

    //Bots
    String BOT_POST = "BotPost";
    String BOT_POST_CONTENT = "BotPostContent";
    String BOT_POST_CONTROL_DATA = "BotPostControlData";
    String BOT_POST_CONTROL_OPTIONS = "BotPostControlOptions";
    String BOT_POST_ACTIONS = "BotPostActions";
    String BOT_POST_STYLE = "BotPostStyle";
    String BOT_POST_ACTION_STYLE = "BotPostActionStyle";
    String BOT_POST_NORMAL_STYLE = "BotPostNormalStyle";
    String BOT_POST_RESPONSE_STYLE = "BotPostResponseStyle";
    String BOT_POST_SELECTED_STYLE = "BotPostSelectedStyle";
    String BOT_POST_DATA = "BotPostData";
    String BOT_POST_ACTION_DATA = "BotPostActionData";
    String BOT_POST_ACTION_CONTROL_DATA = "BotPostActionControlData";
    String BOT_POST_CUSTOM_DATA = "BotPostCustomData";
    String BOT_POST_INNER_CUSTOM_DATA = "BotPostInnerCustomData";
    /**
     * The constant itself is named in CamelCase, so references read DBTables.SessionCookie.
     */
    String SessionCookie = "SessionCookie";
    String USER_LAST_SEEN_ACTIVITY = "UserLastSeenActivity";

    /**
     * The value is upper case with an underscore, the same text as the constant name.
     */
    String SPOT_TOKENS = "SPOT_TOKENS";
    String TEMPLET_INFO = "TempletInfo";
    String ORIGINAL_POST_INFO = "OriginalPostInfo";

    String TRANSLATE = "Translate";
    String TRANSLATION = "Translation";

}
