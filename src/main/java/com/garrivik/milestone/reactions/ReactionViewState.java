/*
 * Closed set of states for the reactions view. A private constructor limits subclasses to the
 * nested classes. Boundary states carry a pair of integer endpoints, the same shape progressMove
 * takes as a range. Appear carries only that pair. Disappear adds the chosen ReactionView, which
 * may be null. WaitingSelection is a data-free singleton, and Selected holds the chosen view.
 * Callers can branch on the concrete class, knowing the cases are Appear, Disappear,
 * WaitingSelection and Selected.
 */
package com.garrivik.milestone.reactions;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReactionViewState {

    /**
     * Private, so only classes nested inside this one can extend it.
     */
    private ReactionViewState() {
    }


    public abstract static class Boundary extends ReactionViewState {
        @NotNull
        private final Pair<Integer, Integer> path;

        @NotNull
        public final Pair<Integer, Integer> getPath() {
            return this.path;
        }

        /**
         * Private again, which leaves Appear and Disappear as the only Boundary kinds.
         */
        private Boundary(Pair<Integer, Integer> path) {
            super();
            this.path = path;
        }

        public static final class Appear extends Boundary {
            public Appear(@NotNull Pair<Integer, Integer> path) {
                super(path);
            }
        }

        public static final class Disappear extends Boundary {
            @Nullable
            private final ReactionView selectedView;

            @Nullable
            public final ReactionView getSelectedView() {
                return this.selectedView;
            }

            /**
             * A null selectedView means the view leaves with no reaction chosen.
             */
            public Disappear(@Nullable ReactionView selectedView, @NotNull Pair<Integer, Integer> path) {
                super(path);
                this.selectedView = selectedView;
            }
        }
    }

    public static final class WaitingSelection extends ReactionViewState {
        @NotNull
        public static final WaitingSelection INSTANCE;

        static {
            // Created once in the static initialiser, so every use of this state is the same
            // object and can be compared by identity.
            INSTANCE = new WaitingSelection();
        }

        private WaitingSelection() {
            super();
        }
    }

    public static final class Selected extends ReactionViewState {
        @NotNull
        private final ReactionView view;

        @NotNull
        public final ReactionView getView() {
            return this.view;
        }

        public Selected(@NotNull ReactionView view) {
            super();
            this.view = view;
        }
    }
}
