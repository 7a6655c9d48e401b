/*
 * Lottie animation view for one Reaction. The constructor loads the reaction's animation file,
 * starts it, forces software rendering and makes it loop. The view caches its on-screen position
 * in a Point. getLocation fills the Point lazily from getLocationOnScreen when either coordinate
 * is zero. onLayout resets it to zero, so the first read after each layout pass measures again.
 */
package com.garrivik.milestone.reactions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class ReactionView extends LottieAnimationView {
    @NotNull
    private final Reaction reaction;
    @NotNull
    private final Point location;

    @NotNull
    public final Point getLocation() {
        // Zero marks an unknown position, so a view that sits at x or y equal to 0 on screen is
        // measured again on every call.
        if (this.location.x == 0 || this.location.y == 0) {
            int[] viewLocation = new int[2];
            this.getLocationOnScreen(viewLocation);
            this.location.set(viewLocation[0], viewLocation[1]);
        }

        return this.location;
    }

    @NotNull
    public final Reaction getReaction() {
        return this.reaction;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Zeroing the cached point forces the next getLocation call to read the new on-screen
        // position.
        this.getLocation().set(0, 0);
    }

    public ReactionView(@NotNull Context context, @NotNull Reaction reaction) {
        super(context);
        this.reaction = reaction;
        this.location = new Point();
        this.setAnimation(reaction.getFileName());
        this.playAnimation();
        this.setRenderMode(RenderMode.SOFTWARE);
        this.loop(true);
    }
}
