/*
 * Displays a list of UsernameListData as RecyclerView rows, each showing the item's id tinted with
 * the app theme's primary color. A tap on a row reaches an optional OnItemClickListener along with
 * the row view, its holder and the item at the holder's current position. The list may be null;
 * binding and click code check for it before indexing.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.core.user.models.UsernameListData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

public final class NativeUsernameAdapter extends
        RecyclerView.Adapter<NativeUsernameAdapter.UsernameVH> {

    public interface OnItemClickListener {
        void onItemClick(final View v, final UsernameVH holder,
                         final UsernameListData username);
    }

    /**
     * The list is kept by reference rather than copied, so edits to the caller's list show only
     * after the adapter is notified.
     */
    private final List<UsernameListData> usernameList;
    private OnItemClickListener onItemClickListener;

    public NativeUsernameAdapter(List<UsernameListData> usernameList) {
        this.usernameList = usernameList;
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(usernameList);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A fresh click listener is set on every bind. It reads getOnItemClickListener at tap time, so
     * replacing or clearing the listener later affects existing rows without rebinding.
     */
    @Override
    public void onBindViewHolder(@NonNull final UsernameVH holder, int position) {
        if (usernameList != null) {
            holder.getTvUsername().setText(usernameList.get(position).getId());
            ColoriseUtil.coloriseText(holder.getTvUsername(), AppTheme.getInstance(
                    holder.getTvUsername().getContext()).getPrimaryColor());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time rather than using the bound position,
                // because rows can move after binding. NO_POSITION, such as for a row being
                // removed, skips the callback.
                if (getOnItemClickListener() != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    getOnItemClickListener().onItemClick(view, holder, (usernameList != null) ?
                            usernameList.get(holder.getAdapterPosition()) : null);
                }
            }
        });
    }

    @NonNull
    @Override
    public UsernameVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_username, parent, false);
        return new UsernameVH(v);
    }

    /**
     * As an inner class it can only be created through an adapter instance. It caches the username
     * text view so binding does not repeat findViewById.
     */
    public final class UsernameVH extends
            RecyclerView.ViewHolder {

        private final SCTextView tvUsername;


        public UsernameVH(@NonNull View itemView) {
            super(itemView);
            tvUsername = itemView.findViewById(R.id.tv_username);
        }

        public SCTextView getTvUsername() {
            return tvUsername;
        }
    }
}
