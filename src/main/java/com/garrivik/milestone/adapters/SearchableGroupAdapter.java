package com.garrivik.milestone.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ListPopupWindowDismissEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This is the Groups Adapter class, inherited by {@link BaseAdapter},
 * implements {@link Filterable} methods
 */
public class SearchableGroupAdapter extends BaseAdapter implements Filterable {

    /**
     * Original List of {@link Groups} Objects
     */
    private List<Groups> originalData;

    /**
     * searchableData used for filtering
     */
    private List<Groups> searchableData = new ArrayList<>();

    /**
     * filteredData is to store the initial data and then filtered data
     * which will be displayed to the user
     */
    private List<Groups> filteredData = new ArrayList<>();

    /**
     * {@link SearchableGroupFilter} Instance
     */
    private SearchableGroupFilter itemFilter = new SearchableGroupFilter();

    /**
     * Listener initialized for future callbacks in context of filtering
     */
    private OnGroupsFilterListener mOnGroupsFilterListener;

    /**
     * Constructor
     *
     * @param data                    received data
     * @param postSharedGroups        previously shared to groups,
     *                                excluded from the searchable data
     * @param onGroupsFilterListener OnGroupsFilterListener Object
     */
    public SearchableGroupAdapter(final List<Groups> data, final HashSet<Groups> postSharedGroups,
                                  final OnGroupsFilterListener onGroupsFilterListener) {
        // The listener may be null; publishResults checks for null before every call.
        mOnGroupsFilterListener = onGroupsFilterListener;
        this.originalData = data;
        /*
         * Check for the data integrity
         */
        if (data != null && data.size() > 0) {
            /*
             * Without previously shared groups all groups are searchable,
             * otherwise the already shared groups are left out
             */
            if (postSharedGroups == null) {
                // With no shared set, every group is searchable and searchableData starts as a
                // copy of data.
                searchableData.addAll(data);
            } else {
                // Exclusion matches on get_id(), not on Groups.equals, so a shared group is left
                // out even when it is a different object carrying the same id.
                final HashSet<String> userIdHashSet = new HashSet<>();
                for (Groups groups : postSharedGroups) {
                    userIdHashSet.add(groups.get_id());
                }
                // The order of data is kept; for example, data A, B, C with B already shared gives
                // searchableData A, C.
                for (Groups user : data) {
                    final String userId = user.get_id();
                    if (!userIdHashSet.contains(userId)) {
                        searchableData.add(user);
                    }
                }
            }

            /**
             * Initially all the groups are shown
             */
            filteredData.addAll(data);
        }
    }

    /**
     * Add a group to the searchable data
     *
     * @param groups {@link Groups} object to be added
     */
    public void addGroup(final Groups groups) {
        // Appends without a duplicate check and leaves filteredData untouched, so the group
        // appears only after the next filter pass.
        if (searchableData != null) {
            searchableData.add(groups);
        }
    }

    @Override
    public int getCount() {
        // Zero when filteredData is empty. Before the first filter pass this is the full data
        // list, shared groups included.
        return ObjectHelper.isEmpty(filteredData) ? 0 : filteredData.size();
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    @Override
    public Object getItem(final int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position in the current filtered list, so it changes whenever a filter
        // pass drops or shifts rows.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View rowView;
        final GroupItemViewHolder holder;
        // A fresh row is inflated on every call and convertView is not reused, so each row gets a
        // new holder tag.
        rowView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.searchable_list_item, parent, false);
        holder = new GroupItemViewHolder();
        holder.name = (SCTextView) rowView.findViewById(R.id.list_view);
        holder.email = (SCTextView) rowView.findViewById(R.id.email);
        holder.photo = (CircularImageView) rowView.findViewById(R.id.user_photo);
        holder.individualName = (SCTextView) rowView.findViewById(R.id.individual_name);
        final FrameLayout userPhoto = (FrameLayout) rowView.findViewById(R.id.fl_user_photo);
        rowView.setTag(holder);
        final Groups groups = filteredData.get(position);
        holder.name.setText(groups.getName());
        holder.email.setVisibility(View.INVISIBLE);
        // Without an icon a placeholder is drawn locally. With one, Glide loads it and shows an
        // initial instead if loading fails.
        if(ObjectHelper.isEmpty(groups.getIcon())) {
            holder.photo.setVisibility(View.VISIBLE);
            // A group with no name gets a blank initial tinted with the theme colours.
            if (ObjectHelper.isEmpty(groups.getName())) {
                holder.individualName.setVisibility(View.VISIBLE);
                holder.individualName.setText(" ");
                ColoriseUtil.coloriseText(holder.individualName, AppTheme.getInstance(holder.individualName
                        .getContext()).getPrimaryDarkColor());
                holder.photo.setVisibility(View.VISIBLE);
                holder.photo.setColorFilter(AppTheme.getInstance(holder.photo.getContext()).getSecondaryColor());
                holder.photo.setBackground(null);
            } else {
                holder.photo.setImageResource(R.drawable.ic_group_placeholder_iv);
                holder.photo.setColorFilter(AppTheme.getInstance(holder.photo.getContext()).getPrimaryDarkColor());
                holder.photo.setBackgroundResource(R.drawable.circle_background);
                ColoriseUtil.coloriseBackgroundView(holder.photo,AppTheme.getInstance(holder.photo.getContext()).getSecondaryColor());
                ColoriseUtil.coloriseShapeDrawable(holder.photo, AppTheme.getInstance(holder.photo.getContext()).getSecondaryColor()
                ,AppTheme.getInstance(holder.photo.getContext()).getSecondaryColor(),0);
                ColoriseUtil.coloriseImageView(holder.photo,AppTheme.getInstance(holder.photo.getContext()).getPrimaryDarkColor());
            }
        } else {
            setGroupLogo(groups, holder.photo, holder.individualName);
        }
        return rowView;
    }

    /**
     * Method to load Group Logo in {@link CircularImageView}.
     * Sets the upper case first letter of Group Name into
     * the avatar {@link SCTextView} if the Logo fails to load.
     *
     * @param groups           Groups Object
     * @param photo           ImageView Object
     * @param individualName final {@link SCTextView} instance
     */
    private void setGroupLogo(final Groups groups, final CircularImageView photo,
                             final SCTextView individualName) {
        GlideUtils.loadImage(groups.getIcon(), new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                individualName.setVisibility(View.VISIBLE);
                // Shows the first character of the trimmed, upper-cased name; for example, " sales
                // team" gives "S". An empty or blank name shows a blank initial.
                final String trimmedName = ObjectHelper.isEmpty(groups.getName()) ? "" : groups.getName().trim();
                individualName.setText(trimmedName.isEmpty() ? " "
                        : String.valueOf(trimmedName.toUpperCase().charAt(0)));
                photo.setVisibility(View.VISIBLE);
                photo.setDrawingCacheBackgroundColor(photo.getContext().getResources()
                        .getColor(R.color.namefiller));
                photo.setColorFilter(photo.getContext().getResources()
                        .getColor(R.color.namefiller));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide still hand the bitmap to the photo view.
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                individualName.setVisibility(View.GONE);
                photo.clearColorFilter();
                return false;
            }
        }, photo);
    }

    /**
     * Remove a group from the searchable data
     *
     * @param groups {@link Groups} object to be removed
     */
    public void removeGroup(final Groups groups) {
        if (searchableData != null) {
            // Removal relies on Groups.equals, unlike the id match used in the constructor.
            searchableData.remove(groups);
        }
    }

    /**
     * Interface to listen to callback received on filtering
     */
    public interface OnGroupsFilterListener {
        /**
         * Get the filtered count of items
         *
         * @param filteredCount int containing filtered count items
         */
        void onGroupsFiltered(int filteredCount);
    }

    /**
     * Holder class to store the group row fields
     */
    private static class GroupItemViewHolder {
        SCTextView name;
        SCTextView email;
        CircularImageView photo;
        SCTextView individualName;
    }

    /**
     * Custom filter for groups, matching by name
     */
    private class SearchableGroupFilter extends Filter {
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            // Runs on the Filter's worker thread; publishResults later runs on the main thread.
            Logger.d("constraint: " + constraint);
            final String constraintString;
            // A null or empty constraint becomes "", which every name contains, so all searchable
            // groups match.
            if (ObjectHelper.isEmpty(constraint)) {
                constraintString = "";
            } else {
                constraintString =
                        constraint.toString().toLowerCase();
            }

            final FilterResults filterResults = new FilterResults();

            final List<Groups> tempList = new ArrayList<>();
            for (Groups user : searchableData) {
                // Case-insensitive substring match on the name only; for example, "ops" matches
                // "DevOps Team".
                if (user.getName().toLowerCase().contains(constraintString)) {
                    tempList.add(user);
                }
            }
            filterResults.values = tempList;
            filterResults.count = tempList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            try {
                filteredData.clear();
                // results.values is always the ArrayList built in performFiltering.
                filteredData.addAll((ArrayList<Groups>) results.values);
                notifyDataSetChanged();
                if (mOnGroupsFilterListener != null) {
                    mOnGroupsFilterListener.onGroupsFiltered(filteredData.size());
                }
                // An empty result closes the popup list through the event bus.
                if(ObjectHelper.isEmpty(filteredData))
                    BusProvider.getInstance().post(new ListPopupWindowDismissEvent());
            } catch (Exception e) {
                // Any failure while publishing is logged and dropped, leaving filteredData as it
                // was at that point.
                Logger.e(e);
                SCLogsManager.getSCLogger().logError(e);
            }
        }
    }
}
