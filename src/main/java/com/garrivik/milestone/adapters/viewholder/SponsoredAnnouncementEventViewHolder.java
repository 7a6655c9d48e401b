/*
 * Holds a SponsoredEventAnnoCardView as a RecyclerView row; the constructor hands the view to the
 * base holder and also stores it in the typed postCardView field.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.SponsoredEventAnnoCardView;

public class SponsoredAnnouncementEventViewHolder extends RecyclerView.ViewHolder {
    public SponsoredEventAnnoCardView postCardView;

    public SponsoredAnnouncementEventViewHolder(@NonNull SponsoredEventAnnoCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}
