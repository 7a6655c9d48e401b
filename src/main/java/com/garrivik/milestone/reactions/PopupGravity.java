package com.garrivik.milestone.reactions;

/**
 * Where the reactions popup opens.
 */
public enum PopupGravity {
    /**
     * Above the anchor, aligned on the left edge of the anchor's parent (plus the popup margin).
     */
    PARENT_LEFT
}
