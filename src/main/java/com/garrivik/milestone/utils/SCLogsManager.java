/*
 * A single shared logger sends each message either to Bugfender or to the project's Logger, as
 * chosen by a static switch that starts on. The short overloads build a tag from the calling class
 * and method by walking the stack and then pass it to the tag-taking overloads, which do the
 * routing. Overloads that take an object append it as JSON from a Gson that skips the fields
 * FieldLoggingStrategy excludes. setUserId and setUserName attach the user to Bugfender's device
 * data and also log it.
 */
package com.garrivik.milestone.utils;

import android.os.Build;
import android.util.Log;

import com.bugfender.sdk.Bugfender;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SCLogsManager {
    /**
     * This flag is static, so changing it reroutes every later log call from any caller.
     */
    private static boolean enableBugfender = true;
    private static final SCLogsManager scLogsManager = new SCLogsManager();
    private static final Gson logGson;
    /**
     * Android before 7.0 rejects log tags longer than 23 characters, so getTag cuts them to this
     * length on those versions.
     */
    private static final int MAX_TAG_LENGTH_BEFORE_NOUGET = 23;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setExclusionStrategies(new FieldLoggingStrategy());
        logGson = gsonBuilder.create();
    }

    //variable used for loader logging to log after a interval of time
    public static final int LOADER_LOG_INTERVAL_IN_SECONDS = 5;

    public static void enableBugfenderLog(boolean enableBugfender) {
        SCLogsManager.enableBugfender = enableBugfender;
    }

    public static SCLogsManager getSCLogger() {
        return scLogsManager;
    }

    private static String getSimpleClassName(String className) {
        // With no dot, lastIndexOf gives -1 and the whole name is kept; nested classes keep their
        // suffix, e.g. "a.b.Outer$Inner" becomes "Outer$Inner".
        int lastIndex = className.lastIndexOf('.');
        return className.substring(lastIndex + 1);
    }

    private static String getTag() {
        // On Android, frames 0 to 3 are the stack walk, Thread.getStackTrace, getTag and the
        // public one-argument log method, so frame 4 is its caller. Another wrapper layer in
        // between would tag the wrong frame. A JVM's stack has no frame for the walk, so a
        // thread's own run() may be the last frame there.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement stackTraceElement = stack[Math.min(4, stack.length - 1)];
        String tag = getSimpleClassName(stackTraceElement.getClassName()) + ":" + stackTraceElement.getMethodName() + "()";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return tag;
        } else {
            // For example "MainActivityFragment:onCreateView()" is 35 characters and becomes
            // "MainActivityFragment:on" on older devices.
            return tag.substring(0, Math.min(tag.length(), MAX_TAG_LENGTH_BEFORE_NOUGET));
        }
    }

    private SCLogsManager() {
        // Prevent others from initiating the log class
    }

    public void setUserId(String key) {
        Bugfender.setDeviceString("user.id", key);
        // Both arguments are Strings, so Java picks logInfo(String tag, String message), and the
        // key is logged under tag "user.id" instead of as JSON.
        logInfo("user.id", key);
    }

    public void setUserName(String firstName, String lastName, String emailId) {
        // The full name is used only when both parts are non-blank; if first is "Ann" and last is
        // " ", the email is stored instead.
        if (firstName != null && !firstName.trim().isEmpty() && lastName != null && !lastName.trim().isEmpty()) {
            Bugfender.setDeviceString("user.name", firstName + " " + lastName);
            logInfo("user.name", firstName + " " + lastName);
        } else {
            Bugfender.setDeviceString("user.name", emailId);
            logInfo("user.name", emailId);
        }
    }


    public void logDebug(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of failing; Gson
        // likewise writes a null object as "null".
        logDebug(getTag(), "" + message);
    }

    public void logDebug(String message, Object object) {
        logDebug(getTag(), message + " " + logGson.toJson(object));
    }

    public void logInfo(String message) {
        logInfo(getTag(), "" + message);
    }

    public void logInfo(String message, Object object) {
        logInfo(getTag(), message + " " + logGson.toJson(object));
    }

    public void logWarn(String message) {
        logWarn(getTag(), "" + message);
    }

    public void logWarn(Throwable throwable) {
        // The throwable's full stack trace text becomes the message, logged under the caller's
        // tag.
        logWarn(getTag(), Log.getStackTraceString(throwable));
    }

    public void logWarn(String message, Object object) {
        logWarn(getTag(), message + " " + logGson.toJson(object));
    }

    public void logError(String message) {
        logError(getTag(), "" + message);
    }

    public void logError(Throwable throwable) {
        logError(getTag(), Log.getStackTraceString(throwable));
    }

    public void logError(String message, Object object) {
        logError(getTag(), message + " " + logGson.toJson(object));
    }

    public void logDebug(String tag, String message) {
        // Each message goes to exactly one sink, never both.
        if (enableBugfender) {
            Bugfender.d(tag, "" + message);
        } else {
            Logger.d(tag, "" + message);
        }
    }

    public void logInfo(String tag, String message) {
        if (enableBugfender) {
            Bugfender.i(tag, "" + message);
        } else {
            Logger.i(tag, "" + message);
        }
    }

    public void logInfo(String tag, String message, Object object) {
        logInfo(tag, message + " " + logGson.toJson(object));
    }

    public void logWarn(String tag, String message) {
        if (enableBugfender) {
            Bugfender.w(tag, "" + message);
        } else {
            Logger.w(tag, "" + message);
        }
    }

    public void logError(String tag, String message) {
        if (enableBugfender) {
            Bugfender.e(tag, "" + message);
        } else {
            Logger.e(tag, "" + message);
        }
    }

    public void logError(String tag, String message, Object object) {
        logError(tag, message + " " + logGson.toJson(object));
    }


}
