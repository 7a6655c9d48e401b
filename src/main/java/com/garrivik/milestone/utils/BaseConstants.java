/*
 * Holds the app's shared values: numeric error codes, string keys and tags, view-type numbers for
 * feed and chat rows, request paths, feature switches and status texts. It also has one method,
 * getAppAuth, which picks the sign-in mode from a build setting and, for NATIVE builds, from a
 * stored preference. Most members are static final and initialised with constant expressions, so
 * the compiler copies their values into every class that reads them. A number of static Strings
 * are not final and can be reassigned at runtime, and USER_UPDATE_INTERVAL belongs to each
 * instance. getAppAuth reads PreferenceManager on every call, so its result follows whatever
 * custom auth type is stored at that moment.
 */
package com.garrivik.milestone.utils;

import android.text.TextUtils;

import com.garrivik.milestone.prefs.PreferenceManager;

/**
 * this is the base constant file for application
 */
public class BaseConstants {

    /**
     * Error codes for server and app conditions. The 28 values in this block are all distinct, so
     * a switch over them has no duplicate labels. As static final ints they are constant
     * expressions, which makes them usable as case labels.
     */
    public static final int CODE_THUMBSIGNIN_ERROR = 1701;
    public static final int CODE_REGISTRATION_REQUIRED = 1702;
    public static final int CODE_SIGNIN_FAILED = 7009;
    public static final int CODE_UNAUTHORISED_ACCESS = 1708;
    public static final int CODE_UNAUTHORISED_ACCESS_2 = 1502;
    public static final int CODE_INVALID_VERIFICATION = 1504;
    public static final int CODE_INVALID_PASSCODE = 1309;
    public static final int CODE_SPOT_DELETED = 1707;
    public static final int CODE_REGISTRATION_FAILED = 1203;
    public static final int CODE_MOBILE_OR_EMAIL_ALREADY_REGISTERED = 12003;
    public static final int CODE_USERNAME_ALREADY_EXISTS = 12004;
    public static final int CODE_SENDSMS_ERROR = 2002;
    public static final int CODE_SPOT_NOT_FOUND = 1406;
    public static final int WRONG_CURRENT_PW = 14000;
    /**
     * 426 is also the HTTP status number for Upgrade Required, so it can coincide with a raw HTTP
     * status. Every other code in this block is 1022 or higher, which is outside the standard HTTP
     * status range.
     */
    public static final int CODE_APP_UPDATE_REQUIRED = 426;
    public static final int ERROR_NEW_DEVICE_LOGIN = 17008;
    public static final int CODE_USER_MOBILENUMBER_DOESNOTEXIST = 1310;
    public static final int CODE_UNAUTHORISED_DEVICE = 11080;
    public static final int CODE_INVITATION_DETAILS_NOT_FOUND = 1901;
    public static final int ERROR_CODE_BLOCKED_USER = 1208;
    public static final int SPAM_REPORT_EXIST = 1101;
    public static final int REPORT_COMMENT_DELETED = 1022;
    public static final int LIKING_DISABLED_SPOT = 1709;
    public static final int COMMENT_DISABLED_SPOT = 1710;
    public static final int LIKING_DISABLED_POST = 1711;
    public static final int COMMENT_DISABLED_POST = 1712;
    public static final int CODE_EMAIL_FLOODING = 11096;
    public static final int GROUP_ADMIN_NOT_FOUND = 11091;

    /**
     * Each BUNDLE_ value is the same text as its constant name, and no two are equal, so an entry
     * stored under one key can never be read back under another.
     */
    public static final String BUNDLE_RESTART_OFFLINE = "BUNDLE_RESTART_OFFLINE";
    public static final String BUNDLE_INVITE_USERS_STATUS_LIST = "BUNDLE_INVITE_USERS_STATUS_LIST";
    public static final String BUNDLE_INVITE_USERS_STATUS_COUNT = "BUNDLE_INVITE_USERS_STATUS_COUNT";
    public static final String BUNDLE_IMAGES = "BUNDLE_IMAGES";
    public static final String BUNDLE_VIDEOS = "BUNDLE_VIDEOS";
    public static final String BUNDLE_TEXT = "BUNDLE_TEXT";
    public static final String BUNDLE_DOCUMENTS = "BUNDLE_DOCUMENTS";
    /**
     * These boolean switches are compile-time constants, so the compiler resolves any branch
     * guarded by them inside the calling class. Changing one therefore takes effect only after
     * every class that reads it is recompiled, not just this one.
     */
    public static final boolean SHOW_BOT_IN_NAVIGATION_DRAWAER = true;
    public static final boolean SHOULD_CLEAR_COOKIE = true;
    public static final boolean IS_VIEW_DISABLED = false;
    public static final String SWITCH_SPOT = "SWITCH_SPOT";
    public static final String TAP_ON_SPOT = "TAP_ON_SPOT";
    public static final String TAP_IMAGE = "TAP_IMAGE";
    public static final String SIGN_IN = "sign_in";
    public static final String SIGN_IN_NEW = "sign_in_new";
    public static final String FROM_LOGIN = "FromLogin";
    public static final String FROM_PW = "FromPassword";
    public static final String FROM_OTP = "FromOTP";
    public static final String FROM_USERNAME = "FromUsername";
    public static final long LOCATION_TIMEOUT_DURATION = 3000;
    public static final int GPS_REQUEST = 4001;
    public static final String CORDOVA_VERSION = "1.0";
    /**
     * GETTING_LOCATION is static but not final, so it is not a constant expression. It is read at
     * runtime, any class can reassign it, and it cannot be used as a switch case label. The same
     * holds for each other non-final static String in this class.
     */
    public static String GETTING_LOCATION = "Getting location";
    public static final String VIEW_MICROAPPS = "MICROAPPS";
    public static final String VIEW_MICROAPPS_ONLY = "MICROAPPS_ONLY";
    public static final String VIEW_ACTIVITY = "ACTIVITY";
    public static final String IS_VALID_SESSION = "isValidSession";
    public static String VIEWORLIKE = "vieworlike";
    public static String FROM_SEARCH = "FromSearch";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String PDFDOCUENTURI = "uri";
    public static final String PDFURL = "url";
    public static final String CHANNEL_ID_KEY = "channelId";
    public static final String CHANNEL_NAME_KEY = "channelname";
    public static final String IS_FROM_CONTENT_SHARING = "IS_FROM_CONTENT_SHARING";
    public static final String IS_FROM_REPLY = "IS_FROM_REPLY";

    public static final int REQUEST_CODE_PHOTO_LIBRARY = 5001;

    public static final String CHANNEL_SECURITY_OFF = "OFF";
    public static final String CHANNEL_SECURITY_SHARED_PASSCODE = "SHARED_PASSCODE";
    /**
     * These feed type strings mix case: "post" is lower case while the others are upper case.
     * Comparisons with equals are case-sensitive, so a value must match exactly.
     * FEED_TYPE_STANDARD holds the same text, "NORMAL", as TYPEFACE_NORMAL.
     */
    public static String FEED_TYPE_LINK = "LINK";
    public static String FEED_TYPE_POST = "post";
    public static String FEED_TYPE_SPONSORED = "SPONSORED";
    public static String FEED_TYPE_STANDARD = "NORMAL";
    public static final String POST_CUE = "POST_CUE";
    public static final String REPORT_CUE_HELP = "reportCue";
    public static final String POST_CUE_HELP = "postCue";
    public static final String CHANGE_NAME = "CHANGE_NAME";
    public static final String HASH_TAG = "HASH_TAG";
    public static final String CHANGE_NAME_HELP = "changeName";
    public static final String HASH_TAG_HELP = "tagsAndMentions";

    public static final String RATE_US_HELP = "rateUs";
    public static final String APP_HAT_HELP = "appHat";
    public static final String SWITCH_SPOT_HELP = "switchSpot";
    public static final String TAP_SPOT_HELP = "tapSpot";
    public static final String HELP_SCREEN_NOT_SHOWN_TO_USER = "Help Screen not shown to user ";

    public static final String VIEW_DEFAULT = "Default";
    public static final String WEB = "WEB";
    /**
     * WEB_AUTH holds the same text as WEB, so comparing a string against either gives the same
     * result. getAppAuth matches on WEB.
     */
    public static final String WEB_AUTH = "WEB";
    /**
     * WSO2, NATIVE, WEB, WSO2_SINGLE and HYBRID are the stored spellings getAppAuth accepts. Each
     * one equals the name of one appAuth constant exactly, including case.
     */
    public static final String WSO2 = "WSO2";
    public static final String NATIVE = "NATIVE";
    public static final String HYBRID = "HYBRID";
    public static final String WSO2_SINGLE = "WSO2_SINGLE";
    public static final boolean SHOW_EMAIL_IN_MENTION = false;
    /**
     * SimpleDateFormat pattern in which T and Z are quoted, so Z is written and parsed as a plain
     * letter, not as a zone offset. The formatter's own time zone is what gets applied, so it must
     * be set to UTC for the text to mean UTC. The output length is fixed: 10 date characters, T, 8
     * time characters, a dot, 3 millisecond digits and Z, 24 characters in all.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * The alert, feed and user list page sizes are all 20.
     */
    public static final int ALERTS_PAGE_SIZE = 20;


    public static final int FEEDS_PAGE_SIZE = 20;
    /**
     * View-type numbers for feed rows. Together with the VIEW_TYPE_ values and the later
     * FEED_TYPE_ values, they use each integer from 0 to 21 exactly once. Each row kind therefore
     * maps to one distinct type, and a new kind must take 22 or higher.
     */
    public static final int FEED_TYPE_STANDARD_VIEW = 0;
    public static final int FEED_TYPE_LINK_VIEW = 1;
    public static final int FEED_TYPE_SPONSORED_VIEW = 2;
    public static final int FEED_TYPE_SPONSORED_NEWS_VIEW = 3;
    public static final int FEED_TYPE_SPONSORED_RECOGNITION_VIEW = 4;
    public static final int FEED_TYPE_SPONSORED_EVENT_ANNOUNCEMENT_VIEW = 5;
    public static final int FEED_TYPE_BOT_VIEW = 6;
    public static final int FEED_TYPE_USER_RESPONSE_VIEW = 7;

    public static final int FEED_TYPE_BOT_HORIZONTAL_VIEW = 8;
    public static final int FEED_TYPE_PROMOTED_POST_VIEW = 9;
    public static final int VIEW_TYPE_SPOT_IMAGE_HEADER = 10;
    public static final int VIEW_TYPE_SPOTBOT_HEADER = 11;
    public static final int VIEW_TYPE_SPOT_PROGRESS_LOADER = 12;
    public static final int VIEW_TYPE_SPOT_FEEDS_EMPTY = 13;
    public static final int VIEW_TYPE_SPOT_NO_INTERNET = 14;
    /**
     * These three are declared in descending order (17, 16, 15). Only the numbers distinguish
     * them; the order of declaration has no effect.
     */
    public static final int FEED_TYPE_BOT_TYPING_VIEW = 17;
    public static final int FEED_TYPE_FILE_POST_VIEW = 16;
    public static final int FEED_TYPE_VIDEO_POST_VIEW = 15;

    public static final int VIEW_TYPE_STICKY_POSTS_PROGRESS_LOADER = 20;
    public static final int VIEW_TYPE_STICKY_CONTAINER = 21;

    public static final String PAYLOAD_PIN_POST = "PIN_POST";
    public static final String PAYLOAD_UPDATE_VIEW_LIKE = "UPDATE_VIEW_LIKE";

    public static final String FULL_SCREEN_IMAGE_DETIALS = "fullScreenImageDetails";
    public static final String FROM_FEED_FRAGMENT = "fromFeedFragment";

    /**
     * These continue the view-type numbering with 18 and 19, between the values 15 to 17 above and
     * the sticky values 20 and 21.
     */
    public static final int FEED_TYPE_APPROVAL_POST_VIEW = 18;
    public static final int FEED_TYPE_UPDATE_APP = 19;

    public static final int USER_LIST_PAGE_SIZE = 20;

    public static final int REQUEST_FOR_QRCODE_FAILED = 501;
    public static final String LIKE_CUE = "LIKE_CUE";
    public static final String LIKE_COMMENT = "LIKE_COMMENT";
    public static final String COMMENT_ON_CUE = "COMMENT_ON_CUE";
    public static final String READCOUNT = "readCount";
    public static final String LIKECOUNT = "likeCount";
    public static final String VIEWCOUNT = "viewCount";
    /**
     * Eight colours as #RRGGBB hex strings, the form Android's Color.parseColor accepts. Valid
     * indexes are 0 to 7, so a larger number must be reduced first, for example 9 % 8 gives index
     * 1. The array reference is final but its elements are not, so any class can overwrite an
     * entry.
     */
    public static final String[] colorList = {
            "#FB963D",
            "#FFCA00",
            "#A6D321",
            "#4FDE97",
            "#3ACFF1",
            "#7986F2",
            "#AE56CD",
            "#DC4586"
    };

    public static final String SCROLL_PAGE = "SCROLL_PAGE";
    /**
     * Group kinds stored as upper-case text. Like CHANNEL_SECURITY_OFF and the other status
     * strings, they only match under an exact, case-sensitive comparison.
     */
    public static final String GATEDGROUP = "GATED";
    public static final String PUBLICGROUP = "PUBLIC";
    public static String CHAT_ID = "chat_id";

    public static String WM_DEV_SCANNER = "devScanner";
    /**
     * DIFFERENT_SPOT_DATA and CONFIG_UPDATE are used with their values exactly as written. Every
     * reader and writer must use the constant rather than retyping the text, or the keys will not
     * match.
     */
    public static final String DIFFERENT_SPOT_DATA = "diferentSpotData";
    public static final String DIFFERENT_DOMAIN = "differentWorksapce";

    public static final String PAYLOAD_SPONSORED_ACTION = "SPONSORED_ACTION";
    public static final String PAYLOAD_SPONSORED_ACTION_AND_ACCEPTCOUNT = "SPONSORED_ACTION_AND_ACCEPTCOUNT";
    public static final String PAYLOAD_SPONSORED_ACTION_REFRESH = "SPONSORED_ACTION_REFRESH";
    public static final String PAYLOAD_POST_REMOVED = "REMOVE";

    public static final String PAYLOAD_UPDATE_USER_INDEX = "UPDATE_USER_INDEX";

    public static final String PAYLOAD_UPLOAD_PROGRESS = "UPLOAD_PROGRESS";
    public static final String PAYLOAD_DELETE_CHAT = "DELETE_CHAT";

    public static final String TEMPLATE_APPROVAL = "APPROVAL";

    public static final String REST_TYPE = "REST_TYPE";
    /**
     * GET, POST and DELETE match HTTP method names. POST_CLOUD is not an HTTP method name.
     */
    public static final String REST_TYPE_GET = "GET";
    public static final String REST_TYPE_POST = "POST";
    public static final String REST_TYPE_POST_CLOUD = "POST_CLOUD";
    public static final String REST_TYPE_DELETE = "DELETE";

    /*Request type */
    public static final String REQUEST_TYPE = "request_type";
    public static final String REQUEST_TYPE_SOCKET = "SOCKET";
    public static final String REQUEST_TYPE_REST = "REST";

    public static final String SOCKET_TO_REST_ALLOWED = "socket_to_rest_allowed";
    public static final String SUPPORTED_REST_TYPE = "supported_rest_type";

    /**
     * One-letter keys for the id, data and path parts of a request or response. The three letters
     * are distinct from each other.
     */
    public static final String REQUEST_RESPONSE_ID = "i";
    public static final String REQUEST_RESPONSE_DATA = "d";
    public static final String REQUEST_RESPONSE_PATH = "p";

    public static String APP_NAME = "app_name";
    public static String APP_URL = "app_url";

    //user update interval
    public long USER_UPDATE_INTERVAL = 14400L;

    public static String INDEX = "index";
    public static String POST_ID = "post_id";

    public static final String PARCEL_CURRENT_CHANNEL = "current_channel";
    public static String IS_EDIT = "is_edit";
    public static String COMMENT_ID = "comment_id";
    public static String UPDATE_POST_IS_NULL = "update post is null";
    public static String MENU_ACTIVITY = "activity";
    /**
     * These status texts are English literals in code, not Android string resources, so the
     * resource system does not translate them. Being non-final, they can also be replaced by
     * assignment at runtime.
     */
    public static String SHAKING_HANDS_WITH_THE_NETWORK = "Shaking hands with the network";
    public static String ALMOST_DONE = "Discovering spots around you";
    public static final String ALMOST_DONE_FETCH_SPOT = "Getting Spot info";
    public static String COMMENT = "comment";
    public static String POST = "post";
    public static String MENU_TOC = "toc";
    public static String MENU_PRIVACY = "privacy";
    public static String CONFIG_UPDATE = "congiupdate";
    public static String CHECKING_YOUR_TOKEN_INFO = "Checking your token info";
    public static String CHECKING_YOUR_INFO = "Checking your info";
    public static String LIST_OF_INTERACTIONS = "listOfInteractions";
    public static String IS_TAP_ON_COMMENTS = "IS_TAP_ON_COMMENTS";
    public static String IS_FROM_READ_MORE = "IS_FROM_READ_MORE";
    public static final String VIEW_CUE_DETAILS = "VIEW_CUE_DETAILS";
    public static final String REPLY_TO_COMMENT_ID = "REPLY_TO_COMMENT_ID";
    public static final String PAYLOAD_UPLOAD_PROGRESS_REPLY = "UPLOAD_PROGRESS_REPLY";

    public static final String CAS_LOGOUT_URL = "";
    public static final String FORGOT_PW_URL = "";

    public static String ACTION = "action";
    public static final String APP_SIGNATURE = "3A908C6253CA011A09C8D6BB6BA05DEE3739C816FE2430FBE76A9CD4FBBCA29E";
    public static final String FLAVOUR_TAG_GARRIVIK = "garrivik";
    public static final String FLAVOUR_TAG_FLYDUBAI = "flydubai";
    public static final String FLAVOUR_TAG_LOOP = "loop";
    public static final String FLAVOUR_TAG_PMI = "pmi";
    public static final String FLAVOUR_TAG_GROUPE = "groupe";
    public static final String FLAVOUR_TAG_GVL = "gvl";


    public static String CHANNEL_ID = "channel_id";
    public static final String FEED_TYPE_PROMOTED_POST = "PROMOTED_POST";

    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String ATTACHMENT = "attachment";
    public static final String EMAIL = "email";
    public static final String MOBILE_NO = "mobilno";
    public static final String EMAIL_OR_MOBILE_NO = "email_or_mobile";

    public static final int REQUEST_CODE_USER_FORM = 1311;

    /**
     * The five NUDGE values share one custom scheme prefix and differ only in the part after it.
     * Telling them apart therefore means comparing the full string, not just the scheme.
     */
    public static final String NUDGE_CREATE_POST = "inappaction://post/create";
    public static final String NUDGE_CREATE_GROUP = "inappaction://group/create";
    public static final String NUDGE_OPEN_RECOGNITION = "inappaction://apps/recognition";
    public static final String NUDGE_OPEN_PROFILE = "inappaction://profile/pic/upload";
    public static final String NUDGE_USER_INVITE = "inappaction://invite";

    public static final String AT_MENTION = "AT_MENTION";

    /**
     * As with the switches above, these flags are inlined into callers at compile time, and
     * APP_COUNT_FOR_SEARCH is a fixed 0 in the same way.
     */
    public static final boolean IS_LANGUAGE_OPTION_PRESENT = true;
    public static final boolean IS_CHANGE_PIN_PRESENT = true;
    public static final boolean IS_SHARE_APP_PRESENT = true;
    public static final boolean IS_RATE_APP_PRESENT = true;
    public static final boolean IS_THIRD_PARTY_WEBAPP_OVERFLOW_ENABLED = true;
    public static final boolean IS_USER_DIRECTORY_ENABLED = true;
    public static final boolean IS_GRID_FILTER_PRESENT = true;
    public static final boolean IS_LOCAL_APP_SERACH = false;
    public static final boolean IS_LIST_APP_DEFAULT = false;
    public static final boolean IS_BOT_BUTTON_VISIBLE = false;
    public static final boolean IS_FAV_APP_BAR_VISIBLE = false;
    public static final boolean IS_PROFILE_EDIT_AVAILABLE = true;
    public static final boolean IS_PROFILE_NAME_EDITABLE = true;
    public static final boolean IS_ADMIN_INVITE_ENABLED = true;
    public static final boolean IS_BLOCK_DELETE_OPTION_ENABLED = true;
    public static final boolean SHOW_TIME_IN_SPONSORED = true;
    public static final boolean IS_SEARCH_ACTION_FAB_ENABLED = true;
    public static final int APP_COUNT_FOR_SEARCH = 0;

    public static final String GENERICFORM = "GENERICFORM";

    public static final String IMAGES_DIR_PATH = "Garrivik";

    public static final String TYPEFACE_BOLD = "BOLD";
    public static final String TYPEFACE_NORMAL = "NORMAL";
    public static final String TYPEFACE_ITALIC = "ITALIC";
    public static final String TYPEFACE_UNDERLINE = "UNDERLINE";

    public static final String PAYLOAD_CHECK_CHANGED = "CHECK_CHANGED";

    public static final String PAYLOAD_LIKE_POST = "LIKE_POST";

    public static final String PAYLOAD_COMMENT_LIKE = "COMMENT_LIKE";

    public static final String PAYLOAD_DELETE_COMMENT = "DELETE_COMMENT";
    public static final String PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED = "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED";
    public static final String PAYLOAD_UPDATE_ERROR_MSSSAGE = "UPDATE_ERROR_MESSAGE";
    public static final String RESULT = "result";
    public static final String TEMPLATE_CARD = "CARD";
    public static final String TASK_ERROR_MEASSAGE = "You can not Accept / Reject, Task picked by someone else";

    /**
     * ACTION_TYPE_GET has the same text as REST_TYPE_GET. A string holding GET matches both sets,
     * so which set it belongs to has to come from where it is used, not from its text.
     */
    public static final String ACTION_TYPE_GET = "GET";
    public static final String ACTION_TYPE_SUBMIT = "SUBMIT";
    public static final String ACTION_TYPE_POST_WITH_IMAGE = "POST_IMAGE";
    public static final String ACTION_TYPE_CHAT_POST_WITH_IMAGE = "CHAT_POST_IMAGE";
    public static final String ACTION_TYPE_PROFILE_PIC_WITH_IMAGE = "PROFILE_PIC_IMAGE";
    public static final String ACTION_TYPE_NAVIGATE = "NAVIGATE";
    public static final String ACTION_TYPE_INAPPACTION = "INAPPACTION";

    public static final String ACTION_TYPE_GENERAL = "GENERAL";
    public static final String ACTION_TYPE_LIKE = "LIKE";

    /**
     * Chat row types are all distinct but not assigned in declaration order: the video repeats
     * take 11 and 13, and the contact types run repeat-first from 25 to 28. Code that maps them to
     * layouts should name each value rather than rely on ranges.
     */
    public static final int CHAT_SELF = 0;                      //when message is send by self
    public static final int CHAT_OTHERS = 1;                    //when message is send by Others
    public static final int CHAT_SELF_REPEAT = 2;               //when message is send previously by self
    public static final int CHAT_OTHERS_REPEAT = 3;             //when message is send previously by Others
    public static final int CHAT_SELF_IMAGE = 4;                //when image is send by self
    public static final int CHAT_OTHERS_IMAGE = 5;              //when image is send by Others
    public static final int CHAT_OTHERS_IMAGE_REPEAT = 6;       //when image is send previously by others
    public static final int CHAT_SELF_IMAGE_REPEAT = 7;         //when image is send previously by self
    public static final int CHAT_USER_JOINED_INFO = 8;          //when user joined chat info message is received
    public static final int CHAT_SELF_VIDEO = 9;                //when video is send by self
    public static final int CHAT_OTHERS_VIDEO = 10;             //when video is send by others
    public static final int CHAT_OTHERS_VIDEO_REPEAT = 13;      //when video is send prevoiusly by others
    public static final int CHAT_SELF_VIDEO_REPEAT = 11;        //when video is send by self previously
    public static final int CHAT_SELF_FILE = 14;                // when file is send by self
    public static final int CHAT_OTHERS_FILE = 15;              // when file is receive by others
    public static final int CHAT_SELF_FILE_REPEAT = 16;         // when file is send by self[previously]
    public static final int CHAT_OTHERS_FILE_REPEAT = 17;       // when file is receive by others[previously]
    public static final int CHAT_DELETE = 18;                   // when message is deleted by user
    public static final int CHAT_DELETE_OTHERS = 19;            // when message is deleted by others
    public static final int CHAT_DELETE_OTHERS_REPEAT = 20;     // when message is deleted by others[previously]
    public static final int CHAT_SELF_LOCATION = 21;            //when loaction is send by self.
    public static final int CHAT_SELF_LOCATION_REPEAT = 22;     //when location is send by[previously]
    public static final int CHAT_OTHER_LOCATION = 23;           //when location is recieved by others.
    public static final int CHAT_OTHER_LOCATION_REPEAT = 24;    //when location is recieved by others[previously]
    public static final int CHAT_SELF_CONTACT_REPEAT = 25;      //when contact is send by self[previously]
    public static final int CHAT_OTHER_CONTACT_REPEAT = 26;             //when contact is recieved by others[previously]
    public static final int CHAT_SELF_CONTACT = 27;             //when contact is send by self
    public static final int CHAT_OTHER_CONTACT = 28;             //when contact is recieved by others


    public static final String FEED_LIST_PAGE = "feedListPage";
    public static final String SPOT_LIST_PAGE = "spotListPage";
    public static final String SPOTS_LIST = "spots_list";
    public static final String SKIP_BG_CHECK = "skipBackgroundCheck";
    public static final String APP_COUNT_PAYLOAD = "APP_COUNT_PAYLOAD";
    public static final String APP_LAUNCH = "APP_LAUNCH";
    public static final String APP_HAT_CLICK = "APP_HAT_CLICK";

    public static final String PERSONAL_PERSONA_CHANNEL_ID = "5ed9cd47322f3d6beb51c302";
    public static final String PUBLIC_PERSONA_CHANNEL_ID = "5ed9cd47322f3d6beb51c301";
    /**
     * Joined statuses are lower-case text and match only under an exact comparison.
     */
    public static final String JOINED_STATUS_JOINED = "joined";
    public static final String JOINED_STATUS_PENDING = "pending";
    public static final String JOINED_STATUS_REJECTED = "rejected";

    /**
     * These feature names mix underscores and hyphens (login_invitation next to pin-reset and
     * password-reset), so each must be matched character for character.
     */
    public static final String BRANCH_FEATURE_INVITATION = "invitation";
    public static final String BRANCH_FEATURE_LOGIN_INVITATION = "login_invitation";
    public static final String BRANCH_FEATURE_VERIFICATION = "verification";
    public static final String BRANCH_FEATURE_PIN_RESET = "pin-reset";
    public static final String BRANCH_FEATURE_PW_RESET = "password-reset";
    public static final String BRANCH_ADMIN_VERIFICATION = "admin_verification";
    public static final String BRANCH_USER_VERIFICATION = "user_verification";
    public static final String BRANCH_FEATURE_LAUNCH_SPOT = "launch_spot";
    public static final String BRANCH_DESKTOP_DOWNLOAD_APP_LINK = "download_app";
    public static final String BRANCH_FEATURE_POSTDETAIL = "postdetail";

    public static final String HTTP_GARRIVIK_COM = "http://dev.enterprise.example";

    //GarriVik Bot url
    public static final String PATH_CHANNEL_BOT_CHAT = "/bot/action";
    /**
     * Each path begins with a slash and has no trailing slash, so joining one to a base address
     * that already ends in a slash gives a double slash. PATH_CHANNEL_INFO is the only one with a
     * version segment.
     */
    public static final String PATH_CHANNEL_GET_POSTS = "/posts";

    public static final String PATH_CHANNEL_INFO = "/v2/channels";
    public static final String PATH_CHANNEL_FETCH_FEED_FOR_CHATS = "/chat/messages";
    public static final String PATH_CHANNEL_POST_CREATE = "/post/create";

    public static final String PATH_CHANNEL_SPAM_TYPE = "/spamtypes";
    public static final String PATH_CHANNEL_USER_VERIFY = "/user/verify";
    public static final String PATH_CHANNEL_APPS_LIST = "/apps/info";
    public static final String PATH_SEARCH_USER = "/search/user";

    public static final int TEMPLATE_VERSION = 3;

    /**
     * The closing tag is matched as literal text, underscores included.
     */
    public static final String USER_CLOSE_TAG = "</__sc_user__>";

    public static final String UPLOAD_TYPE_COVER = "cover";
    public static final String UPLOAD_TYPE_LOGO = "logo";

    //Feedback share
    public static final String FEEDBACK_MAIL_NON_PROD_RELEASE = "dev@company.example";
    public static final String FEEDBACK_MAIL_PROD_RELEASE = "support@company.example";

    public static final String CUE_CREATION_PAGE = "cueCreationPage";

    public static final String SORTING_ORDER_UPDATED = "UPDATED";
    /**
     * Download states use the values 0 to 3, declared out of order. For the sort constants the
     * sign gives the direction: multiplying a comparison result of 5 by SORT_DESCENDING gives -5,
     * which reverses the order.
     */
    public static final int DOWNLOAD_AVAILABLE = 1;
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = -1;
    public static final String SORTING_ORDER_RECENT = "RECENT";
    public static final int DOWNLOAD_NOTAVAILABLE = 0;
    public static final int DOWNLOAD_INPROGRESS = 2;
    public static final int DOWNLOAD_INSTALLSTATE = 3;

    public static final String GALLERY = "gallery";
    public static final String CAMERA = "camera";

    public static final String STATUS_ONLINE = "ONLINE";
    public static final String STATUS_OFFLINE = "OFFLINE";


    public static final String KEYBOARD_CONTENT_SHARING_LOG_TAG = "KEYBOARD_CONTENT_SHARING_LOG_TAG";
    public static final String NOTIFICATION_SETTINGS_LOG_TAG = "NOTIFICATION_SETTINGS_LOG_TAG";
    public static final String CONTENT_SHARING_LOG_TAG = "CONTENT_SHARING_LOG_TAG";
    public static final String CREATE_SPOT_LOG_TAG = "CREATE_SPOT_LOG_TAG";


    /**
     * The notification types are non-final. NOTIFICATION_TYPE_OFF holds the same text, OFF, as
     * CHANNEL_SECURITY_OFF.
     */
    public static String NOTIFICATION_TYPE_ALL = "ALL";
    public static String NOTIFICATION_TYPE_OFF = "OFF";
    public static String NOTIFICATION_TYPE_SELF = "SELF";


    /**
     * IOSOCKET_TIMEOUT is a long and CONNECTION_TIMEOUT an int. If both are in the same unit, the
     * connection limit is six times the socket one (60000 against 10000).
     */
    public static final long IOSOCKET_TIMEOUT = 10000L;
    public static final int CONNECTION_TIMEOUT = 60000;
    /**
     * The request codes in this class (1, 501, 1311, 4001 and 5001) are distinct from one another,
     * so a result can be routed by its code alone.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    public static final String SCACTION_CHECKIN = "checkin";
    public static final String SCACTION_FEEDLIKE = "addlike";
    public static final String SCACTION_FEEDADD = "addfeed";


    public static String IDEABOX = "IDEABOX";

    /**
     * Keys and limit used for retries: "time" is paired with the limit 30, and "retry" is the name
     * used for a retry count.
     */
    public static final long RETRY_WAIT_TIME_LIMIT_VALUE = 30L;
    public static final String RETRY_WAIT_TIME_LIMIT_KEY = "time";
    public static final String REQUEST_RETRY_COUNT = "retry";

    /**
     * The constant names are identical to the five strings WSO2, NATIVE, WEB, WSO2_SINGLE and
     * HYBRID above, and that is what lets getAppAuth map a stored string to a constant.
     * appAuth.valueOf would give the same mapping for those names but throws
     * IllegalArgumentException for any other text, whereas getAppAuth falls back to NATIVE.
     */
    public enum appAuth {WSO2, NATIVE, WEB, WSO2_SINGLE, HYBRID}

    /**
     * Resolves the sign-in mode: the value set in GarriVikConstants, except that a NATIVE
     * build may be switched to another mode by a value stored in preferences.
     */
    public static appAuth getAppAuth() {
        // The starting value is GarriVikConstants.APP_AUTH. Every return below gives either this
        // value or one chosen from the stored preference.
        appAuth auth = GarriVikConstants.APP_AUTH;
        // Only a NATIVE build value looks at the preference. Any other build value is returned
        // unchanged, whatever is stored.
        if (BaseConstants.appAuth.NATIVE == auth) { //overriding check to capture custom authentication.
            String customAuth = PreferenceManager.getCustomAuthType();
            // TextUtils.isEmpty returns true for both null and an empty string. The check is
            // needed because a switch on a null String throws NullPointerException.
            if (!TextUtils.isEmpty(customAuth)) {

                // Matching is exact and case-sensitive. It works only because each case label is a
                // static final constant. A stored value with no matching case leaves the switch
                // and the method returns NATIVE. For example, a stored "HYBRID" returns HYBRID,
                // while "hybrid" or "WEB_AUTH" returns NATIVE.
                switch (customAuth) {
                    case BaseConstants.WEB:
                        return BaseConstants.appAuth.WEB;
                    case BaseConstants.WSO2:
                        return BaseConstants.appAuth.WSO2;
                    case BaseConstants.WSO2_SINGLE:
                        return BaseConstants.appAuth.WSO2_SINGLE;
                    case BaseConstants.HYBRID:
                        return BaseConstants.appAuth.HYBRID;
                    // This case returns the same value as the fallback below, because auth is
                    // already NATIVE on this path.
                    case BaseConstants.NATIVE:
                        return BaseConstants.appAuth.NATIVE;
                }
            }

        }

        // Reached when the build value is not NATIVE, or when the stored preference is null, empty
        // or unrecognised.
        return auth;

    }


    public static final String CONDITIONAL_CODE = "ConditionalCode";
    public static final String CONDITIONAL_CODE_FLYDUBAI = "Conditional Code FOR FLYDUBAI";
    public static final String CONDITIONAL_CODE_GARRIVIK = "Conditional Code FOR GARRIVIK";
    public static final String CONDITIONAL_CODE_PMI = "Conditional Code FOR PMI";
    public static final String CONDITIONAL_CODE_LOOP = "Conditional Code FOR LOOP";
    public static final String HTTPS_API_2_BRANCH_IO_V_1_URL = "https://api2.branch.io/v1/url";
    /**
     * The tilde is part of the FEATURE key and must be kept wherever the key is written or
     * compared.
     */
    public static final String FEATURE = "~feature";

}
