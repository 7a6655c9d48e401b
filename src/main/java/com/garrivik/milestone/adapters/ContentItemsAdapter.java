/*
 * Shows a list of ContentApp items, each drawn by an ItemContentAppView, and reports a tapped item
 * to the listener given at construction. The list is kept as passed in, not copied, so
 * getItemCount and binding read the caller's list directly.
 */
package com.garrivik.milestone.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.callbacks.OnContentItemClickListener;
import com.garrivik.milestone.models.ContentApp;
import com.garrivik.milestone.views.ItemContentAppView;

import java.util.List;

public class ContentItemsAdapter extends RecyclerView.Adapter<ContentItemsAdapter.ContentItemViewHolder> {
    private List<ContentApp> mContentApps;
    private OnContentItemClickListener mOnContentItemClickListener;

    public ContentItemsAdapter(List<ContentApp> cuePartners, OnContentItemClickListener onContentItemClickListener) {
        mContentApps = cuePartners;
        mOnContentItemClickListener = onContentItemClickListener;
    }

    @NonNull
    @Override
    public ContentItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemContentAppView itemContentAppView = new ItemContentAppView(parent.getContext(), parent);
        return new ContentItemViewHolder(itemContentAppView);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentItemViewHolder holder, int position) {
        ContentApp contentApp = mContentApps.get(position);
        holder.contentAppView.setViewData(contentApp);
        // The click handler is set again on each bind, so a recycled view reports the item it
        // currently shows rather than an earlier one.
        holder.contentAppView.setOnClickListener(view -> notifyItemClick(contentApp, view));
    }

    @Override
    public int getItemCount() {
        return mContentApps.size();
    }

    class ContentItemViewHolder extends RecyclerView.ViewHolder {

        ItemContentAppView contentAppView;

        ContentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder, which always passes an ItemContentAppView.
            contentAppView = (ItemContentAppView) itemView;
        }
    }

    private void notifyItemClick(ContentApp contentApp, View view) {
        // With no listener, a tap is dropped silently.
        if (mOnContentItemClickListener != null) {
            mOnContentItemClickListener.onContentItemClick(contentApp);
        }
    }
}
