/*
 * Shows the chat groups the user may join, filled by a presenter page by page. On view creation
 * the presenter is attached, the event bus registered and page 0 fetched. Downward scrolls ask the
 * presenter whether to load more, and each delivered page makes the view copy the presenter's
 * whole list. Results are applied through runOnUIThread and guarded against a destroyed view;
 * teardown unregisters the bus and detaches the presenter before dropping the binding.
 */
package com.garrivik.milestone.home.chats.groups.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.databinding.FragmentChatGroupListBinding;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.home.chats.groups.interfaces.ChatGroupListFragmentPresenterContract;
import com.garrivik.milestone.home.chats.groups.presenter.ChatGroupListPresenter;
import com.garrivik.milestone.home.chats.groups.views.ChatGroupItemView;
import com.garrivik.milestone.models.response.Groups;

import java.util.ArrayList;
import java.util.List;

/**
 * The "join chat group" page of the chats tab: the chat groups the user can join, loaded page by
 * page as the list is scrolled. Each row joins its group on click.
 */
public class ChatGroupListFragment extends BaseFragment implements ChatGroupListFragmentPresenterContract.FragmentView {

    /**
     * Null outside onCreateView..onDestroyView; posted UI work checks it because results can
     * arrive after the view is gone.
     */
    private FragmentChatGroupListBinding binding;
    private ChatGroupListFragmentPresenterContract.Presenter presenter;
    /**
     * The adapter's own copy of the rows, changed only inside runOnUIThread blocks.
     */
    private final List<Groups> groups = new ArrayList<>();
    private final GroupsAdapter adapter = new GroupsAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentChatGroupListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter outlives the view, so a recreated view reattaches the same presenter
        // instead of making a new one.
        if (presenter == null) {
            presenter = new ChatGroupListPresenter();
        }
        presenter.attachView(this);
        registerEventBus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.chatGroupsView.setLayoutManager(layoutManager);
        binding.chatGroupsView.setAdapter(adapter);
        binding.chatGroupsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list. The presenter decides from
                // the first visible index, the visible count and the total whether the next page
                // is due.
                if (dy > 0 && presenter != null) {
                    presenter.checkForLoadMore(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.getChildCount(), layoutManager.getItemCount(), getContext());
                }
            }
        });
        // Page 0 is fetched on every view creation; setUserVisibleHint may fetch it again when the
        // page is shown.
        presenter.fetchExploreChatGroups(0);
    }

    @Override
    public void onDestroyView() {
        unRegisterEventBus();
        if (presenter != null) presenter.detachView();
        // Posted UI work that runs after this finds binding null and skips its view updates.
        binding = null;
        super.onDestroyView();
    }

    /** The page is shown: its list is fetched again, as groups may have been made since its view was. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is null until the first onViewCreated, so a hint given before then fetches
        // nothing.
        if (isVisibleToUser && presenter != null) presenter.fetchExploreChatGroups(0);
    }

    public void registerEventBus() {
        if (presenter != null) presenter.registerEventBus();
    }

    public void unRegisterEventBus() {
        if (presenter != null) presenter.unRegisterEventBus();
    }

    @Override
    public void showGroupsList(List<Groups> groupList) {
        runOnUIThread(() -> {
            if (binding == null) return;
            // Later pages hand over only their own groups; the presenter keeps the whole list.
            List<Groups> all = presenter != null ? presenter.getChatGroups() : null;
            // The presenter's list wins even when it is empty; the page handed in is used only
            // when the presenter gives none. Example: after pages of 20 and 5 groups, this call
            // receives 5 but shows 25.
            groups.clear();
            if (all != null) {
                groups.addAll(all);
            } else if (groupList != null) {
                groups.addAll(groupList);
            }
            adapter.notifyDataSetChanged();
            // With no groups, the error message takes the list's place.
            binding.errorMessage.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            binding.chatGroupsView.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void showHidePaginationLoader(boolean shouldShow) {
        runOnUIThread(() -> {
            if (binding != null) binding.paginationProgressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void updateGroup(Groups group, int position) {
        runOnUIThread(() -> {
            // A position outside the current rows, such as one from a list since replaced, is
            // ignored.
            if (position >= 0 && position < groups.size()) {
                groups.set(position, group);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onUserGroupJoinFailed(String message) {
        runOnUIThread(() -> {
            showErrorMessage(message);
            // Every row is rebound so each shows its group's current data again after the failed
            // join.
            adapter.notifyDataSetChanged();
        });
    }

    private final class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ChatGroupItemView itemView = new ChatGroupItemView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ChatGroupItemView binds itself in setGroupData, so a bare anonymous holder is
            // enough.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ChatGroupItemView) holder.itemView).setGroupData(groups.get(position));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }
}
