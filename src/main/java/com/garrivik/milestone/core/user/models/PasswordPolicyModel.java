/*
 * Read-only policy data: an info message, a pattern, and min and max bounds wrapped in Length
 * objects. Callers read getMin().getLength(), and getMin() returns null when nothing has filled
 * it.
 */
package com.garrivik.milestone.core.user.models;

public class PasswordPolicyModel {
    private String infoMsg;
    private Length min;
    private Length max;
    private String pattern;

    public String getInfoMsg() {
        return infoMsg;
    }

    public Length getMax() {
        return max;
    }

    public Length getMin() {
        return min;
    }

    public String getPattern() {
        return pattern;
    }

    public static class Length {
        private int length;

        public int getLength() {
            return length;
        }
    }
}
