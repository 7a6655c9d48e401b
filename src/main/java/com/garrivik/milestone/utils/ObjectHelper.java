package com.garrivik.milestone.utils;

import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Null-safe checks on texts, collections, maps, arrays and JSON values.
 */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    /** Number of characters, elements or entries; 0 for null or any other object. */
    public static int getSize(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof CharSequence) {
            return ((CharSequence) value).length();
        } else if (value instanceof Collection) {
            return ((Collection<?>) value).size();
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).size();
        } else if (value.getClass().isArray()) {
            return Array.getLength(value);
        } else if (value instanceof JSONArray) {
            return ((JSONArray) value).length();
        } else if (value instanceof JSONObject) {
            return ((JSONObject) value).length();
        }
        return 0;
    }

    /** True for null and for an empty text, collection, map, array or JSON value, or a text view holding no text. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof TextView) {
            return getText((TextView) value).isEmpty();
        }
        if (value instanceof CharSequence || value instanceof Collection || value instanceof Map
                || value.getClass().isArray() || value instanceof JSONArray || value instanceof JSONObject) {
            return getSize(value) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** Texts equal ignoring case; other objects equal. Null matches only null. */
    public static boolean isSame(Object first, Object second) {
        if (first instanceof String && second instanceof String) {
            return ((String) first).equalsIgnoreCase((String) second);
        }
        return isExactlySame(first, second);
    }

    public static boolean isNotSame(Object first, Object second) {
        return !isSame(first, second);
    }

    /** Equal, case included. Null matches only null. */
    public static boolean isExactlySame(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The view's text without surrounding spaces; "" for a null view or text. */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    /** The values as text, e.g. "[a, 1]"; "" for null. */
    public static String getString(Object... values) {
        return values == null ? "" : Arrays.toString(values);
    }

    /** Orders dates, a null date before any other. */
    public static int compareDate(Date first, Date second) {
        if (first == null || second == null) {
            return first == second ? 0 : first == null ? -1 : 1;
        }
        return first.compareTo(second);
    }
}
