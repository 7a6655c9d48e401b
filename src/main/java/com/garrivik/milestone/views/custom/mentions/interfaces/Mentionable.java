package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * Something that can be mentioned in a {@link com.garrivik.milestone.views.custom.mentions.MentionsEditText}.
 */
public interface Mentionable {

    /**
     * @return the text shown for the mention
     */
    String getName();
}
