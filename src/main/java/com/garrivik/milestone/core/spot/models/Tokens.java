package com.garrivik.milestone.core.spot.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SPOT_TOKENS")

public class Tokens extends Model {
    private ActionsCookieParams actionCookieParams;

    public ActionsCookieParams getActionCookieParams() {
        return actionCookieParams;
    }
}
