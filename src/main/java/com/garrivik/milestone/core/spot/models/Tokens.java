/*
 * ActiveAndroid model bound to the SPOT_TOKENS table that carries action cookie parameters and,
 * being Serializable, can be passed through Java serialization.
 */
package com.garrivik.milestone.core.spot.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "SPOT_TOKENS")

public class Tokens extends Model implements Serializable {
    private ActionsCookieParams actionCookieParams;

    public ActionsCookieParams getActionCookieParams() {
        return actionCookieParams;
    }
}
