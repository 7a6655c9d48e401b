/*
 * A fixed mention style, made only through the nested Builder. Its colour starts as Color.BLUE.
 */
package com.garrivik.milestone.views.custom.mentions;

import android.graphics.Color;

/**
 * How mentions look in a {@link MentionsEditText}.
 */
public class MentionSpanConfig {
    public final int mentionTextColor;

    private MentionSpanConfig(int mentionTextColor) {
        this.mentionTextColor = mentionTextColor;
    }

    public static class Builder {
        private int mentionTextColor = Color.BLUE;

        public Builder setMentionTextColor(int color) {
            this.mentionTextColor = color;
            return this;
        }

        /**
         * Each call returns a new config holding the builder's current colour.
         */
        public MentionSpanConfig build() {
            return new MentionSpanConfig(mentionTextColor);
        }
    }
}
