/*
 * Backs a RecyclerView that lists ManageUserData rows in two layouts: the row labelled with the
 * total-users string shows a user count, and every other row shows an option with a label, a
 * description and a count badge. getItemViewType picks the type from each row's label,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * holder by checking its class. Both holders apply a theme when they are created, and option rows
 * reapply a background theme on each bind. setDataList keeps the caller's list itself, and
 * getDataList returns that same list.
 */
package com.garrivik.milestone.manageuser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.models.ManageUserData;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;

public final class ManageUserAdapter extends RecyclerView.Adapter<ManageUserAdapter.ManageUserVH> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    public final static int ITEM_USER_COUNT = 100;
    public final static int ITEM_MANAGE_OPTION = 101;
    private ArrayList<ManageUserData> dataList = new ArrayList<>();

    /**
     * Get item at specified position
     */
    public final ManageUserData getDataAtPosition(int position) {
        // A position at or past the end gives null; a negative position still throws from
        // ArrayList.get.
        return position < dataList.size() ? dataList.get(position) : null;
    }


    public final ArrayList<ManageUserData> getDataList() {
        return dataList;
    }

    /**
     * Swaps the reference without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public final void setDataList(ArrayList<ManageUserData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public final int getItemCount() {
        return ObjectHelper.getSize(dataList);
    }

    @Override
    public final int getItemViewType(int position) {
        // A row labelled R.string.total_users yields ITEM_USER_COUNT (100), and any other label
        // yields ITEM_MANAGE_OPTION (101).
        return dataList.get(position).getLabel() != R.string.total_users ? ITEM_MANAGE_OPTION : ITEM_USER_COUNT;
    }

    @Override
    public final void onBindViewHolder(ManageUserVH holder, int position) {
        ManageUserData data = dataList.get(position);
        // The holder's class stands in for the view type, so each row is bound with only the
        // fields its layout shows.
        if (holder instanceof UserCountVH) {
            ((UserCountVH) holder).setData(data.getCount());

        } else if (holder instanceof ManageOptionVH) {
            ((ManageOptionVH) holder).setData(data.getLabel(), data.getLabelDescription(),
                    data.getCount(), data.getShowBg());
        }

    }

    @Override
    public final ManageUserVH onCreateViewHolder(ViewGroup parent, int viewType) {
        ManageUserVH holder;
        // Any type other than ITEM_USER_COUNT, including an unknown value, gets the option layout.
        if (viewType != ITEM_USER_COUNT) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_manage_user_option, parent, false);
            holder = new ManageOptionVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_manage_user_count, parent, false);
            holder = new UserCountVH(view);
        }
        return holder;

    }

    /**
     * Common base type so that onCreateViewHolder can return either row holder under one adapter
     * type.
     */
    public static class ManageUserVH extends RecyclerView.ViewHolder {

        public ManageUserVH(View itemView) {
            super(itemView);
        }
    }


    public final class ManageOptionVH extends ManageUserVH {

        private final SCTextView tvLabel;
        private final SCTextView tvCount;
        private final SCTextView tvLabelDescription;

        public ManageOptionVH(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvLabelDescription = itemView.findViewById(R.id.tv_label_description);
            GenericSpotThemeImpl.Companion.getInstance(itemView.getContext()).
                    manageUserOptionListTheme(itemView);
        }

        public final void setData(int label, int labelDescription, int count, boolean showBg) {
            tvLabel.setText(tvLabel.getContext().getString(label));
            tvLabelDescription.setText(tvLabelDescription.getContext().getString(labelDescription));
            // Badge rules: a count of 42 shows "42", a count of 150 shows "99+", and a count of
            // zero or less hides the badge.
            if (count > 0) {
                tvCount.setVisibility(View.VISIBLE);
                if ((count > 0) && (count < 100)) {
                    tvCount.setText(String.valueOf(count));
                } else if (count > 99) {
                    tvCount.setText("99+");
                }
            } else {
                tvCount.setVisibility(View.GONE);
            }

            // Both branches set the background and the theme because holders are recycled, so the
            // previous row's badge style must be overwritten.
            if (showBg) {
                tvCount.setBackgroundResource(R.drawable.badge_bg);
                GenericSpotThemeImpl.Companion.getInstance(itemView.getContext())
                        .manageUserOptionListItemWithBgTheme(itemView);

            } else {
                // Resource id 0 removes the background.
                tvCount.setBackgroundResource(0);
                GenericSpotThemeImpl.Companion.getInstance(itemView.getContext())
                        .manageUserOptionListItemNoBgTheme(itemView);
            }
        }
    }

    public final class UserCountVH extends ManageUserVH {

        private final SCTextView tvCount;
        private final SCTextView tvCountLabel;

        public UserCountVH(View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.tv_user_count);
            tvCountLabel = itemView.findViewById(R.id.tv_user_count_label);
            GenericSpotThemeImpl.Companion.getInstance(itemView.getContext())
                    .manageUserCountTheme(itemView);
        }

        public final void setData(int count) {
            tvCount.setText(String.valueOf(count));
            // The plural form is chosen from count, so for example 1 and 5 can pick different
            // wordings of R.plurals.total_users.
            tvCountLabel.setText(tvCountLabel.getContext().getResources()
                    .getQuantityString(R.plurals.total_users, count));
        }
    }

    /**
     * Shared instance of Companion, which has no members and cannot be created from outside.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

}
