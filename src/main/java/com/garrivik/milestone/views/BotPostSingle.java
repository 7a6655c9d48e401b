package com.garrivik.milestone.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrivik.R;
import com.garrivik.databinding.LayoutBotpostcardBackupBinding;
import com.garrivik.databinding.LayoutBotpostcardTypingBinding;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NotifyDataChanged;
import com.garrivik.milestone.events.SelectBotTabEvent;
import com.garrivik.milestone.events.httpevent.BotPostActionEvent;
import com.garrivik.milestone.models.BotPost;
import com.garrivik.milestone.models.BotPostActionData;
import com.garrivik.milestone.models.BotPostData;
import com.garrivik.milestone.models.BotPostInnerCustomData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Card of one bot post: the bot's name, the message, the post's custom data and its actions.
 * A full card (chat or feed) lists data and actions vertically; a card in a horizontal carousel
 * of bot posts is compact, with horizontal data and at most three actions; the user form shows
 * only the form. The two-argument constructor makes the "bot is typing" card instead.
 */
public class BotPostSingle extends LinearLayout {

    /** The form of the post's custom data; the user form screen reads the input from it. */
    public BotPostCustomDataVerticalView mBotPostCustomVerticalView;

    /** The typing card's image and the bot's icon, for the list to clear their images on recycle. */
    public ImageView mSimulator;
    public ImageView mBotpostIcon;

    private LayoutBotpostcardBackupBinding binding;
    private LayoutBotpostcardTypingBinding typingBinding;
    private final boolean isUserForm;
    private final boolean isChat;

    public BotPostSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        isUserForm = false;
        isChat = true;
        typingBinding = LayoutBotpostcardTypingBinding.inflate(LayoutInflater.from(context), this, true);
        mSimulator = typingBinding.simulator;
    }

    public BotPostSingle(Context context, AttributeSet attrs, boolean isUserForm, boolean isChat) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.isUserForm = isUserForm;
        this.isChat = isChat;
        binding = LayoutBotpostcardBackupBinding.inflate(LayoutInflater.from(context), this, true);
        mBotPostCustomVerticalView = binding.llBotpostVerticalCustomData;
        mBotpostIcon = binding.ivBotpostIcon;
    }

    /**
     * Shows the typing card.
     */
    public void setMerchantCard() {
        if (typingBinding != null) {
            typingBinding.simulator.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the first item of the post's bot data as a full card.
     */
    public void setMerchantCard(Post post) {
        BotPost botPost = post.getGenericFeedData();
        BotPostData data = botPost != null && botPost.getData() != null && !botPost.getData().isEmpty()
                ? botPost.getData().get(0) : null;
        bind(post, data, false);
    }

    /**
     * Shows one item of a bot post as a compact carousel card.
     */
    public void setMerchantCard(BotPost botPost, BotPostData botPostData, Post post) {
        bind(post, botPostData, true);
    }

    /**
     * A tap on the card opens the bots tab.
     */
    public void setClickHandler(Post post) {
        setOnClickListener(v -> BusProvider.getInstance().post(new SelectBotTabEvent()));
    }

    private void bind(Post post, BotPostData data, boolean compact) {
        if (binding == null) {
            return;
        }
        String botName = post.get_user() != null ? post.get_user().getName() : null;
        binding.tvBotname.setText(botName);
        // In a chat the bot is named by the screen itself.
        binding.tvBotname.setVisibility(isUserForm || isChat || TextUtils.isEmpty(botName) ? GONE : VISIBLE);
        binding.ivBotpostIcon.setVisibility(GONE);
        if (isUserForm) {
            binding.llBotpostContent.setVisibility(GONE);
        } else {
            binding.llBotpostContent.bindData(post);
        }

        List<BotPostInnerCustomData> customData = data != null && data.getCustomData() != null
                && data.getCustomData().getData() != null ? data.getCustomData().getData() : new ArrayList<>();
        if (compact) {
            binding.hsBotpostHorizontalCustomData.bindData(customData);
            binding.llBotpostVerticalCustomData.setVisibility(GONE);
        } else {
            binding.llBotpostVerticalCustomData.bindData(customData, this, getContext(), post);
            binding.llBotpostVerticalCustomData.setVisibility(customData.isEmpty() ? GONE : VISIBLE);
            binding.hsBotpostHorizontalCustomData.setVisibility(GONE);
        }

        List<BotPostActionData> actions = data != null && data.getActions() != null
                && data.getActions().getData() != null && !isUserForm ? data.getActions().getData() : new ArrayList<>();
        if (compact) {
            binding.llBotpostHorizontalAction.bindData(actions, this);
            binding.llBotpostVerticalAction.setVisibility(GONE);
            fitCarouselWidth();
        } else {
            binding.llBotpostVerticalAction.bindData(actions, this);
            binding.llBotpostHorizontalAction.setVisibility(GONE);
        }
    }

    /**
     * Carousel cards share one width, 80% of the screen, stored once; the lists built before it
     * was stored are told to bind again.
     */
    private void fitCarouselWidth() {
        int width = PreferenceManager.getViewWidthForCallOutsCard();
        if (width <= 0) {
            width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            PreferenceManager.saveViewWidthForCallOutsCard(width);
            BusProvider.getInstance().post(new NotifyDataChanged());
        }
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        if (params != null) {
            params.width = width;
            binding.getRoot().setLayoutParams(params);
        }
    }

    /**
     * Sends the action to the bot, with what the user entered in the post's form. A form missing a
     * required field, or with an upload still running, is not sent.
     */
    void onActionClicked(BotPostActionData action) {
        HashMap<String, Object> values = null;
        if (mBotPostCustomVerticalView != null && mBotPostCustomVerticalView.getChildCount() > 0
                && !"WEB".equalsIgnoreCase(action.getControlType())) {
            if (!mBotPostCustomVerticalView.isAllRequiredFieldSet()) {
                Toast.makeText(getContext(), R.string.err_msg_mandatory_field, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mBotPostCustomVerticalView.isUploadInProgress()) {
                Toast.makeText(getContext(), R.string.please_wait_registered_email, Toast.LENGTH_SHORT).show();
                return;
            }
            mBotPostCustomVerticalView.saveData();
            values = mBotPostCustomVerticalView.getInputFromUser();
        }
        BusProvider.getInstance().post(new BotPostActionEvent(action, values));
    }
}
