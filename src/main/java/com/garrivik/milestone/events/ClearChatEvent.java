package com.garrivik.milestone.events;

public class ClearChatEvent {
    private final String target;
    private final int clearUpto;
    private final boolean group;

    public ClearChatEvent(String target, int clearUpto, boolean group) {
        this.target = target;
        this.clearUpto = clearUpto;
        this.group = group;
    }

    /**
     * The chat service posts this event only when the server has cleared the chat, so it always
     * reports success and carries no error message.
     */
    public boolean isSucess() {
        return true;
    }

    public String getMessage() {
        return null;
    }
}
