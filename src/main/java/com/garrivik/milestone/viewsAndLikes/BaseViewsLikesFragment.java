package com.garrivik.milestone.viewsAndLikes;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.viewsAndLikes.adapter.ViewsLikesAdapter;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import java.util.List;

/**
 * A list of the people who viewed, read or reacted to a post, comment or chat. Which one comes
 * from the setters, else from the arguments (post, comment or chat id).
 */
public abstract class BaseViewsLikesFragment extends BaseFragment {
    private String postId;
    private String channelId;
    private RecyclerView recyclerView;
    private ViewsLikesAdapter adapter;

    public abstract ViewsLikesContract.Presenter getPresenter();

    /**
     * Gives the list its adapter.
     */
    public abstract void setAdapterForRecyclerView(RecyclerView recyclerView);

    private String argument(String key) {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(key) : null;
    }

    public String getPostId() {
        return postId != null ? postId : argument(BaseConstants.POST_ID);
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCommentId() {
        return argument(BaseConstants.COMMENT_ID);
    }

    public String getChatId() {
        return argument(BaseConstants.CHAT_ID);
    }

    /**
     * @return the spot of the post, the current spot when not given
     */
    public String getChannelId() {
        return channelId != null ? channelId : SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ViewsLikesAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ViewsLikesAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Finds the list in the layout and sets it up.
     */
    protected void setUpRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.likeViewCount);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        setAdapterForRecyclerView(recyclerView);
    }

    /**
     * Asks the presenter for the next page as the list is scrolled down.
     */
    protected void setOnScrollListnerOnRecyclerView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                ViewsLikesContract.Presenter presenter = getPresenter();
                if (dy <= 0 || presenter == null || presenter.isLoading()) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    presenter.checkForLoadMore(((LinearLayoutManager) manager).findLastVisibleItemPosition());
                }
            }
        });
    }

    /**
     * Puts a loading row in a list that is still empty.
     */
    protected void checkForEmptyAndAddLoader(List<ViewsLikesData> list) {
        if (list != null && list.isEmpty()) {
            ViewsLikesData loader = new ViewsLikesData();
            loader.setItemType(ViewsLikesPresenter.ITEM_TYPE_LOADER);
            list.add(loader);
        }
    }

    /**
     * Shows the list.
     */
    protected void updateContent(List<ViewsLikesData> list) {
        if (adapter != null && list != null) {
            adapter.setmViewsLikes(list);
        }
    }
}
