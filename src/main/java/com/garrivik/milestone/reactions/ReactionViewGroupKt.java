/*
 * Static helpers for the reaction views. One pair reads and writes the size of square layout
 * params. Another maps a progress fraction onto an integer range. The last runs an action on each
 * child of a ViewGroup.
 */
package com.garrivik.milestone.reactions;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ReactionViewGroupKt {


    /**
     * Only the width is read; setSize writes the same value to width and height, so for params it
     * sized, either one gives the size.
     */
    static final int getSize(ViewGroup.LayoutParams params) {
        return params.width;
    }

    static final void setSize(ViewGroup.LayoutParams params, int size) {
        params.width = size;
        params.height = size;
    }

    static final int progressMove(Pair<Integer, Integer> range, float progress) {
        return progressMove(range.getFirst(), range.getSecond(), progress);
    }
    private static final int progressMove(int from, int to, float progress) {
        // For example, from 100 to 300 at progress 0.25 gives 100 + (int)(200 × 0.25) = 150; the
        // cast truncates toward zero, and progress outside 0..1 goes past the ends.
        return from + (int)((to - from) * progress);
    }

    private static final void forEach(@NotNull ViewGroup group, Function1<? super View, Unit> action) {
        int counter = 0;
        // The child count is read once, so children added or removed by the action are not taken
        // into account.
        int target = group.getChildCount();
        while(counter < target) {
            View view = group.getChildAt(counter++);
            action.invoke(view);
        }
    }
}
