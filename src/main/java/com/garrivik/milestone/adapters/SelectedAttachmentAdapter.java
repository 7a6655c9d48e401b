package com.garrivik.milestone.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.views.custom.comments.BaseSelectedAttachmentView;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentFileView;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentImageView;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * Description: {@link RecyclerView.Adapter} to populate selected attachments,
 * using {@link SelectedAttachmentImageView} for images and image previews,
 * otherwise {@link SelectedAttachmentFileView}.
 */
public final class SelectedAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseSelectedAttachmentView.OnAttachmentClickListener {

    /**
     * Describes the view type {@param IMAGE} in getItemViewType Method
     */
    private int IMAGE;

    /**
     * Describes the view type {@param IMAGE_PREVIEW} in getItemViewType Method
     */
    private final int IMAGE_PREVIEW;

    /**
     * Describes the view type {@param FILE} in getItemViewType Method
     */
    private final int FILE;

    /**
     * Array of {@link Attachment} objects
     */
    private ArrayList<Attachment> attachments;

    /**
     * {@link OnClickListener} object
     */
    private final OnClickListener clickListener;

    /**
     * Constructor of {@link SelectedAttachmentAdapter}
     *
     * @param attachments (type: {@link ArrayList<Attachment>} )
     */
    public SelectedAttachmentAdapter(@NonNull ArrayList<Attachment> attachments, OnClickListener onClickListener) {
        this.attachments = attachments;
        this.clickListener = onClickListener;
        // IMAGE is never assigned, so it keeps the int default 0, giving FILE 1 and IMAGE_PREVIEW
        // 2; the three view types stay distinct.
        this.FILE = IMAGE + 1;
        this.IMAGE_PREVIEW = FILE + 1;
    }

    /**
     * Public Method to add attachments into this adapter
     *
     * @param attach         (type: {@link  ArrayList<Attachment>})
     * @param position       (type: {@link Int})
     * @param attachmentsAdd (type: {@link Int})
     */
    public final void addAttachments(@NonNull ArrayList<Attachment> attach, int position, int attachmentsAdd) {
        // New items go at the end, so callers pass position as the old size and attachmentsAdd as
        // attach.size(); for example, 3 existing plus 2 new gives (3, 2).
        this.attachments.addAll(attach);
        notifyItemRangeInserted(position, attachmentsAdd);
    }

    /**
     * @return Int with the total number of {@param attachments}
     */
    @Override
    public int getItemCount() {
        return this.attachments.size();
    }

    /**
     * Override method
     * helps to get {@param IMAGE},{@param IMAGE_PREVIEW},{@param FILE} from {@param attachments} ArrayList based on position
     */
    @Override
    public int getItemViewType(int position) {
        Attachment attachment = attachments.get(position);
        // Type matching ignores case, so "FILE" and "file" both map to FILE.
        if (StringsKt.equals(attachment.getType(), "file", true)) {
            return FILE;
        } else if (StringsKt.equals(attachment.getType(), "image", true)) {
            return IMAGE;
        } else if (StringsKt.equals(attachment.getType(), "image_preview", true)) {
            return IMAGE_PREVIEW;
        }
        // Any other type falls back to the image view.
        return IMAGE;
    }

    /**
     * Override Method Helps to bind the {@link RecyclerView.ViewHolder}
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);
        if (holder instanceof SelectedAttachmentImageVH) {
            ((SelectedAttachmentImageVH) holder).getSelectedAttachmentImageView().setData(attachment, this);
        } else if (holder instanceof SelectedAttachmentFileVH) {
            ((SelectedAttachmentFileVH) holder).getSelectedAttachmentFileView().setData(attachment, this);
        }
    }

    /**
     * Override Method
     * Helps to inflate to {@param SelectedAttachmentImageView} and {@param SelectedAttachmentFileView} based on {@param viewType}
     *
     * @param parent   (type {@link ViewGroup} )
     * @param viewType (Int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Images and image previews share one view holder; every other type uses the file view.
        if (viewType == IMAGE || viewType == IMAGE_PREVIEW) {
            return new SelectedAttachmentImageVH(new SelectedAttachmentImageView(parent.getContext(), null));
        } else {
            return new SelectedAttachmentFileVH(new SelectedAttachmentFileView(parent.getContext(), null));
        }
    }

    /**
     * Interface {@link OnClickListener}
     */
    public interface OnClickListener {
        void onAttachmentClicked(int position, @NotNull Attachment attachment);

        void onFileRemoved(int position, @NotNull Attachment attachment);
    }

    /**
     * Override Method from {@link BaseSelectedAttachmentView.OnAttachmentClickListener}  class
     */
    @Override
    public void onHandleClick(@NotNull Attachment attachment) {
        int position;
        // indexOf relies on Attachment.equals; -1 means the attachment is no longer in the list,
        // and the click is ignored.
        position = this.attachments.indexOf(attachment);
        if (position > -1) {
            if (this.clickListener != null) {
                this.clickListener.onAttachmentClicked(position, attachment);
            }
        }
    }

    /**
     * Override Method from {@link BaseSelectedAttachmentView.OnAttachmentClickListener}  class
     */
    @Override
    public void onHandleFileRemove(@NotNull Attachment removeAttachment) {
        int position = 0;
        // The index is found with equals. When nothing matches, position ends up equal to the list
        // size.
        for (Attachment attachment : this.attachments) {
            if (attachment.equals(removeAttachment)) {
                break;
            }
            position++;
        }
        if (position >= this.attachments.size()) {
            return;
        }
        // The listener hears about the removal before the adapter's list changes.
        if (this.clickListener != null) {
            this.clickListener.onFileRemoved(position, removeAttachment);
        }
        notifyItemRemoved(position);
        this.attachments.remove(removeAttachment);
    }

    /**
     * Public Method to remove all the {@param attachments} from array list
     */
    public final void removeAllAttachments() {
        attachments.clear();
        notifyDataSetChanged();
    }

    /**
     * Public Method to remove {@param attachment}  from {@param attachments} ArrayList
     *
     * @param attachment (type: {@link Attachment})
     * @param position   (type: {@link int})
     */
    public final void removeAttachment(@NotNull Attachment attachment, int position) {
        // position must be the index the attachment held before removal, since it is handed to
        // notifyItemRemoved.
        attachments.remove(attachment);
        notifyItemRemoved(position);
    }

    /**
     * View Holder Class: {@link SelectedAttachmentImageVH}
     */
    public final class SelectedAttachmentImageVH extends RecyclerView.ViewHolder {
        private final SelectedAttachmentImageView selectedAttachmentImageView;

        public SelectedAttachmentImageVH(@NonNull SelectedAttachmentImageView selectedAttachmentImageView) {
            super(selectedAttachmentImageView);
            this.selectedAttachmentImageView = selectedAttachmentImageView;
        }

        public final SelectedAttachmentImageView getSelectedAttachmentImageView() {
            return selectedAttachmentImageView;
        }

    }

    /**
     * View Holder Class: {@link SelectedAttachmentFileVH}
     */
    public final class SelectedAttachmentFileVH extends RecyclerView.ViewHolder {
        private final SelectedAttachmentFileView selectedAttachmentFileView;

        public SelectedAttachmentFileVH(@NonNull SelectedAttachmentFileView selectedAttachmentFileView) {
            super(selectedAttachmentFileView);
            this.selectedAttachmentFileView = selectedAttachmentFileView;
        }

        public final SelectedAttachmentFileView getSelectedAttachmentFileView() {
            return selectedAttachmentFileView;
        }

    }
}
