package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * How a {@link WordTokenizer} splits text (the defaults: words end at a space, a full stop or a
 * line break).
 */
public class WordTokenizerConfig {

    private WordTokenizerConfig() {
    }

    public static class Builder {

        public WordTokenizerConfig build() {
            return new WordTokenizerConfig();
        }
    }
}
