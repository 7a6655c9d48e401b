package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BotPostData")

public class BotPostData extends Model {
    private BotPostActions actions;
    private BotPostCustomData customData;

    public BotPostActions getActions() {
        return actions;
    }

    public BotPostCustomData getCustomData() {
        return customData;
    }

    public void setActions(BotPostActions actions) {
        this.actions = actions;
    }
}
