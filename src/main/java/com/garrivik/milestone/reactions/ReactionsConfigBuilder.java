/*
 * Collects the settings of a reactions popup through chained setters and turns them into a
 * ReactionsConfig in build(). Each dimension field starts at -1 to mean unset, and build() swaps
 * any negative value for a density-scaled default, so an explicit 0 is kept as 0. The reaction
 * list is copied into the config, so calling withReactions again does not change a config that was
 * already built. The context is used only to turn those dp defaults into pixels.
 */
package com.garrivik.milestone.reactions;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Builds the {@link ReactionsConfig} of a reactions popup. Only the reactions are required.
 */
public final class ReactionsConfigBuilder {
    private final Context context;
    private final List<Reaction> reactions = new ArrayList<>();
    private Function1<? super Integer, ? extends CharSequence> reactionTextProvider = ModelKt.NO_TEXT_PROVIDER;
    /**
     * Pixels once set. Any negative value, whether set or left at -1, becomes dp(32) in build().
     */
    private int reactionSize = -1;
    private int horizontalMargin = -1;
    private int verticalMargin = -1;
    private int popupColor = Color.WHITE;
    private int textColor = Color.WHITE;
    /**
     * A float like the setter's argument; the default is 12dp converted to pixels.
     */
    private float textSize = -1;
    private PopupGravity popupGravity = PopupGravity.PARENT_LEFT;
    private int popupMargin = -1;

    public ReactionsConfigBuilder(Context context) {
        this.context = context;
    }

    /**
     * @param fileNames the Lottie animations (asset file names), in the order of their positions
     */
    public ReactionsConfigBuilder withReactions(String[] fileNames) {
        // Cleared first, so a second call replaces the reactions instead of appending to them.
        // Each file name becomes one Reaction.
        reactions.clear();
        for (String fileName : fileNames) {
            reactions.add(new Reaction(fileName));
        }
        return this;
    }

    /**
     * @param provider the label shown over the reaction at a position; null shows none
     */
    public ReactionsConfigBuilder withReactionTexts(Function1<? super Integer, ? extends CharSequence> provider) {
        // Null is swapped for NO_TEXT_PROVIDER, so the built config never holds a null provider.
        this.reactionTextProvider = provider != null ? provider : ModelKt.NO_TEXT_PROVIDER;
        return this;
    }

    public ReactionsConfigBuilder withReactionSize(int size) {
        this.reactionSize = size;
        return this;
    }

    public ReactionsConfigBuilder withHorizontalMargin(int margin) {
        this.horizontalMargin = margin;
        return this;
    }

    public ReactionsConfigBuilder withVerticalMargin(int margin) {
        this.verticalMargin = margin;
        return this;
    }

    public ReactionsConfigBuilder withPopupColor(int color) {
        this.popupColor = color;
        return this;
    }

    public ReactionsConfigBuilder withTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * @param size in pixels
     */
    public ReactionsConfigBuilder withTextSize(float size) {
        this.textSize = size;
        return this;
    }

    public ReactionsConfigBuilder withPopupGravity(PopupGravity gravity) {
        this.popupGravity = gravity;
        return this;
    }

    public ReactionsConfigBuilder withPopupMargin(int margin) {
        this.popupMargin = margin;
        return this;
    }

    public ReactionsConfig build() {
        // Fails both when withReactions was never called and when it got an empty array.
        if (reactions.isEmpty()) {
            throw new IllegalStateException("Reactions are required");
        }
        // On a screen of density 2.0 with nothing but reactions set, this yields size 64,
        // horizontal margin 16, vertical margin 8, text size 24 and popup margin 16, all in
        // pixels.
        return new ReactionsConfig(new ArrayList<>(reactions), reactionTextProvider,
                reactionSize >= 0 ? reactionSize : dp(32),
                horizontalMargin >= 0 ? horizontalMargin : dp(8),
                verticalMargin >= 0 ? verticalMargin : dp(4),
                popupColor, textColor,
                textSize >= 0 ? textSize : dp(12),
                popupGravity,
                popupMargin >= 0 ? popupMargin : dp(8));
    }

    private int dp(int value) {
        // applyDimension returns a float that the cast truncates: 32dp at density 1.33 is 42.56,
        // which becomes 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
