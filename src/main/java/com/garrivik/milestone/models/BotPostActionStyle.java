/*
 * Groups response, normal and selected styles for a bot action. None of them is a column, only
 * response is readable, and Serializable lets the style be parcelled.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "BotPostActionStyle")

public class BotPostActionStyle extends Model implements Serializable {
    private ResponseStyle response;
    private NormalStyle normal;
    private SelectedStyle selected;

    public ResponseStyle getResponse() {
        return response;
    }
}
