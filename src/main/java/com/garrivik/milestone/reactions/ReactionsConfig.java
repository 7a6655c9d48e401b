/*
 * Holds the popup's settings in package-private final fields that ReactionPopup and
 * ReactionViewGroup read directly; the list of reactions is stored as given.
 */
package com.garrivik.milestone.reactions;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The looks of a reactions popup, made by {@link ReactionsConfigBuilder}.
 */
public final class ReactionsConfig {
    final List<Reaction> reactions;
    /**
     * Called with a reaction's index; returning null or empty text shows no label.
     */
    final Function1<? super Integer, ? extends CharSequence> reactionTextProvider;
    /**
     * Sizes and margins are in pixels: they are used directly as layout sizes and offsets, and
     * textSize is applied with COMPLEX_UNIT_PX.
     */
    final int reactionSize;
    final int horizontalMargin;
    final int verticalMargin;
    final int popupColor;
    final int textColor;
    final float textSize;
    final PopupGravity popupGravity;
    final int popupMargin;

    ReactionsConfig(List<Reaction> reactions, Function1<? super Integer, ? extends CharSequence> reactionTextProvider,
                    int reactionSize, int horizontalMargin, int verticalMargin, int popupColor, int textColor,
                    float textSize, PopupGravity popupGravity, int popupMargin) {
        this.reactions = reactions;
        this.reactionTextProvider = reactionTextProvider;
        this.reactionSize = reactionSize;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.popupColor = popupColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.popupGravity = popupGravity;
        this.popupMargin = popupMargin;
    }
}
