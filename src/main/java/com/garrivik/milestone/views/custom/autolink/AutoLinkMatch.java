/*
 * Holds one matched region of text: its start and end offsets, the matched string and the link
 * mode that produced it, all fixed at construction.
 */
package com.garrivik.milestone.views.custom.autolink;

class AutoLinkMatch {
    private AutoLinkMode mode;
    private int end;
    private int start;
    private String text;

    /**
     * Argument order is start, end, text, mode, which differs from the field order.
     */
    AutoLinkMatch(int start, int end, String text,
                  AutoLinkMode mode) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.mode = mode;
    }

    AutoLinkMode getMode() {
        return mode;
    }

    int getEnd() {
        return end;
    }

    String getText() {
        return text;
    }

    int getStart() {
        return start;
    }
}
