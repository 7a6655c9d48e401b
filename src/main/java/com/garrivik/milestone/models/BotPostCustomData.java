/*
 * Holds the list of inner custom data for a bot post; the list has no @Column, so ActiveAndroid
 * neither stores nor loads it.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "BotPostCustomData")

public class BotPostCustomData extends Model {
    private List<BotPostInnerCustomData> data;

    public List<BotPostInnerCustomData> getData() {
        return data;
    }

    public void setData(List<BotPostInnerCustomData> data) {
        this.data = data;
    }
}
