/*
 * Binds each GroupsModel to a row showing the group name, an icon and a tick, coloured from
 * AppTheme by whether the model is marked selected. A row click only posts an event on the
 * BusProvider bus. An unselected group posts GroupSelectedEvent with that model, and an already
 * selected one posts GroupBottomSheetDismissEvent. The adapter never changes selection itself, so
 * new state must arrive through setGroupsModelList, which rebinds every row.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GroupBottomSheetDismissEvent;
import com.garrivik.milestone.events.GroupSelectedEvent;
import com.garrivik.milestone.models.GroupsModel;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

/**
 * Groups Recycler view adapter that lists groups and marks the selected one
 */

public class GroupsRecyclerAdapter extends RecyclerView.Adapter<GroupsRecyclerAdapter.GroupViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, and the click handler checks for null
     * before indexing.
     */
    private List<GroupsModel> groupsModelList;

    private Context context;

    public GroupsRecyclerAdapter(Context context, List<GroupsModel> groupsModelList) {
        this.context = context;
        this.groupsModelList = groupsModelList;
    }

    @Override
    public int getItemCount() {
        return groupsModelList != null ? groupsModelList.size() : 0;
    }

    public void setGroupsModelList(List<GroupsModel> groupsModelList) {
        this.groupsModelList = groupsModelList;
        // Full rebind, since no diff is computed between the old and new lists.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        GroupsModel groupsModel = groupsModelList.get(position);
        holder.nameTextView.setText(groupsModel.getGroupName());
        // A null or empty icon URL shows the placeholder drawable on a circular background. The
        // background is tinted with the theme's secondary colour and the icon with the primary
        // dark colour.
        if (TextUtils.isEmpty(groupsModel.getGroupIcon())) {
            holder.groupImage.setImageResource(R.drawable.ic_group_placeholder_iv);
            holder.groupImage.setBackgroundResource(R.drawable.circle_background);
            ColoriseUtil.coloriseBackgroundView(holder.groupImage,
                    AppTheme.getInstance(holder.groupImage.getContext()).getSecondaryColor());
            ColoriseUtil.coloriseImageView(holder.groupImage,
                    AppTheme.getInstance(holder.groupImage.getContext()).getPrimaryDarkColor());
        } else {
            // Rows are recycled, so the tint and background set for a placeholder row must be
            // cleared before loading a real icon, or they would overlay it.
            holder.groupImage.clearColorFilter();
            holder.groupImage.setBackground(null);
            GlideUtils.loadImage(groupsModel.getGroupIcon(),R.drawable.ic_group_placeholder_iv, holder.groupImage);
        }
        // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or not
        // a row is selected.
        holder.tickIcon.setVisibility(groupsModel.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Selected rows use the primary colour for both name and tick. Unselected rows use the
        // dark colour for the name and tint the hidden tick with the white text colour.
        if (groupsModel.isSelected()) {
            ColoriseUtil.coloriseText(holder.nameTextView,
                    AppTheme.getInstance(context).getPrimaryColor());
            ColoriseUtil.coloriseImageView(holder.tickIcon,
                    AppTheme.getInstance(context).getPrimaryColor());
        } else {
            ColoriseUtil.coloriseText(holder.nameTextView,
                    AppTheme.getInstance(context).getDarkColor());
            ColoriseUtil.coloriseImageView(holder.tickIcon,
                    AppTheme.getInstance(context).getWhiteTextColor());
        }

    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.selectable_text_view, parent, false);
        return new GroupViewHolder(rootView);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout containerLayout;
        private SCTextView nameTextView;
        private CircularImageView groupImage;
        private ImageView tickIcon;

        public GroupViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.group_name_container);
            nameTextView = itemView.findViewById(R.id.group_name_text_view);
            tickIcon = itemView.findViewById(R.id.tick_icon);
            groupImage = itemView.findViewById(R.id.group_image);
            // Only the name container receives clicks, not the whole item view.
            containerLayout.setOnClickListener(this::onGroupClicked);
        }

        private void onGroupClicked(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or the data
            // has changed before layout, so the click is ignored then instead of indexing with -1.
            if (groupsModelList != null && getAdapterPosition() != RecyclerView.NO_POSITION
                    && groupsModelList.get(getAdapterPosition()) != null) {
                if (!groupsModelList.get(getAdapterPosition()).isSelected()) {
                    BusProvider.getInstance().post(new GroupSelectedEvent(groupsModelList.get(getAdapterPosition())));
                } else {
                    BusProvider.getInstance().post(new GroupBottomSheetDismissEvent());
                }
            }
        }
    }
}
