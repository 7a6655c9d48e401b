package com.garrivik.milestone.views.custom;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * The spans that the text watchers of the post, comment and chat inputs put on hashtags.
 */
public final class Hashtags {

    private Hashtags() {
    }

    /**
     * Marks a hashtag ("#word") in typed text; it is drawn in the text view's link colour.
     */
    public static class HashTagSpan extends CharacterStyle {

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(textPaint.linkColor);
        }
    }

    /**
     * Marks the text of a hashtag whose '#' was just deleted, until the next edit; it draws
     * nothing.
     */
    public static class RemoveHashTagSpan extends CharacterStyle {

        @Override
        public void updateDrawState(TextPaint textPaint) {
        }
    }
}
