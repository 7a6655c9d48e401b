package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * Told when the user deletes a mention from the text.
 */
public interface MentionsDelete {

    void onMentionDeleted(Mentionable mention);
}
