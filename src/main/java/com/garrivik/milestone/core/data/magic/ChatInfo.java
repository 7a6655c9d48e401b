/*
 * Caches one chat's JSON text as an ActiveAndroid row, with the spot, sender, sync flag and
 * modification time kept beside it as separate columns.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.Date;

@Table(name = "ChatInfo")

public class ChatInfo extends Model {
    @Column(name = "chatInfoJson")
    private String chatInfoJson;
    @Column(name = "spotId")
    private String spotId;
    /**
     * Keyed by _chat with REPLACE on conflict, so a chat that is saved again replaces its row,
     * while several chats can share a spotId.
     */
    @Column(name = "_chat", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _chat;
    @Column(name = "sendersID")
    private String sendersID;
    /**
     * Stored by ActiveAndroid as an integer; a DatabaseManager query on this column can pass
     * true/false or "true"/"false".
     */
    @Column(name = "isSynced")
    private boolean isSynced;
    @Column(name = "modifiedAt")
    private Date modifiedAt;

    public ChatInfo() {
    }

    public ChatInfo(String spotId, String _chat, String sendersID, String chatInfoJson, boolean isSynced, Date modifiedAt) {
        this.spotId = spotId;
        this._chat = _chat;
        this.sendersID = sendersID;
        this.chatInfoJson = chatInfoJson;
        this.isSynced = isSynced;
        this.modifiedAt = modifiedAt;
    }

    public String getChatInfoJson() {
        return chatInfoJson;
    }
}
