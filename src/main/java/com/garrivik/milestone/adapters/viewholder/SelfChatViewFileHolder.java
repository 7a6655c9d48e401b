/*
 * Holds a SelfChatDocumentCard as a RecyclerView row; the typed postCardView field and itemView
 * are the same view instance.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SelfChatDocumentCard;

public class SelfChatViewFileHolder extends RecyclerView.ViewHolder {
    public SelfChatDocumentCard postCardView;

    public SelfChatViewFileHolder(@NonNull SelfChatDocumentCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}
