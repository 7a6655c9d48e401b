/*
 * Caches the preferences JSON for one spot as unparsed text in an ActiveAndroid row.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserPreferencesInfo")

public class UserPreferencesInfo extends Model {
    @Column(name = "preferencesJson")
    private String preferencesJson;
    /**
     * Unique with REPLACE, so there is one row per spotId and saving new preferences for a spot
     * overwrites the old row.
     */
    @Column(name = "spotId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String spotId;

    public UserPreferencesInfo() {
    }

    public UserPreferencesInfo(String spotId, String preferencesJson) {
        this.spotId = spotId;
        this.preferencesJson = preferencesJson;
    }

    public String getPreferencesJson() {
        return preferencesJson;
    }
}
