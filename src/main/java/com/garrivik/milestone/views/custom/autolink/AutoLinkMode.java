package com.garrivik.milestone.views.custom.autolink;

/**
 * The kind of text an AutoLinkMatch found.
 */
enum AutoLinkMode {
    MODE_HASHTAG,
    MODE_MENTION,
    MODE_URL,
    MODE_PHONE,
    MODE_EMAIL
}
