/*
 * Caches one spot's JSON text as an ActiveAndroid row keyed by spot id.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SpotInfo")

public class SpotInfo extends Model {
    /**
     * REPLACE on conflict means saving a spotId already stored replaces its row, so there is one
     * row per spot.
     */
    @Column(name = "spotId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String spotId;
    @Column(name = "spotInfoJson")
    private String spotInfoJson;

    public SpotInfo() {
    }

    public SpotInfo(String spotId, String spotInfoJson) {
        this.spotId = spotId;
        this.spotInfoJson = spotInfoJson;
    }

    public String getSpotInfoJson() {
        return spotInfoJson;
    }
}
