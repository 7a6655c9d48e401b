/*
 * Caches one chat explore JSON document per spot as an ActiveAndroid row, storing the JSON as
 * unparsed text.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ChatExploreInfo")

public class ChatExploreInfo extends Model {
    @Column(name = "chatExploreInfoJson")
    private String chatExploreInfoJson;
    /**
     * Unique with REPLACE, so saving a second row for the same spotId replaces the first.
     */
    @Column(name = "spotId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String spotId;

    public ChatExploreInfo() {
    }

    public ChatExploreInfo(String spotId, String chatExploreInfoJson) {
        this.spotId = spotId;
        this.chatExploreInfoJson = chatExploreInfoJson;
    }

    public String getChatExploreInfoJson() {
        return chatExploreInfoJson;
    }
}
