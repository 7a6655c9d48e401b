package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "BotPost")

public class BotPost extends Model {
    private List<BotPostData> data;

    public List<BotPostData> getData() {
        return data;
    }

    public void setData(List<BotPostData> data) {
        this.data = data;
    }
}
