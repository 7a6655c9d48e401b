package com.garrivik.milestone.utils;

import com.garrivik.milestone.models.helpscreens.HelpScreenResult;

/**
 * Counts the user's help-screen actions and answers which tooltip a page should show.
 */
public final class HelpScreenManager {

    private static volatile HelpScreenManager instance;

    private HelpScreenManager() {
    }

    public static HelpScreenManager getInsatance() {
        if (instance == null) {
            synchronized (HelpScreenManager.class) {
                if (instance == null) {
                    instance = new HelpScreenManager();
                }
            }
        }
        return instance;
    }

    /** Stores the new count of an action. */
    public void saveActions(String action, int count) {
        HelpScreenJSonCacheManager.getInstance().saveActionCount(action, count);
    }

    /**
     * The tooltip to show on a page, or null for none. The help tips fetched from the server
     * (HelpTipsModel) carry no rules in this app, so no page has a tooltip to show.
     */
    public HelpScreenResult showToolTip(String pageId) {
        SCLogsManager.getSCLogger().logDebug("No help tip for page " + pageId);
        return null;
    }
}
