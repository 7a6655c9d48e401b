package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.ChatListAdapter;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchSenderChatEvent;
import com.garrivik.milestone.events.socketio.GroupInfoEventV2;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.groups.event.UnreadCountApiEvent;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.FragmentUtils;

import com.squareup.otto.Subscribe;

/**
 * The "chats" page of the chats tab: the user's one-to-one chats, then the groups the user has
 * joined, then groups to join, under a search row. Tapping a picture opens that chat.
 */
public class ChatListFragment extends BaseFragment implements ChatListAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private ChatListAdapter adapter;
    private boolean isBusRegistered = false;

    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatListAdapter(null, this);
        recyclerView.setAdapter(adapter);
        registerEventBus();
        loadChatGroupsWithChip();
    }

    @Override
    public void onDestroyView() {
        unRegisterEventBus();
        recyclerView = null;
        super.onDestroyView();
    }

    /**
     * Asks the server for the user's chats and chat groups, and the count of unread messages; the
     * list shows them when they arrive.
     */
    public void loadChatGroupsWithChip() {
        ChatService.getInstance().getChatGroups(PreferenceManager.getChannelDBId());
        ChatService.getInstance().fetchUnreadChatCount(PreferenceManager.getChannelDBId());
    }

    public void registerEventBus() {
        if (!isBusRegistered) {
            BusProvider.getInstance().register(this);
            isBusRegistered = true;
        }
    }

    public void unRegisterEventBus() {
        if (isBusRegistered) {
            BusProvider.getInstance().unregister(this);
            isBusRegistered = false;
        }
    }

    @Subscribe
    public void onChatGroups(GroupInfoEventV2 event) {
        GroupChatListModel model = event.getGroupChatListModel();
        // The stored copy is what the conversation, group details and search read.
        if (model != null) {
            ChatUtil.getInstance().storeJoinedChatData(model, PreferenceManager.getChannelDBId());
        }
        runOnUIThread(() -> {
            if (adapter != null) {
                adapter.setmGroups(model);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** A message arrived: the list and the counts are fetched again. */
    @Subscribe
    public void onSenderChat(FetchSenderChatEvent event) {
        loadChatGroupsWithChip();
    }

    /**
     * The unread count of the spot's chats: kept for the chats tab and the web apps, shown on the
     * bottom bar's chat tab and on the "my chats" tab.
     */
    @Subscribe
    public void onUnreadCount(UnreadCountApiEvent event) {
        String count = String.valueOf(event.getCount());
        PreferenceManager.saveUnreadCount(count, PreferenceManager.getChannelDBId());
        runOnUIThread(() -> {
            if (!isAdded()) {
                return;
            }
            setChatTabCount(count);
            if (getParentFragment() instanceof ChatTabFragment) {
                ((ChatTabFragment) getParentFragment()).setBadgeCountForChat(count);
            }
        });
    }

    /**
     * Opens the chat of the tapped row: a one-to-one chat, or a group's chat.
     */
    @Override
    public void onIconClick(View view, ChatListAdapter.GroupViewHolder groupViewHolder, int position) {
        GroupChatListModel model = adapter.getmGroups();
        int index = groupViewHolder.getAdapterPosition() - 1;
        if (model == null || index < 0) {
            return;
        }
        int chatsSize = model.getChats() != null ? model.getChats().size() : 0;
        int joinedSize = model.getOtherGroupsJoined() != null ? model.getOtherGroupsJoined().size() : 0;
        Bundle bundle = new Bundle();
        if (index < chatsSize) {
            Chats chat = model.getChats().get(index);
            bundle.putString("_chat", chat.get_id());
            // A one-to-one chat keeps an empty group; its target is the other user of the latest message.
            if (chat.get_group() != null && chat.get_group().get_id() != null) {
                bundle.putString("groupId", chat.get_group().get_id());
                bundle.putString("groupName", chat.get_group().getName());
            } else if (chat.get_user() != null && !PreferenceManager.getUserId().equals(chat.get_user().get_id())) {
                bundle.putString("targetUsersId", chat.get_user().get_id());
                bundle.putString("groupName", chat.get_user().getName());
            } else if (!chat.get_targetUsers().isEmpty()) {
                bundle.putString("targetUsersId", chat.get_targetUsers().get(0));
            }
        } else {
            int groupIndex = index - chatsSize;
            Groups group = groupIndex < joinedSize ? model.getOtherGroupsJoined().get(groupIndex)
                    : model.getGroupsToJoin().get(groupIndex - joinedSize);
            bundle.putString("groupId", group.get_id());
            bundle.putString("groupName", group.getName());
        }
        FragmentUtils.getInstance().loadFragment(getActivity(), ChatFragment.class, bundle, true);
    }

    @Override
    public void onSearchClick() {
        Bundle bundle = new Bundle();
        bundle.putString(SearchInGroupChatListFragment.EXTRA_SEARCH_IN, SearchInGroupChatListFragment.SEARCH_IN_CHAT);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchInGroupChatListFragment.class, bundle, true, false);
    }
}
