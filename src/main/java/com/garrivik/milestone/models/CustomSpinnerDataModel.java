/*
 * Holds one BotPostControlOptions value, which setData replaces each call.
 */
package com.garrivik.milestone.models;

public class CustomSpinnerDataModel {
    private BotPostControlOptions data;

    public void setData(BotPostControlOptions data) {
        this.data = data;
    }
}
