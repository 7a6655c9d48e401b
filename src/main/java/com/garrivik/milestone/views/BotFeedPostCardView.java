package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.adapters.MultipleBotFeedAdapter;
import com.garrivik.milestone.models.BotPost;
import com.garrivik.milestone.models.Post;

import java.util.ArrayList;

/**
 * A bot's post in the feed that carries several cards (a GENERIC post with more than one data
 * item): the cards side by side in a horizontal list.
 */
public class BotFeedPostCardView extends FrameLayout {

    private final MultipleBotFeedAdapter adapter;

    public BotFeedPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_multiple_bot_feed, this);
        RecyclerView botFeedList = findViewById(R.id.multiple_bot_feed);
        botFeedList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MultipleBotFeedAdapter(context, new ArrayList<>(), null, null);
        botFeedList.setAdapter(adapter);
    }

    /**
     * Shows the post's cards.
     *
     * @param openBotList whether tapping a card opens the bot's conversation
     * @return this card
     */
    public View getPostCardView(Post post, boolean openBotList) {
        BotPost botPost = post.getGenericFeedData();
        adapter.setOpenBotList(openBotList);
        if (botPost != null && botPost.getData() != null) {
            adapter.setmBotPostList(botPost.getData(), botPost, post);
        }
        return this;
    }
}
