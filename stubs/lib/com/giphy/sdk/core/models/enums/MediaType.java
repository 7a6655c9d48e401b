// Stand-in for the unserved Giphy UI SDK's core models (com.giphy.sdk): only the members this app calls.
package com.giphy.sdk.core.models.enums;

/**
 * Kinds of Giphy media.
 */
public enum MediaType {
    gif, sticker, text, emoji
}
