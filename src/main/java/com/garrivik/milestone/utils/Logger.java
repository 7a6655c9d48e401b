/*
 * Wraps android.util.Log so that each level takes either the fixed tag or one given by the caller.
 */
package com.garrivik.milestone.utils;

import android.util.Log;

/**
 * Logcat output under one default tag, or the tag given.
 */
public final class Logger {
    private static final String TAG = "GarriVik";

    private Logger() {
    }

    public static void d(String message) {
        // String.valueOf turns a null message into the text "null", so Log is never handed a null
        // message.
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void e(Throwable throwable) {
        // The throwable's toString is the message and its stack trace follows; a null throwable
        // logs the message "null".
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
