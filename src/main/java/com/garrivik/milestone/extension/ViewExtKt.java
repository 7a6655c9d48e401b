/*
 * Static helpers for View visibility and for RecyclerView item clicks. The click helpers register
 * a child attach-state listener on the RecyclerView. That listener installs a click or long-click
 * listener on each item view as it is attached and clears it when the view is detached. At click
 * time, each installed listener resolves the item's adapter position and passes it to the caller's
 * callback.
 */
package com.garrivik.milestone.extension;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewExtKt {
    /**
     * A false value hides the view with GONE, so it stops taking layout space; it does not use
     * INVISIBLE.
     */
    public static final void isVisible(View view, boolean value) {
        if (value) {
            setVisible(view);
        } else {
            setGone(view);
        }
    }

    public static final void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static final void setInVisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static final void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Because setOnClickListener replaces a view's existing listener, this overrides any click
     * listener set on the item root view, for example one set by the adapter. Rebinding on every
     * attach covers recycled views.
     */
    public static final void addOnItemClickListener(final RecyclerView recyclerView, final OnItemClickListener onClickListener) {
        recyclerView.addOnChildAttachStateChangeListener((new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // hideKeyboard
                        InputMethodManager imm = (InputMethodManager) view.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // The holder is looked up at click time rather than captured at attach
                        // time, so a recycled view reports its current item. getAdapterPosition
                        // can return RecyclerView.NO_POSITION (-1), and that value is passed
                        // through unchanged.
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                        onClickListener.onItemClicked(holder.getAdapterPosition(), view);
                    }
                }));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Clearing on detach drops the reference to the callback while the view sits in
                // the recycler pool; the next attach installs a fresh listener.
                view.setOnClickListener(null);
            }
        }));
    }

    /**
     * Works like addOnItemClickListener but for long presses, and it does not hide the soft
     * keyboard.
     */
    public static final void addOnItemLongClickListener(final RecyclerView recyclerView, final OnItemLongClickListener onLongClickListener) {
        recyclerView.addOnChildAttachStateChangeListener((new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnLongClickListener((new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View it) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        // The callback's boolean goes straight back to Android as the long-click
                        // result; true marks the press as consumed.
                        return onLongClickListener.onItemLongClicked(viewHolder.getAdapterPosition(), view);
                    }
                }));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnLongClickListener(null);
            }
        }));
    }
}
