package com.garrivik.milestone.userdirectory;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MenuCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.UserCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists directory members as UserCardViews. Each card's three-dot menu passes the chosen action to
 * OnItemClickListener. The permission flags start false and are applied again to every row
 * whenever one is set.
 */
public class UserDirectoryAdapter extends RecyclerView.Adapter<UserDirectoryAdapter.UserViewHolder> {
    private final boolean displayMobileNumber;
    /**
     * Never reassigned. setMemberList copies into this list, so a caller can change its own list
     * afterwards without affecting the adapter.
     */
    private List<NewUser> memberList = new ArrayList<>();
    private UserDirectoryAdapter.OnItemClickListener onItemClickListener;
    private boolean hasDeletePermission = false;
    private boolean hasBlockPermission = false;
    private boolean hasRoleChangePermission = false;
    private final String spotOwnerId;

    UserDirectoryAdapter(UserDirectoryAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Both values are read once here, so later changes in SpotHomeUtilsMemoryCache do not
        // reach an adapter that already exists.
        displayMobileNumber = SpotHomeUtilsMemoryCache.getInstance().shouldDisplayMobileNumber();
        spotOwnerId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getOwner();
    }

    /**
     * Class to represent a user ViewHolder
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        UserCardView userCardView;

        UserViewHolder(UserCardView userCardView) {
            super(userCardView);
            this.userCardView = userCardView;
        }
    }

    /**
     * Callbacks for the actions chosen from a user's pop-up menu.
     */
    public interface OnItemClickListener {
        void onMakeAdminClick(NewUser user);

        void onRemoveAdminClick(NewUser user);

        void onBlockClick(NewUser user);

        void onDeleteClick(NewUser user);

        void onCallClick(NewUser user);

        void onEmailClick(NewUser user);
    }

    /**
     * Callback telling whether a match was found.
     */
    public interface OnMatchFound {
        void updateMatchFound(boolean matchFound);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        if (memberList != null) {
            // A null entry is skipped, so the recycled card keeps whatever it last showed.
            final NewUser user = memberList.get(position);
            if (user != null) {
                holder.userCardView.setViewCard(user);
                // The flags are passed on every bind, which is why each permission setter rebinds
                // all rows.
                holder.userCardView.setIvThreeDotVisibility(hasRoleChangePermission, hasBlockPermission, hasDeletePermission);
                // The listener is replaced on each bind, so a recycled view opens the menu for its
                // current user, not a previous one.
                holder.userCardView.ivThreeDot.setOnClickListener(view -> showUserMenu(user, holder, view));
            }
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is built in code with no attributes. RecyclerView attaches it to the parent
        // itself.
        UserCardView userCardView = new UserCardView(viewGroup.getContext(), null);
        return new UserViewHolder(userCardView);
    }

    /**
     * This method is used to show Pop-up for quick actions like Call and Email
     */
    private void showUserMenu(NewUser user, final UserViewHolder holder, View view) {
        // Anchored to the tapped three-dot icon.
        final PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.menu_user_info_directory);

        final Menu menu = popup.getMenu();
        // Draws dividers between the menu's item groups.
        MenuCompat.setGroupDividerEnabled(menu, true);

        //initially hide options
        menu.findItem(R.id.item_call_user).setVisible(false);
        // Email starts visible and is hidden below only when the user has no email.
        menu.findItem(R.id.item_email_user).setVisible(true);
        menu.findItem(R.id.item_make_admin).setVisible(false);
        menu.findItem(R.id.item_block_user).setVisible(false);
        menu.findItem(R.id.item_delete_user).setVisible(false);

        //if mobile number is hidden then do not show call option
        if (!ObjectHelper.isEmpty(user.getMobileNumber())) {
            // Call needs both a number on the user and the spot setting read at construction.
            if(displayMobileNumber) {
                menu.findItem(R.id.item_call_user).setVisible(true);
            }
        }
        //hide email option if there is no email id
        if (ObjectHelper.isEmpty(user.getEmail())) {
            menu.findItem(R.id.item_email_user).setVisible(false);
        }
        // admin, block and delete options are shown when permitted, but never for the spot owner
        if (hasRoleChangePermission) {
            menu.findItem(R.id.item_make_admin).setVisible(!ObjectHelper.isSame(user.get_id(), spotOwnerId));
        }

        if (hasBlockPermission) {
            menu.findItem(R.id.item_block_user).setVisible(!ObjectHelper.isSame(user.get_id(), spotOwnerId));
        }

        if (hasDeletePermission) {
            menu.findItem(R.id.item_delete_user).setVisible(!ObjectHelper.isSame(user.get_id(), spotOwnerId));
        }

        // menu is passed so the click handler can read the admin item's current title.
        popup.setOnMenuItemClickListener(item -> handleMenuItemClick(user, menu, item));
        popup.show();
    }

    /**
     * This method is used to make calls to listeners based on user's action from pop-up
     */
    private boolean handleMenuItemClick(final NewUser user, Menu menu, MenuItem item) {
        // Returns true when the click is handled. Unknown ids return false and fall through to the
        // popup's default handling.
        switch (item.getItemId()) {
            case R.id.item_make_admin:
                // One item does both jobs. A title equal to "make admin" calls onMakeAdminClick,
                // and any other title calls onRemoveAdminClick.
                if (ObjectHelper.isSame("make admin", menu.findItem(R.id.item_make_admin).getTitle().toString())) {
                    // Every action is dropped without notice when no listener is set.
                    if (onItemClickListener != null)
                        onItemClickListener.onMakeAdminClick(user);
                } else {
                    if (onItemClickListener != null)
                        onItemClickListener.onRemoveAdminClick(user);
                }
                return true;
            case R.id.item_call_user:
                if (onItemClickListener != null)
                    onItemClickListener.onCallClick(user);
                return true;
            case R.id.item_block_user:
                if (onItemClickListener != null)
                    onItemClickListener.onBlockClick(user);
                return true;
            case R.id.item_delete_user:
                if (onItemClickListener != null)
                    onItemClickListener.onDeleteClick(user);
                return true;
            case R.id.item_email_user:
                if (onItemClickListener != null)
                    onItemClickListener.onEmailClick(user);
                return true;

            default:
                return false;
        }

    }

    @Override
    public int getItemCount() {
        return memberList != null ? memberList.size() : 0;
    }

    /**
     * Method to set the Member list and updates the recyclerview to showcase the data.
     *
     * @param memberList - List of NewUser Object.
     */
    void setMemberList(List<NewUser> memberList) {
        // A null list is ignored and the current members stay. An empty list clears them.
        if (memberList != null) {
            this.memberList.clear();
            this.memberList.addAll(memberList);
            notifyDataSetChanged(); // notify the adapter, so that it'll refresh the views
        }
    }

    /**
     * Method to return NewUser object at the given position.
     *
     * @param rawEntryPosition - raw entry position int value
     * @return {@link NewUser}, or null when the position is beyond the list
     */
    NewUser getUserAtPosition(int rawEntryPosition) {
        // With 3 members, position 3 gives null and position 2 gives the last member.
        return memberList.size() > rawEntryPosition ? memberList.get(rawEntryPosition) : null;
    }

    /**
     * Refreshes the row of the given user.
     *
     * @param user - user whose row is refreshed.
     */
    void updateAdminText(NewUser user) {
        if (null != memberList) {
            // indexOf matches by NewUser.equals. A user that is not found only produces a log
            // line.
            int index = memberList.indexOf(user);
            if(index > -1) {
                // Only that row rebinds, so it picks up the changed user's data.
                notifyItemChanged(index);
                SCLogsManager.getSCLogger().logDebug("updateAdminText(NewUser user) is being called ");
            } else {
                SCLogsManager.getSCLogger().logDebug("index is -1");
            }
        }
    }

    /**
     * Method to set whether user is having Delete Permission or not.
     *
     * @param hasDeletePermission - boolean value true/false.
     */
    void setHasDeletePermission(boolean hasDeletePermission) {
        this.hasDeletePermission = hasDeletePermission;
        // Every row rebinds, because each bind passes this flag to its card.
        notifyDataSetChanged();
    }

    /**
     * Method to set whether user is having Block Permission or not.
     *
     * @param hasBlockPermission - boolean value true/false.
     */
    void setHasBlockPermission(boolean hasBlockPermission) {
        this.hasBlockPermission = hasBlockPermission;
        notifyDataSetChanged();
    }

    /**
     * Method to set whether user is having Change Role Permission or not.
     *
     * @param hasRoleChangePermission - boolean value true/false.
     */
    void setHasRoleChangePermission(boolean hasRoleChangePermission) {
        this.hasRoleChangePermission = hasRoleChangePermission;
        notifyDataSetChanged();
    }

    /**
     * Method to remove member from the user directory list.
     *
     * @param user - user to remove.
     */
    void removeMemberFromList(NewUser user) {
        if (null != memberList) {
            // The index is taken before removal because notifyItemRemoved needs the old position.
            int index = memberList.indexOf(user);
            if(index > -1) {
                // remove(Object) deletes the first equal element, which is the same one indexOf
                // found.
                memberList.remove(user);
                notifyItemRemoved(index);
                SCLogsManager.getSCLogger().logDebug("removeMemberFromList(NewUser user) is being called ");
            } else {
                SCLogsManager.getSCLogger().logDebug("index is -1");
            }
        }


    }
}
