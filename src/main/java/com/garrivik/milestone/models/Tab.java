package com.garrivik.milestone.models;

public class Tab {
    private int tabType;
    /**
     * String resource id of the tab's title.
     */
    private int tabName;
    /**
     * Drawable resource id of the tab's icon.
     */
    private int tabIcon;

    public Tab() {
    }

    public Tab(int tabType, int tabName, int tabIcon) {
        this.tabType = tabType;
        this.tabName = tabName;
        this.tabIcon = tabIcon;
    }

    public int getTabType() {
        return tabType;
    }

    public int getTabName() {
        return tabName;
    }

    public int getTabIcon() {
        return tabIcon;
    }
}
