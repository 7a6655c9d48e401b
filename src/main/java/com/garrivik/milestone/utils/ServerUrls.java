package com.garrivik.milestone.utils;

/**
 * Server addresses the app names (REST base, upload and bundle hosts, login pages) keep their
 * given value unless the setting "garrivik.http" names another host, e.g. a backend on this machine;
 * another service's addresses (the translation service's) follow a setting of their own.
 */
public final class ServerUrls {

    private ServerUrls() {
    }

    /** The given address, with its scheme and host taken from the "garrivik.http" setting when set. */
    public static String of(String url) {
        return of(url, "garrivik.http");
    }

    /** The given address, with its scheme and host taken from the named setting when set. */
    public static String of(String url, String setting) {
        String host = System.getProperty(setting);
        return host == null ? url : host + url.replaceFirst("^[a-z]+://[^/]*", "");
    }
}
