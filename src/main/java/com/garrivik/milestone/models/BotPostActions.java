package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "BotPostActions")

public class BotPostActions extends Model {
    private List<BotPostActionData> data;

    public List<BotPostActionData> getData() {
        return data;
    }

    public void setData(List<BotPostActionData> data) {
        this.data = data;
    }
}
