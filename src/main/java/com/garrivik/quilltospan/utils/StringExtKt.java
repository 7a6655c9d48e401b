package com.garrivik.quilltospan.utils;

/**
 * A extension class to manage extensions for String, StringBuilder
 */
public final class StringExtKt {

    public static final String NEW_LINE = "\n";

    // Get the last line of the text if text have new lines
    public static final String getLastLine(String text) {
        String lastLine;
        // With no newline this returns "", not the whole text; "a\nb" gives "b", "a\n" gives "".
        if (text.contains(NEW_LINE)) {
            int i = text.lastIndexOf(NEW_LINE);
            lastLine = text.substring(i + 1);
        } else {
            lastLine = "";
        }
        return lastLine;
    }

    // Get all lines of the text apart from last line
    public static final String getAllButLastLine(String text) {
        String texts = text;
        if (text.contains(NEW_LINE)) {
            int last = text.lastIndexOf(NEW_LINE);
            // Keeps the trailing newline: "a\nb" gives "a\n"; without a newline the text comes
            // back unchanged.
            texts = text.substring(0, last + 1);
        }
        return texts;
    }

    // Remove last new line character of string builder
    public static final StringBuilder removeLastNewLine(StringBuilder builder) {
        StringBuilder stringBuilder = builder;
        if (stringBuilder.toString().endsWith(NEW_LINE)) {
            if (stringBuilder.length() > 1) {
                // Trimming returns a new builder and leaves the passed one unchanged, so callers
                // must use the return value.
                stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
            } else {
                stringBuilder = new StringBuilder();
            }
        }
        return stringBuilder;
    }
}
