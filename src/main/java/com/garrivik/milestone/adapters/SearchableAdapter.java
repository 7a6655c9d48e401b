/*
 * Backs a filterable user dropdown, showing each user's name, email and either a loaded profile
 * picture or an upper-case initial on a tinted circle. originalData holds the full list and
 * filteredData holds the rows on screen. SearchFilter builds the matching users from originalData
 * in performFiltering, which Android's Filter runs on a worker thread. publishResults then refills
 * filteredData, refreshes the list and posts an event on the bus: a dismiss event when nothing
 * matches, or a resize event carrying the number of rows.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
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
import com.garrivik.milestone.events.ListPopupWindowResizeEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchableAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list that filtering always starts from; it is replaced only through setOriginalData.
     */
    private List<NewUser> originalData = new ArrayList<NewUser>();
    /**
     * The rows currently shown; getCount, getItem and getView all read this list.
     */
    private List<NewUser> filteredData = new ArrayList<NewUser>();
    private SearchFilter mFilter = new SearchFilter();


    /**
     * Both lists get their own copy of the users, so filtering never changes the caller's list.
     */
    public SearchableAdapter(Context context, List<NewUser> users) {
        filteredData.clear();
        filteredData.addAll(users);
        originalData.clear();
        originalData.addAll(users);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id refers to a different user after the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder viewHolder;
        if (convertView == null) {
            // The row holder is created only for a new row and stored as the view's tag, so
            // recycled rows skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.searchable_list_item, null);
            viewHolder = new UserViewHolder();
            viewHolder.nameView = (SCTextView) convertView.findViewById(R.id.list_view);
            viewHolder.emailView = (SCTextView) convertView.findViewById(R.id.email);
            viewHolder.photoView = (CircularImageView) convertView.findViewById(R.id.user_photo);
            viewHolder.individualNameView = (SCTextView) convertView.findViewById(R.id.individual_name);
            FrameLayout flUserPhoto = (FrameLayout) convertView.findViewById(R.id.fl_user_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }
        NewUser currentUser = filteredData.get(position);
        viewHolder.nameView.setText(currentUser.getName());
        if (currentUser.getEmail() != null) {
            viewHolder.emailView.setText(currentUser.getEmail());
            viewHolder.emailView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the email's space, so rows with and without an email keep the same
            // height.
            viewHolder.emailView.setVisibility(View.INVISIBLE);
        }
        // With an image URL, the asynchronous load decides whether the initial is shown. Without
        // one, the initial is drawn at once, or a single space when the name is empty.
        if (!ObjectHelper.isEmpty(currentUser.getProfileImage()))
            setProfileImage(currentUser, viewHolder.photoView, viewHolder.individualNameView);
        else {
            viewHolder.individualNameView.setVisibility(View.VISIBLE);

            if (!ObjectHelper.isEmpty(currentUser.getName()))
                viewHolder.individualNameView.setText(String.valueOf(currentUser.getName().trim().toUpperCase().charAt(0)));
            else
                viewHolder.individualNameView.setText(" ");
            ColoriseUtil.coloriseText(viewHolder.individualNameView, AppTheme.getInstance(viewHolder.individualNameView.getContext()).getPrimaryDarkColor());
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.photoView.setColorFilter(AppTheme.getInstance(viewHolder.photoView.getContext()).getSecondaryColor());
            viewHolder.photoView.setBackground(null);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Swaps the list reference without notifying. publishResults later clears and refills
     * whichever list is set here.
     */
    public void setFilteredData(List<NewUser> filteredData) {
        this.filteredData = filteredData;
    }

    public List<NewUser> getFilteredData() {
        return filteredData;
    }

    public List<NewUser> getOriginalData() {
        return originalData;
    }

    /**
     * The next performFiltering reads this list, so the change appears only after the filter runs
     * again.
     */
    public void setOriginalData(List<NewUser> originalData) {
        this.originalData = originalData;
    }

    /**
     * On a failed load, the trimmed name's first letter, or a space for an empty name, is shown
     * over a photo view tinted with the name-filler colour. On success, the initial is hidden and
     * the tint is removed.
     */
    public void setProfileImage(NewUser currentUser, CircularImageView photoView, SCTextView textView) {
        GlideUtils.loadProfileImage(currentUser.getProfileImage(), new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                textView.setVisibility(View.VISIBLE);
                String trimmedName = currentUser.getName().trim();
                textView.setText(trimmedName.isEmpty() ? " " : trimmedName.toUpperCase().charAt(0) + "");
                photoView.setVisibility(View.VISIBLE);
                photoView.setDrawingCacheBackgroundColor(mContext.getResources().getColor(R.color.namefiller));
                photoView.setColorFilter(mContext.getResources().getColor(R.color.namefiller));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                textView.setVisibility(View.GONE);
                photoView.clearColorFilter();
                // Returning false lets Glide deliver the bitmap to the target as usual.
                return false;
            }
        }, photoView);
    }

    static class UserViewHolder {
        SCTextView nameView;
        SCTextView individualNameView;
        SCTextView emailView;
        CircularImageView photoView;
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String prefix;
            if (ObjectHelper.isEmpty(constraint))
                prefix = "";
            else
                prefix = constraint.toString().toLowerCase();
            if (prefix != null && !prefix.isEmpty()) {
                prefix = prefix.replace("@", "");
            }
            FilterResults results = new FilterResults();
            final List<NewUser> list = originalData;
            int count = list.size();
            final ArrayList<NewUser> nlist = new ArrayList<NewUser>(count);
            for (int i = 0; i < count; i++) {
                if (list.get(i).getName().toLowerCase().contains(prefix.toLowerCase())) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // filteredData is cleared and refilled in place, so a list passed to
                // setFilteredData is modified here too.
                filteredData.clear();
                if (results != null && results.values != null) {
                    filteredData.addAll((ArrayList<NewUser>) results.values);
                }
                notifyDataSetChanged();
                // The event type tells listeners on the bus whether to close the popup or resize
                // it to the number of matches.
                if (filteredData.size() == 0) {
                    BusProvider.getInstance().post(new ListPopupWindowDismissEvent());
                } else {
                    BusProvider.getInstance().post(new ListPopupWindowResizeEvent(filteredData.size()));
                }
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError(ex);
            }
        }
    }
}
