/*
 * Read-only login and logout URL strings; nothing here assigns them.
 */
package com.garrivik.milestone.models.response;

public class AppConfig {
    private String loginUrl;
    private String logoutUrl;

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }
}
