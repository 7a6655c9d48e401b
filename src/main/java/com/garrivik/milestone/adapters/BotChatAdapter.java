/*
 * Adapts a list of Post objects to a RecyclerView, picking one of three card holders from each
 * post's template string. getItemViewType maps the template to a number, and onCreateViewHolder
 * maps that number back to a holder. onBindViewHolder hands the post to the holder's card and
 * slides the row up into place. The default holder path may subscribe the adapter to the Otto bus,
 * and the first NotifyDataChanged then redraws the list once and unsubscribes.
 */
package com.garrivik.milestone.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.viewholder.MultipleBotFeedScrollViewHolder;
import com.garrivik.milestone.adapters.viewholder.UserChatViewHolder;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NotifyDataChanged;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.views.BotPostSingle;
import com.garrivik.milestone.views.UserChatFeedCardView;

import androidx.core.view.ViewCompat;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to handle bot dynamic content
 */
public class BotChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String TAG = BotChatAdapter.class.getSimpleName();

    Context mContext;
    public List<Post> mChatList;

    /**
     * Slide-in length in milliseconds, changed through setDuration.
     */
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * While true, a row whose position is at or below mLastPosition is shown in its resting state
     * instead of being animated again.
     */
    private boolean isFirstOnly = true;
    /**
     * Adapter position of the row most recently animated. It starts at -1, so position 0 is
     * animated on first bind.
     */
    private int mLastPosition = -1;

    /**
     * Constructor BotChatAdapter
     */
    public BotChatAdapter(Context mContext, List<Post> mChatList) {
        this.mChatList = mChatList;
        this.mContext = mContext;
    }

    /**
     * Useful when post is bind
     */
    private Animator[] getAnimators(View view) {
        ArrayList<Animator> animators = new ArrayList<>();
        float val = view.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", val, 0);
        animators.add(animator);
        return animators.toArray(new Animator[animators.size()]);
    }

    /**
     * Gives post from given position
     */
    public Post getItem(int position) {
        // A null list gives null, and an out-of-range position throws from the list.
        if (mChatList != null) {
            return mChatList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Gives post item count
     */
    @Override
    public int getItemCount() {
        if (mChatList == null || mChatList.size() <= 0) {
            return 0;
        }
        return mChatList.size();
    }

    /**
     * Gives post item view type
     */
    @Override
    public int getItemViewType(int position) {
        // Matching is case-insensitive. "GENERIC" gives 6, "GENERICTEXT" gives 7 and "TYPING"
        // gives 17, while a null or other template gives 0. onCreateViewHolder handles only 7 and
        // 17 specially, so 6 and 0 share the default holder.
        Post post = mChatList.get(position);
        if (post.getTemplate() != null && post.getTemplate()
                .equalsIgnoreCase("GENERIC")) {
            return 6;
        } else if (post.getTemplate() != null && post.getTemplate()
                .equalsIgnoreCase("GENERICTEXT")) {
            return 7;
        } else if (post.getTemplate() != null && post.getTemplate()
                .equalsIgnoreCase("TYPING")) {
            return 17;
        } else {
            return 0;
        }
    }

    /**
     * Useful when notify data is changed
     */
    @Subscribe
    public void notifiyDataChange(NotifyDataChanged notifyDataChanged) {
        notifyDataSetChanged();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Useful when post is bind
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewPos = holder.getAdapterPosition();
        int group = viewPos / 10;
        if (mChatList != null && position < getItemCount()) {
            Post post = mChatList.get(position);

            // With isFirstOnly set, a row being re-shown (for example when scrolling back up) has
            // every transform reset to neutral. This clears a leftover offset from a recycled view
            // that was cut off mid-animation.
            if (isFirstOnly && viewPos <= mLastPosition) {
                ViewCompat.setAlpha(holder.itemView, 1f);
                ViewCompat.setScaleY(holder.itemView, 1f);
                ViewCompat.setScaleX(holder.itemView, 1f);
                ViewCompat.setTranslationY(holder.itemView, 0f);
                ViewCompat.setTranslationX(holder.itemView, 0f);
                ViewCompat.setRotation(holder.itemView, 0f);
                ViewCompat.setRotationY(holder.itemView, 0f);
                ViewCompat.setRotationX(holder.itemView, 0f);
                ViewCompat.setPivotY(holder.itemView, holder.itemView.getMeasuredHeight() / 2);
                ViewCompat.setPivotX(holder.itemView, holder.itemView.getMeasuredWidth() / 2);
                ViewCompat.animate(holder.itemView).setInterpolator(null);
            } else {
                // Every other row gets the slide animation, and its position becomes the new
                // mLastPosition. Binding after a jump back therefore compares against that lower
                // position.
                for (Animator anim : getAnimators(holder.itemView)) {
                    anim.setDuration(mDuration).start();
                    anim.setInterpolator(mInterpolator);
                }
                mLastPosition = viewPos;
            }

            if (post != null) {
                // Each holder type gets the post through its own card. The typing card receives no
                // post.
                if (holder instanceof MultipleBotFeedScrollViewHolder) {
                    ((MultipleBotFeedScrollViewHolder) holder).postCardView.setMerchantCard(post);
                } else if (holder instanceof UserChatViewHolder) {
                    ((UserChatViewHolder) holder).postCardView.setMerchantCard(post);
                } else if (holder instanceof TypingBotFeedScrollViewHolder) {
                    ((TypingBotFeedScrollViewHolder) holder).postCardView.setMerchantCard();
                }
            }
        }
    }

    /**
     * Useful in OnCreateViewHolder
     * Depened on view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BotPostSingle multipleFeedsCardView;

        switch (viewType) {

            case 7: {
                UserChatFeedCardView chatUserFeedCardView =
                        new UserChatFeedCardView(mContext, null);
                return new UserChatViewHolder(chatUserFeedCardView);
            }

            case 17: {
                BotPostSingle multipleFeedsTypingView =
                        new BotPostSingle(mContext, null);
                return new TypingBotFeedScrollViewHolder(multipleFeedsTypingView);
            }

            default: {
                // Only the default holder path may subscribe the adapter for the NotifyDataChanged
                // redraw.
                registerForBusEvents();
                multipleFeedsCardView =
                        new BotPostSingle(mContext, null, false, true);
                return new MultipleBotFeedScrollViewHolder(multipleFeedsCardView);
            }
        }
    }

    /**
     * Useful for register For Bus Events
     */
    public void registerForBusEvents() {
        // Subscribes only while the stored call-outs card width is zero or less.
        if (PreferenceManager.getViewWidthForCallOutsCard() <= 0) {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setInterpolator(Interpolator mInterpolator) {
        this.mInterpolator = mInterpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    /**
     * Replace old chat list with new chat list
     */
    public synchronized void setmChatList(List<Post> chatList) {
        Logger.d("chatlist new,existing size: " + chatList.size() + ", " + (mChatList == null ? 0 : mChatList.size()));
        mChatList = chatList;
        notifyDataSetChanged();

    }
}
