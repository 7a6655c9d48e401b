package com.garrivik.milestone.home;

import com.garrivik.R;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a spot's home, in order, worked out from the spot's preferences. A tab's type is one
 * of the fragment ids of SpotHomeConstants.
 */
public class TabConfiguration {

    Spot currentSpot;
    private SpotHomeUtilsMemoryCache spotHomeUtils;
    private List<Tab> tabOrdering;

    public TabConfiguration(Spot currentSpot) {
        this.currentSpot = currentSpot;
    }

    public void setSpotHomeUtils(SpotHomeUtilsMemoryCache spotHomeUtils) {
        this.spotHomeUtils = spotHomeUtils;
    }

    /**
     * Works the tab order out again. A spot shown as micro apps has one tab, its apps with the
     * feed, chats and bots as cards among them (home navigation); "micro apps only" has the apps
     * alone (scrolling); otherwise the feed comes first (with groups inside it
     * when the spot has groups), then tasks when actions are on, chat unless it is off, the apps,
     * and the bots when the spot has any; a spot
     * shown as activity has its apps in the scrolling list.
     */
    public List<Tab> dynamicTabSequence() {
        List<Tab> tabs = new ArrayList<>();
        SpotPrefrences preferences = currentSpot.getPreferences();
        String appearanceType = preferences != null ? preferences.getAppearanceType() : null;
        if (ObjectHelper.isSame(appearanceType, "MICROAPPS")) {
            tabs.add(new Tab(SpotHomeConstants.HOME_NAVIGATE_FRAGMENT, SpotHomeConstants.TAB_NAME_APPS, R.drawable.web_app_placeholder));
        } else if (ObjectHelper.isSame(appearanceType, BaseConstants.VIEW_MICROAPPS_ONLY)) {
            // The apps alone, in the scrolling list (which then keeps no room for a bottom bar).
            tabs.add(new Tab(SpotHomeConstants.WEB_APS_SCROLL_FRAGMENT, SpotHomeConstants.TAB_NAME_APPS, R.drawable.web_app_placeholder));
        } else {
            if (Utils.hasGroups()) {
                tabs.add(new Tab(SpotHomeConstants.FEED_TAB_FRAGMENT, SpotHomeConstants.TAB_NAME_ACTIVITY, R.drawable.activity_grid));
            } else {
                tabs.add(new Tab(SpotHomeConstants.POST_LIST_FRAGMENT, SpotHomeConstants.TAB_NAME_ACTIVITY, R.drawable.activity_grid));
            }
            if (spotHomeUtils != null && spotHomeUtils.isActionEnabled()) {
                tabs.add(new Tab(SpotHomeConstants.ACTIONS_FEED_FRAGMENT, R.string.menu_item_name_tasks, R.drawable.ic_tab_tasks));
            }
            if (preferences == null || preferences.getChat_enabled() == null || preferences.getChat_enabled()) {
                tabs.add(new Tab(SpotHomeConstants.CHAT_FRAGMENT, SpotHomeConstants.TAB_NAME_CHAT, R.drawable.chat_grid));
            }
            // A spot shown as activity lists its apps in the scrolling list with its quick actions.
            tabs.add(new Tab(ObjectHelper.isSame(appearanceType, BaseConstants.VIEW_ACTIVITY) ? SpotHomeConstants.WEB_APS_SCROLL_FRAGMENT
                    : SpotHomeConstants.WEB_APS_LIST_FRAGMENT, SpotHomeConstants.TAB_NAME_APPS, R.drawable.web_app_placeholder));
            if (currentSpot.getNumber_of_bots() > 0) {
                tabs.add(new Tab(SpotHomeConstants.SPOT_BOT_LIST_FRAGMENT, SpotHomeConstants.TAB_NAME_SPOTBOT, R.drawable.bots_grid));
            }
        }
        tabOrdering = tabs;
        return tabs;
    }

    /**
     * The tabs as last worked out, worked out now if they never were.
     */
    public List<Tab> getTabOrdering() {
        if (tabOrdering == null) {
            dynamicTabSequence();
        }
        return tabOrdering;
    }

    /**
     * @return the pager index of the tab of this type, or -1 when the spot has no such tab
     */
    public int getTabIndexByType(int tabType) {
        List<Tab> tabs = getTabOrdering();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabType() == tabType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the type of the tab at this pager index, or 0 outside the tabs
     */
    public int getTabTypeByIndex(int index) {
        List<Tab> tabs = getTabOrdering();
        return index >= 0 && index < tabs.size() ? tabs.get(index).getTabType() : 0;
    }
}
