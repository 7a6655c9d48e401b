package com.garrivik.milestone.extension;

import android.view.View;

/**
 * Told which row of a RecyclerView was tapped; see ViewExtKt.addOnItemClickListener.
 */
public interface OnItemClickListener {

    void onItemClicked(int position, View view);
}
