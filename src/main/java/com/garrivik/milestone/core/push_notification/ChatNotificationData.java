package com.garrivik.milestone.core.push_notification;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One chat message shown in a chat notification; rows share the notification's id and name the
 * user they came from.
 */
@Table(name = "chat_notification")
public class ChatNotificationData extends Model {

    @Column(name = "chat_notification_id")
    private int chatNotificationId;
    @Column(name = "target_Id")
    private String targetId;
    @Column(name = "chat_message")
    private String chatMessage;

    public ChatNotificationData() {
    }

    public String getChatMessage() {
        return chatMessage;
    }
}
