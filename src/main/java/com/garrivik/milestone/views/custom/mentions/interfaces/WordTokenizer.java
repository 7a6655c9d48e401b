package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * Splits the text of a {@link com.garrivik.milestone.views.custom.mentions.MentionsEditText} into
 * words as its {@link WordTokenizerConfig} says.
 */
public class WordTokenizer {
    private final WordTokenizerConfig config;

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }
}
