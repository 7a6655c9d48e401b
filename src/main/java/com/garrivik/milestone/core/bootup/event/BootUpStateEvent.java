package com.garrivik.milestone.core.bootup.event;

/**
 * Boot-up state to act on. The four-value form also carries the title, detail and url of the
 * error that set it.
 */
public class BootUpStateEvent {
    private final int action;
    private String title;
    private String detail;
    private String url;

    public BootUpStateEvent(int action) {
        this.action = action;
    }

    public BootUpStateEvent(int action, String title, String detail, String url) {
        this.action = action;
        this.title = title;
        this.detail = detail;
        this.url = url;
    }

    public int getAction() {
        return action;
    }
}
