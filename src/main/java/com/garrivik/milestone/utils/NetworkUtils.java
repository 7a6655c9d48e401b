package com.garrivik.milestone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.keiferstone.nonet.Monitor;

/**
 * Connectivity checks. The status last reported by the connectivity monitor
 * (NetworkMonitorCallback) counts first: after it reports a disconnection the network counts as
 * down until it reports otherwise. Before any report, the device's active network decides.
 */
public final class NetworkUtils {

    private static volatile int networkConnectionStatus;

    private NetworkUtils() {
    }

    public static void setNetworkConnectionStatus(int connectionStatus) {
        networkConnectionStatus = connectionStatus;
    }

    public static boolean isNetworkConnected() {
        if (networkConnectionStatus == Monitor.DISCONNECTED) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(AppHolder.getContext());
        return info != null && info.isConnected();
    }

    public static boolean isSocketConnected() {
        return SocketConnectionManager.getInstance().isSocketConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Whether the uri points to the web (http or https) rather than to a local file or content. */
    public static boolean isNetworkUri(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase();
        return scheme.equals("http") || scheme.equals("https");
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
