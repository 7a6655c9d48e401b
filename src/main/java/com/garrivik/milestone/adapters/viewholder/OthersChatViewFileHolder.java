/*
 * Wraps an OthersChatDocumentCard as a RecyclerView row; postCardView gives typed access to the
 * card that the base holder also keeps as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.OthersChatDocumentCard;

public class OthersChatViewFileHolder extends RecyclerView.ViewHolder {
    public OthersChatDocumentCard postCardView;

    public OthersChatViewFileHolder(@NonNull OthersChatDocumentCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}
