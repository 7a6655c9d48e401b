/*
 * Lists bot posts as a series of BotPostSingle cards. Each card gets the shared BotPost and Post
 * along with its own BotPostData entry. setmBotPostList swaps the data and redraws everything. The
 * adapter may register on the Otto bus when holders are created; the first NotifyDataChanged event
 * then triggers a full refresh and removes the subscription. When openBotList is set, each bound
 * card also gets a click handler.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.viewholder.MultipleBotFeedScrollViewHolder;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NotifyDataChanged;
import com.garrivik.milestone.models.BotPost;
import com.garrivik.milestone.models.BotPostData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.views.BotPostSingle;

import com.squareup.otto.Subscribe;

import java.util.List;

public class MultipleBotFeedAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<BotPostData> botPostdata;
    BotPost botPost;
    Post post;
    /**
     * Read only during binding, so a change shows on cards bound after it.
     */
    public boolean openBotList = false;

    public MultipleBotFeedAdapter(Context context, List<BotPostData> mBotdata, BotPost mBotPost, Post mPost) {
        this.mContext = context;
        this.botPost = mBotPost;
        this.botPostdata = mBotdata;
        this.post = mPost;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs on every holder creation, so the bus check is repeated for each new card.
        registerForBusEvents();
        BotPostSingle singleview = new BotPostSingle(mContext, null, false, false);
        return new MultipleBotFeedScrollViewHolder(singleview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultipleBotFeedScrollViewHolder multipleBotFeedScrollViewHolder = (MultipleBotFeedScrollViewHolder) holder;
        multipleBotFeedScrollViewHolder.postCardView.setMerchantCard(botPost, botPostdata.get(position), post);
        if (openBotList) {
            // This local Post hides the field of the same name and wraps only botPost, for the
            // click handler.
            Post post = new Post();
            post.setGenericFeedData(botPost);
            multipleBotFeedScrollViewHolder.postCardView.setClickHandler(post);
        }
    }

    public synchronized void setmBotPostList(List<BotPostData> mBotPost, BotPost postData, Post mPost) {
        // The held list is cleared and refilled in place, so it stays the same object. When it is
        // null, the new entries are not kept, but botPost and post are still replaced.
        if (this.botPostdata != null) {
            if (this.botPostdata.size() > 0)
                this.botPostdata.clear();
            this.botPostdata.addAll(mBotPost);
        }
        this.botPost = postData;
        this.post = mPost;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return botPostdata.size();
    }

    @Subscribe
    public void notifiyDataChange(NotifyDataChanged notifyDataChanged) {
        notifyDataSetChanged();
        BusProvider.getInstance().unregister(this);
    }

    public void setOpenBotList(boolean openBotList) {
        this.openBotList = openBotList;
    }

    public boolean isOpenBotList() {
        return openBotList;
    }

    public void registerForBusEvents() {
        // Registration happens only while the stored call-outs card width is zero or negative.
        if (PreferenceManager.getViewWidthForCallOutsCard() <= 0)
            BusProvider.getInstance().register(this);
    }
}
