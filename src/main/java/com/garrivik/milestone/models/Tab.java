package com.garrivik.milestone.models;

public class Tab {
    private int tabType;

    public int getTabType() {
        return tabType;
    }
}
