/*
 * Shows a chat list as one fixed search row at position 0, followed by three sections from a
 * GroupChatListModel in order: chats, other joined groups, and groups to join. Section sizes are
 * cached in fields, and getItemCount and bind both rely on them to turn an adapter position into a
 * section and an index. Those fields are refreshed in the constructor, setmGroups, bind and
 * initialiseGroups. Taps on the search row or on a row's image are passed to the
 * OnItemClickListener.
 */
package com.garrivik.milestone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.views.ChatItemView;
import com.garrivik.milestone.views.custom.SCTextView;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatListViewHolder> {
    private GroupChatListModel mGroups;
    private final OnItemClickListener listener;
    /**
     * Cached section sizes. getItemCount adds them plus one for the search row, so they must match
     * the lists before the RecyclerView asks for a count.
     */
    private int chatGroupSize = 0;
    private int otherGroupsJoinedSize = 0;
    private int groupsToJoin = 0;

    public ChatListAdapter(GroupChatListModel groupChatListModel, OnItemClickListener listener) {
        this.mGroups = groupChatListModel;
        this.listener = listener;
        if (mGroups != null) {
            if (mGroups.getChats() != null)
                this.chatGroupSize = mGroups.getChats().size();

            if (mGroups.getOtherGroupsJoined() != null)
                this.otherGroupsJoinedSize = mGroups.getOtherGroupsJoined().size();

            if (mGroups.getGroupsToJoin() != null)
                this.groupsToJoin = mGroups.getGroupsToJoin().size();
        }
    }

    /**
     * Receives the position already shifted past the search row. With 2 chats, 3 joined groups and
     * 1 group to join, indices 0-1 are chats, 2-4 are joined groups (index minus 2) and 5 is the
     * group to join. Adapter position 3 therefore binds index 2, which is joined group 0.
     */
    private void bind(final GroupViewHolder viewHolder, int position) {
        if (mGroups != null) {
            // Sizes are refreshed only for lists that are non-null. A list that has become null
            // keeps its old size here, while setmGroups resets it to 0.
            if (mGroups.getChats() != null)
                this.chatGroupSize = mGroups.getChats().size();

            if (mGroups.getOtherGroupsJoined() != null)
                this.otherGroupsJoinedSize = mGroups.getOtherGroupsJoined().size();

            if (mGroups.getGroupsToJoin() != null)
                this.groupsToJoin = mGroups.getGroupsToJoin().size();

            if (position < chatGroupSize) {
                Chats chat = mGroups.getChats().get(position);
                if (chat != null) {
                    viewHolder.chatItemView.setMerchantCard(chat);
                }
            } else if (position < (chatGroupSize + otherGroupsJoinedSize)) {
                Groups group = mGroups.getOtherGroupsJoined().get(position - chatGroupSize);
                if (group != null) {
                    viewHolder.chatItemView.setMerchantCard(group);
                }
            } else if (position < (chatGroupSize + otherGroupsJoinedSize + groupsToJoin)) {
                Groups group = mGroups.getGroupsToJoin().get(
                        position - (chatGroupSize + otherGroupsJoinedSize));
                if (group != null) {
                    viewHolder.chatItemView.setMerchantCard(group);
                }
            }

        }

    }

    @Override
    public ChatListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Position 0 gets the inflated search layout with its hint set. Every other position gets
        // a ChatItemView holder whose image taps go to handleProfilePicClick.
        if (viewType == VIEW_TYPE_SEARCH) {
            View searchView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_view, parent, false);
            SCTextView tv_hint = searchView.findViewById(R.id.tv_hint);
            tv_hint.setText(R.string.search_chat_list);
            searchView.setOnClickListener(v -> handleSearchClick(v));
            return new SearchViewHolder(searchView);
        } else {
            final ChatItemView chatItemView = new ChatItemView(parent.getContext(), null);
            GroupViewHolder groupViewHolderTemp = new GroupViewHolder(chatItemView);
            // Refreshes the cached sizes from the current model each time an item holder is
            // created.
            initialiseGroups();
            groupViewHolderTemp.chatItemView.image.setOnClickListener(v -> handleProfilePicClick(groupViewHolderTemp, v));
            return groupViewHolderTemp;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(ChatListViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            // Subtracts one for the search row so that bind works with section indices.
            bind((GroupViewHolder) holder, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? VIEW_TYPE_SEARCH : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An absent model still shows the search row, so the count never falls below 1.
        if (mGroups != null)
            return this.chatGroupSize + this.otherGroupsJoinedSize + this.groupsToJoin + 1;
        return 1;
    }

    public GroupChatListModel getmGroups() {
        return this.mGroups;
    }

    /**
     * A list that is null resets its size to 0, and a null model leaves the old sizes in place. No
     * notify call is made here, so the RecyclerView is redrawn only when one is made elsewhere.
     */
    public void setmGroups(GroupChatListModel groupChatListModel) {
        this.mGroups = null;
        this.mGroups = groupChatListModel;
        if (mGroups != null) {
            if (mGroups.getChats() != null)
                this.chatGroupSize = mGroups.getChats().size();
            else
                this.chatGroupSize = 0;

            if (mGroups.getOtherGroupsJoined() != null)
                this.otherGroupsJoinedSize = mGroups.getOtherGroupsJoined().size();
            else
                this.otherGroupsJoinedSize = 0;

            if (mGroups.getGroupsToJoin() != null)
                this.groupsToJoin = mGroups.getGroupsToJoin().size();
            else
                this.groupsToJoin = 0;
        }

    }

    /**
     * onIconClick receives the raw adapter position, so the first chat is at 1 because of the
     * search row.
     */
    public interface OnItemClickListener {
        void onIconClick(View view, GroupViewHolder groupViewHolder, int position);

        void onSearchClick();
    }

    /**
     * A shared base type, so that one adapter generic type covers both the search row and the item
     * rows.
     */
    abstract class ChatListViewHolder extends RecyclerView.ViewHolder {

        ChatListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class GroupViewHolder extends ChatListViewHolder {
        public ChatItemView chatItemView;

        GroupViewHolder(@NonNull ChatItemView itemView) {
            super(itemView);
            chatItemView = itemView;
        }
    }

    class SearchViewHolder extends ChatListViewHolder {
        SearchViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private void handleProfilePicClick(GroupViewHolder holder, View v) {
        Logger.d("Profile pic clicked");
        if (listener != null) {
            // A missing listener is logged rather than thrown.
            listener.onIconClick(v, holder, holder.getAdapterPosition());
        } else {
            Logger.e("Listener is not attached");
        }
    }

    private void handleSearchClick(View v) {
        Logger.d("Search clicked");
        // The tap is dropped when no listener is attached.
        if (listener == null) {
            Logger.d("Listener not attached");
            return;
        }
        listener.onSearchClick();
    }

    private void initialiseGroups() {
        if (mGroups != null) {
            if (mGroups.getChats() != null)
                this.chatGroupSize = mGroups.getChats().size();
            if (mGroups.getOtherGroupsJoined() != null)
                this.otherGroupsJoinedSize = mGroups.getOtherGroupsJoined().size();
            if (mGroups.getGroupsToJoin() != null)
                this.groupsToJoin = mGroups.getGroupsToJoin().size();
        }
    }

    /**
     * Returned by getItemViewType for position 0 only. Every other position gets VIEW_TYPE_ITEM.
     */
    public static final int VIEW_TYPE_SEARCH = 0;
    public static final int VIEW_TYPE_ITEM = 1;
}
