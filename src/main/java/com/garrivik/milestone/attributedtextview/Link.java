package com.garrivik.milestone.attributedtextview;

/**
 * One piece of text that LinkableTextView turns into a link: its colour, whether it is underlined
 * and what a click on it does.
 */
public class Link {

    /** Told which text was clicked. */
    public interface OnClickListener {
        void onClick(String clickedText);
    }

    private final String text;
    private int textColor;
    private boolean underlined = true;
    private OnClickListener clickListener;

    public Link(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public Link setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
