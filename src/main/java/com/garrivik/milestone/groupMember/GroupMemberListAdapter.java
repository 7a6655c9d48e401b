/*
 * Shows a group's members in a RecyclerView, each row with a name, optional email, a profile image
 * or a tinted initial, an admin badge and an online icon. The adapter keeps its own copy of the
 * member list, while the permission map keyed by user id is held by reference and changed in place
 * by addMembers, removeUser and updateGroupAdminText. Binding attaches each member's permission
 * entry to its holder, and the long-press context menu offers remove or admin actions only from
 * that entry when the viewer is an admin. Row and photo clicks post a SelectedUserEvent with the
 * tapped member on the event bus.
 */
package com.garrivik.milestone.groupMember;

import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SelectedUserEvent;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.MemberViewHolder> {

    /**
     * Item ids given to context menu entries; each entry's group id is the row's adapter position,
     * so a selection handler can find both the action and the row.
     */
    public static final int ITEM_ID_DELETE = 0;
    public static final int ITEM_ID_ADMIN_REMOVE = 1;
    public static final int ITEM_ID_ADMIN_MAKE = 2;

    /**
     * Whether the viewing user may manage members; when false the context menu stays empty.
     */
    private final boolean mIsAdmin;
    private final List<NewUser> memberList;
    /**
     * map containing all the members permission data of group members
     * where userId act as its key
     */
    private HashMap<String, GroupMemberResponse> mGroupMemberPermissions;

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter, but the
     * permission map is stored as given and later writes go into the caller's map.
     */
    public GroupMemberListAdapter(List<NewUser> memberList, HashMap<String, GroupMemberResponse> groupMemberPermissions, boolean isAdmin) {
        this.memberList = new ArrayList<>();
        this.memberList.clear();
        this.memberList.addAll(memberList);
        mGroupMemberPermissions = groupMemberPermissions;
        mIsAdmin = isAdmin;
    }

    public void addMembers(List<NewUser> userList, HashMap<String, GroupMemberResponse> groupMemberPermissions) {
        // The old size is the first new index: with 5 members and 3 added,
        // notifyItemRangeInserted(5, 3) is sent; users are appended even if already present, and
        // permission entries with an existing key replace the old value.
        final int size = ObjectHelper.getSize(memberList);
        this.memberList.addAll(userList);
        for (Map.Entry<String, GroupMemberResponse> entry : groupMemberPermissions.entrySet()) {
            this.mGroupMemberPermissions.put(entry.getKey(), entry.getValue());
        }
        //Update the recycler view
        notifyItemRangeInserted(size, ObjectHelper.getSize(userList));//Actual new items inserted
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_view, parent, false);
        return new MemberViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (ObjectHelper.isNotEmpty(memberList)) {
            return memberList.size();
        }
        return 0;
    }

    /**
     * Returns null for an empty list or a position at or past the end instead of throwing.
     */
    NewUser getUserAtPosition(final int position) {
        if (ObjectHelper.isEmpty(memberList)) {
            return null;
        }

        if (memberList.size() > position) {
            return memberList.get(position);
        }
        return null;
    }

    /**
     * Remove the user from the list - O(n)
     *
     * @param userId to be removed from the list of members stored in the adapter
     */
    public void removeUser(String userId) {
        // Linear scan for the first member whose id matches exactly; only that one occurrence is
        // removed.
        int index = -1;
        for (int i = 0; i < memberList.size(); i++) {
            if (ObjectHelper.isExactlySame(memberList.get(i).get_id(), userId)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            memberList.remove(index);
            // The permission entry goes with the member, and the single-item notification keeps
            // the removal animation rather than rebinding every row.
            mGroupMemberPermissions.remove(userId);
            notifyItemRemoved(index);
        }
    }

    /**
     * Unlike the constructor, this replaces the permission map itself, and the full refresh
     * rebinds every visible row.
     */
    public void setMemberList(List<NewUser> memberList, HashMap<String, GroupMemberResponse> groupMemberPermissions) {
        this.memberList.clear();
        this.memberList.addAll(memberList);
        this.mGroupMemberPermissions = groupMemberPermissions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final NewUser groupMemberData = memberList.get(position);
        if (position >= getItemCount() || groupMemberData == null) {
            return;
        }
        // First and last name are joined when a first name exists; otherwise the single name field
        // is shown.
        if (!ObjectHelper.isEmpty(groupMemberData.getFirstName())) {
            holder.userName.setText(groupMemberData.getFirstName() + " " + groupMemberData.getLastName());
        } else {
            holder.userName.setText(groupMemberData.getName());
        }
        if (!ObjectHelper.isEmpty(groupMemberData.getEmail())) {
            holder.userEmail.setVisibility(View.VISIBLE);
            holder.userEmail.setText(groupMemberData.getEmail());
        } else {
            holder.userEmail.setVisibility(View.GONE);
            holder.userEmail.setVisibility(View.GONE);
        }
        // A row with a name but no email shows one line, which is centred vertically; otherwise
        // the layout's original gravity is restored, which matters because holders are recycled
        // between rows.
        if(!ObjectHelper.isEmpty(groupMemberData.getName()) && ObjectHelper.isEmpty(groupMemberData.getEmail())){
            holder.userName.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            holder.userName.setGravity(holder.defaultNameGravity);
        }

        // With an image URL the photo is loaded and the initial hidden; without one the circle is
        // tinted and shows the first letter of the name.
        if (!ObjectHelper.isEmpty(groupMemberData.getProfileImage())) {
            loadProfilePic(groupMemberData, holder.userPhoto, holder.individualName);
        } else {
            holder.individualName.setVisibility(View.VISIBLE);
            if (ObjectHelper.isNotEmpty(groupMemberData.getName())) {
                // The initial comes from the trimmed, upper-cased name, so " anna" shows "A".
                final char initial = groupMemberData.getName().trim().toUpperCase().charAt(0);
                holder.individualName.setText(initial + "");
            } else {
                holder.individualName.setText("");
            }
            holder.userPhoto.setVisibility(View.VISIBLE);
            ColoriseUtil.coloriseText(holder.individualName, AppTheme.getInstance(holder.individualName.getContext()).getPrimaryDarkColor());
            holder.userPhoto.setColorFilter(AppTheme.getInstance(holder.userPhoto.getContext()).getSecondaryColor());
        }

        // Show the admin text if the member is group admin
        // and the member holds group permission data
        holder.adminText.setVisibility(View.GONE);
        holder.adminActionLayout.setVisibility(View.GONE);
        holder.setGroupMemberResponse(null);
        // A member without an entry in the map keeps the hidden badge and a null permission, which
        // later suppresses the context menu for that row.
        if (mGroupMemberPermissions != null && mGroupMemberPermissions.size() > 0) {
            final GroupMemberResponse groupMemberPermission = mGroupMemberPermissions.get(groupMemberData.get_id());
            if (groupMemberPermission != null) {
                if (groupMemberPermission.isGroupAdmin()) {
                    holder.adminText.setVisibility(View.VISIBLE);
                } else {
                    holder.adminText.setVisibility(View.GONE);
                }
                holder.setGroupMemberResponse(groupMemberPermission);
                holder.adminActionLayout.setVisibility(View.VISIBLE);
            }
            ColoriseUtil.coloriseText(holder.adminText, AppTheme.getInstance(holder.adminText.getContext()).getPrimaryColor());
        }

        //Check for web/android status..
        if (ObjectHelper.isEmpty(groupMemberData.getWeb()) && ObjectHelper.isEmpty(groupMemberData.getStatus())) {
            holder.onlineStatus.setVisibility(View.GONE);
        } else {
            holder.onlineStatus.setVisibility(View.VISIBLE);
            // Web presence wins: web "ONLINE" shows the desktop icon, web "OFFLINE" with status
            // "ONLINE" shows the mobile icon, and any other pair hides it.
            if (ObjectHelper.isExactlySame(groupMemberData.getWeb(), "ONLINE")
                    || (ObjectHelper.isExactlySame(groupMemberData.getStatus(), "ONLINE")
                    && ObjectHelper.isExactlySame(groupMemberData.getWeb(), "ONLINE"))) {
                holder.onlineStatus.setImageResource(R.drawable.ic_desktop);
            } else if (ObjectHelper.isExactlySame(groupMemberData.getStatus(), "ONLINE")) {
                holder.onlineStatus.setImageResource(R.drawable.ic_mobile);
            } else {
                holder.onlineStatus.setVisibility(View.GONE);
            }
        }

        setUiThemeColor(holder);
    }

    /**
     * Change the group admin text of the updated user
     *
     * @param userId of the member
     */
    void updateGroupAdminText(final String userId, final boolean isGroupAdminUpdated) {
        // The index advances once per member checked, so after a break it holds the match's
        // position; without a match it would end at size minus one, so it is set back to -1.
        int index = -1;
        boolean isFindUser = false;
        if (memberList != null) {
            for (NewUser model : memberList) {
                index++;
                if (ObjectHelper.isSame(userId, model.get_id())) {
                    isFindUser = true;
                    break;
                }
            }
            if (isFindUser) {
                // The permission entry is changed in place, then notifyItemChanged rebinds the row
                // so the badge follows the new admin flag.
                if (mGroupMemberPermissions.containsKey(userId) && mGroupMemberPermissions.get(userId) != null) {
                    mGroupMemberPermissions.get(userId).setGroupAdmin(isGroupAdminUpdated);
                }
            } else {
                index = -1;
            }
            if (index > -1) {
                notifyItemChanged(index);
                SCLogsManager.getSCLogger().logDebug("updateGroupAdminText(String userId) is being called ");
            } else {
                SCLogsManager.getSCLogger().logDebug("index is -1");
            }
        }
    }

    /**
     * Load image in profile pic
     *
     * @param groupMemberData member whose profile image is loaded
     * @param photoView       view receiving the image
     * @param scTextView      initial text view hidden once the image is shown
     */
    private void loadProfilePic(NewUser groupMemberData, final ImageView photoView, final SCTextView scTextView) {
        if (groupMemberData != null) {
            //Clear filter, if any
            photoView.clearColorFilter();
            GlideUtils.loadImage(groupMemberData.getProfileImage(), photoView);
            scTextView.setVisibility(View.GONE);
        }
    }

    /**
     * handle the member item holder click event
     *
     * @param holder member item view holder
     */
    private void onItemHolderClick(MemberViewHolder holder) {
        // NO_POSITION occurs while the row is being removed or a layout update is pending, so such
        // clicks are ignored instead of indexing the list.
        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        BusProvider.getInstance().post(new SelectedUserEvent(memberList.get(position)));
    }

    /**
     * Re-applies the theme's dark text colour to the name on every bind.
     */
    private void setUiThemeColor(final MemberViewHolder holder) {
        ColoriseUtil.coloriseText(holder.userName,
                AppTheme.getInstance(holder.userName.getContext()).getDarkTextColor());
    }

    /**
     * Caches the row's views and routes both clicks and context-menu creation back to the adapter.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        SCTextView userName;
        SCTextView userEmail, individualName, adminText;
        CircularImageView userPhoto;
        RelativeLayout adminActionLayout;
        ImageView onlineStatus;
        CardView cardView;
        GroupMemberResponse groupMemberResponse;
        int defaultNameGravity;

        MemberViewHolder(View itemView) {
            super(itemView);
            this.userName = itemView.findViewById(R.id.user_name);
            // The gravity is read from the inflated layout before any binding changes it, so
            // onBindViewHolder can restore it.
            this.defaultNameGravity = userName.getGravity();
            this.userEmail = itemView.findViewById(R.id.user_email_or_mobile);
            this.individualName = itemView.findViewById(R.id.individual_name);
            this.userPhoto = itemView.findViewById(R.id.user_photo);
            this.adminActionLayout = itemView.findViewById(R.id.admin_action_layout);
            this.adminText = itemView.findViewById(R.id.admin_text);
            this.onlineStatus = itemView.findViewById(R.id.online_status);
            this.cardView = itemView.findViewById(R.id.cv);
            // Long-press on the card opens the context menu; taps on the photo and the rest of the
            // row share one click path.
            cardView.setOnCreateContextMenuListener(this);
            userPhoto.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemHolderClick(MemberViewHolder.this);
        }

        /**
         * Show the options if the user login in the app is an admin of the group
         * and perform following actions:-<br/>
         * <ul>
         * <li>Make Admin</li>
         * <li>Remove Admin</li>
         * <li>Remove from group</li>
         * </ul>
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The menu appears only for an admin viewer and only on rows whose permission entry
            // was attached during binding.
            if (!mIsAdmin) {
                return;
            }
            if (groupMemberResponse == null) {
                return;
            }
            //If group member is not the logged user then show the removed from the group option
            if (!ObjectHelper.isSame(groupMemberResponse.get_user().get_id(), PreferenceManager.getUserId())) {
                menu.add(getAdapterPosition(), ITEM_ID_DELETE, 0, R.string.remove);
            }
            // Admins other than the logged user can lose admin rights unless revoking is disabled,
            // other members can be made admin
            if (groupMemberResponse.isGroupAdmin()) {
                // An admin can lose admin rights unless revoking is disabled for them or they are
                // the logged-in user; a non-admin can be made admin, and the order value 1 lists
                // these after remove.
                if (!groupMemberResponse.isRevokeAdminDisabled()
                        && !ObjectHelper.isSame(groupMemberResponse.get_user().get_id(), PreferenceManager.getUserId())) {
                    menu.add(getAdapterPosition(), ITEM_ID_ADMIN_REMOVE, 1, R.string.remove_admin);
                }
            } else {
                menu.add(getAdapterPosition(), ITEM_ID_ADMIN_MAKE, 1, R.string.make_admin);
            }
        }

        /**
         * This holds the bound member's permission entry, or null when the member has none.
         */
        public void setGroupMemberResponse(GroupMemberResponse data) {
            groupMemberResponse = data;
        }
    }
}
