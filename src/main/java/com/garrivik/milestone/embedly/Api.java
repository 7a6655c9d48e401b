package com.garrivik.milestone.embedly;

import com.garrivik.milestone.utils.ServerUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Client of the Embedly oEmbed service, which describes a link (title, description, thumbnail)
 * for the link preview cards.
 */
public class Api {
    private static final String DEFAULT_HOST = "https://api.embed.ly";

    private final String userAgent;
    private final String key;
    private final String host;

    /**
     * @param userAgent User-Agent sent with the requests; empty for the default
     * @param key       the Embedly key
     * @param host      the service's address; null for Embedly's own
     */
    public Api(String userAgent, String key, String host) {
        this.userAgent = userAgent;
        this.key = key;
        this.host = host != null ? host : ServerUrls.of(DEFAULT_HOST);
    }

    /**
     * Asks for the oEmbed description of the link in params ("url", or several in "urls" joined
     * by commas); the other params are passed on as they are.
     *
     * @return one description object per link
     */
    public JSONArray oembed(Map<String, ?> params) throws IOException, JSONException {
        StringBuilder query = new StringBuilder("key=").append(encode(key));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // "urls" always answers with an array, as callers expect.
                String name = "url".equals(entry.getKey()) ? "urls" : entry.getKey();
                query.append('&').append(encode(name)).append('=').append(encode(String.valueOf(entry.getValue())));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(host + "/1/oembed?" + query).openConnection();
        try {
            if (userAgent != null && !userAgent.isEmpty()) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("oembed answered " + status);
            }
            Object answer = new JSONTokener(read(connection.getInputStream())).nextValue();
            if (answer instanceof JSONArray) {
                return (JSONArray) answer;
            }
            JSONArray array = new JSONArray();
            if (answer instanceof JSONObject) {
                array.put(answer);
            }
            return array;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
