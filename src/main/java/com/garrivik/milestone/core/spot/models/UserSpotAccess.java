/*
 * ActiveAndroid row that keeps, for one spot, the user's access token and point total. The setters
 * fill a model before it is saved, and the getters read a stored one back.
 */
package com.garrivik.milestone.core.spot.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserSpotAccess")

public class UserSpotAccess extends Model {
    /**
     * The unique constraint with REPLACE makes a save for a spotId already in the table replace
     * that row, so each spot keeps at most one row.
     */
    @Column(name = "spotId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String spotId;
    @Column(name = "token")
    private String token;
    @Column(name = "userPoints")
    private long userPoints;

    public String getToken() {
        return token;
    }

    public long getUserPoints() {
        return userPoints;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserPoints(long userPoints) {
        this.userPoints = userPoints;
    }
}
