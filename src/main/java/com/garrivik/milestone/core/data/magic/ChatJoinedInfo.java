/*
 * Caches the joined-chats JSON for one spot as unparsed text in an ActiveAndroid row.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ChatJoinedInfo")

public class ChatJoinedInfo extends Model {
    @Column(name = "chatJoinedInfoJson")
    private String chatJoinedInfoJson;
    /**
     * Unique with REPLACE, so there is at most one row per spotId and saving again overwrites the
     * cached JSON.
     */
    @Column(name = "spotId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String spotId;

    public ChatJoinedInfo() {
    }

    public ChatJoinedInfo(String spotId, String chatJoinedInfoJson) {
        this.spotId = spotId;
        this.chatJoinedInfoJson = chatJoinedInfoJson;
    }

    public String getChatJoinedInfoJson() {
        return chatJoinedInfoJson;
    }
}
