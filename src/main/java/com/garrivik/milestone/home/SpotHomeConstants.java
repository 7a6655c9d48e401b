/*
 * Holds integer ids that name home-screen fragments and Android string resource ids for the tab
 * titles.
 */
package com.garrivik.milestone.home;

import com.garrivik.R;

public class SpotHomeConstants {

    /**
     * Fragment ids only need to be distinct from one another so they can be compared or switched
     * on.
     */
    public static final int GROUP_FRAGMENT = 16;
    public static final int CHAT_FRAGMENT = 17;
    public static final int WEB_APS_LIST_FRAGMENT = 18;
    public static final int SPOT_BOT_LIST_FRAGMENT = 19;
    public static final int WEB_APS_SCROLL_FRAGMENT = 21;
    public static final int HOME_NAVIGATE_FRAGMENT = 23;
    public static final int FEED_TAB_FRAGMENT = 24;
    public static final int ACTIONS_FEED_FRAGMENT = 25;

    // SPOT CALL TABS NAME

    public static final int TAB_NAME_ACTIVITY = R.string.menu_item_name_activity;
    /**
     * These are resource ids, not text; the displayed title comes from resolving them through
     * Android resources.
     */
    public static final int TAB_NAME_ALLERTS = R.string.menu_item_name_alerts;
    public static final int TAB_NAME_GROUPS = R.string.menu_item_name_groups;
    public static final int TAB_NAME_APPS = R.string.menu_item_name_apps;
    public static final int TAB_NAME_CHAT = R.string.menu_item_name_chat;
    public static final int TAB_NAME_SPOTBOT = R.string.menu_item_name_spot_bot;

    /**
     * Also a fragment id, and distinct from the others above.
     */
    public static final int POST_LIST_FRAGMENT = 15;
}
