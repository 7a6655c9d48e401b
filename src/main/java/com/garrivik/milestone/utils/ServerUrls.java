package com.garrivik.milestone.utils;

/**
 * Server addresses the app names (REST base, upload and bundle hosts, login pages) keep their
 * given value unless the setting "garrivik.http" names another host, e.g. a backend on this machine.
 */
public final class ServerUrls {

    private ServerUrls() {
    }

    /** The given address, with its scheme and host taken from the "garrivik.http" setting when set. */
    public static String of(String url) {
        String host = System.getProperty("garrivik.http");
        return host == null ? url : host + url.replaceFirst("^[a-z]+://[^/]*", "");
    }
}
