package com.garrivik.milestone.extension;

import android.view.View;

/**
 * Told which row of a RecyclerView was long-pressed; returns whether the press is consumed.
 */
public interface OnItemLongClickListener {

    boolean onItemLongClicked(int position, View view);
}
