package com.garrivik.milestone.utils.uploadProgress;

/**
 * Bus event: the upload of this chat was cancelled, so the unsent chat is to be removed.
 */
public class DeleteChatToUpload {
    private final String chatId;

    public DeleteChatToUpload(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }
}
