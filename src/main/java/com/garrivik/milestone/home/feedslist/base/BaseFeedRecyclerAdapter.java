/*
 * Base RecyclerView adapter that shows a list of Post items as a feed of card views.
 * getItemViewType turns each position into an integer view type in a fixed order: subclass
 * position hooks first, then the placeholder post types 12, 13 and 14, then a post-version check
 * that yields 19, then ActivityFeedUtil. onCreateViewHolder builds the matching card and holder
 * for that integer. The two onBindViewHolder overloads push the post into the card, either as a
 * full bind or as a partial update driven by payloads, and onViewRecycled clears pending Glide
 * loads and open popups. postList, isGroupFeed and internetChangeEvents are shared by all of
 * these, and subclasses supply the list-changing operations.
 */
package com.garrivik.milestone.home.feedslist.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.NoFeedsCardView;
import com.garrivik.milestone.adapters.NoInternetCardView;
import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.adapters.UpdateAppCardView;
import com.garrivik.milestone.adapters.viewholder.AskBotViewHolder;
import com.garrivik.milestone.adapters.viewholder.BotFeedViewHolder;
import com.garrivik.milestone.adapters.viewholder.FileViewHolder;
import com.garrivik.milestone.adapters.viewholder.ImageHeaderViewHolder;
import com.garrivik.milestone.adapters.viewholder.LinkViewHolder;
import com.garrivik.milestone.adapters.viewholder.MultipleBotFeedScrollViewHolder;
import com.garrivik.milestone.adapters.viewholder.NoFeedsViewHolder;
import com.garrivik.milestone.adapters.viewholder.NoInternetViewHolder;
import com.garrivik.milestone.adapters.viewholder.ProgressViewHolder;
import com.garrivik.milestone.adapters.viewholder.PromotedPostViewHolder;
import com.garrivik.milestone.adapters.viewholder.SponsoredAnnouncementEventViewHolder;
import com.garrivik.milestone.adapters.viewholder.SponsoredApprovalFeedViewHolder;
import com.garrivik.milestone.adapters.viewholder.SponsoredNewsViewHolder;
import com.garrivik.milestone.adapters.viewholder.SponsoredRecoginitionViewHolder;
import com.garrivik.milestone.adapters.viewholder.SponsoredViewHolder;
import com.garrivik.milestone.adapters.viewholder.StandardViewHolder;
import com.garrivik.milestone.adapters.viewholder.StickyPostsViewHolder;
import com.garrivik.milestone.adapters.viewholder.UpdateAppViewHolder;
import com.garrivik.milestone.adapters.viewholder.VideoViewHolder;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.InternetChangeEvents;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.AskBotCardView;
import com.garrivik.milestone.views.BotFeedPostCardView;
import com.garrivik.milestone.views.BotPostSingle;
import com.garrivik.milestone.views.ImageHeaderCardView;
import com.garrivik.milestone.views.StickyPostsCardView;
import com.garrivik.milestone.views.custom.postCardViews.FileBasePostCardView;
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PromotedPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredEventAnnoCardView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredNewsPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredRecoginitionCardView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView;
import com.garrivik.milestone.views.custom.postCardViews.StandardBasePostCardView;
import com.garrivik.milestone.views.custom.postCardViews.VideoBasePostCardView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list; the constructor copies the caller's items into it, so later changes
     * to the caller's list object are not seen here.
     */
    protected List<Post> postList = new ArrayList<>();
    protected boolean isGroupFeed;
    int mLastPosition = -1;
    protected boolean isStickyPostsContainerPresent;
    /**
     * Handed to each NoInternetCardView when it is created, so it must be set before a type-14
     * holder is built; cards created earlier keep whatever value was set then.
     */
    private InternetChangeEvents internetChangeEvents;
    private boolean isFirstOnly = true;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Highest feed "page" already counted, where a page is a block of 10 adapter positions; it
     * only grows, so scrolling back up never counts again.
     */
    private int feedsPageScrolledCount = 0;
    public int stickyContainerPosition = -1;


    /**
     * A null list is treated as empty. The clear acts on a freshly made list, so the new adapter
     * starts with exactly the caller's items in the caller's order.
     */
    public BaseFeedRecyclerAdapter(List<Post> postList, boolean isGroupFeed) {
        if (postList == null) postList = new ArrayList<>();
        this.postList.clear();
        this.postList.addAll(postList);
        this.isGroupFeed = isGroupFeed;
    }

    /**
     * Inserts the progress post in front of an existing item, only when position is an index
     * already in the list (position equal to size, i.e. the end, is ignored) and the item there is
     * not already type 12. This stops repeated calls at one spot from stacking spinners; a
     * negative position makes the get call throw. The full notifyDataSetChanged rebinds every row.
     */
    public void addProgressBar(Post post, int position) {
        if (postList.size() > position) {
            if (postList.get(position).getPostType() != 12) {
                postList.add(position, post);
                notifyDataSetChanged();
            }
        }
    }

    public abstract void setPostsList(List<Post> postsList);

    public InternetChangeEvents getInternetChangeEvents() {
        return internetChangeEvents;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to size minus one, so callers such
     * as the payload bind need a valid position.
     */
    public Post getItem(int position) {
        return postList.get(position);
    }

    @Override
    public int getItemCount() {
        // postList is initialised at declaration, but it is protected, so the guard keeps the
        // count at 0 if a subclass ever sets it to null.
        if (postList != null) {
            return postList.size();
        } else
            return 0;
    }

    /**
     * This method is overridden so as to add a custom ViewType for the recycler view while loading
     * the items into the recyclerview
     */
    @Override
    public int getItemViewType(int position) {
        // The subclass hooks are checked before any post is read, so a header, ask-bot or sticky
        // row wins even if a post occupies that index; the base versions all return false.
        if (isSpotImageViewHeaderType(position))
            return 10;

        if (isAskBotViewType(position))
            return 11;

        if (isStickyPostContainerType(position))
            return 21;

        // A null item falls back to RecyclerView's default type 0, which onCreateViewHolder maps
        // to the standard post card.
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        }
        Post post = getItem(position);
        // Placeholder posts carry their view type as their post type: 12 builds the progress card,
        // 13 the no-feeds card and 14 the no-internet card.
        if (12 == post.getPostType())
            return 12;
        else if (13 == post.getPostType())
            return 13;
        else if (14 == post.getPostType())
            return 14;
        else if (!ObjectHelper.isEmpty(post.getPostVersion()) &&
                3 < post.getPostVersion()) {
            // Post is newer than this app version supports
            return 19;
        } else {
            // Every other post gets its type from ActivityFeedUtil. A null answer falls back to 0,
            // the standard card. Any number returned here needs a case in onCreateViewHolder.
            Integer postType = ActivityFeedUtil.getInstance().getPostType(post);
            if (postType != null)
                return postType;
            else
                return super.getItemViewType(position);
        }
    }

    /**
     * Binds the post at the given position to its card view.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both bind paths log on entry, the full bind with the holder itself.
        Logger.d("holder: " + holder);

        /*
        Records how often the users are scrolling through the feed pages.
         */
        int currentPage = (holder.getAdapterPosition() / 10) - 1;
        // Example: a holder at adapter position 25 gives 25 / 10 - 1 = 1. Positions 0–19 give -1
        // or 0 and never beat the starting 0, so the first count comes at positions 20–29. Each
        // new higher page adds one to the stored SCROLL_PAGE action count, reading it from
        // HelpScreenJSonCacheManager and saving it through HelpScreenManager. NO_POSITION (-1)
        // gives -1 and changes nothing.
        if (currentPage > feedsPageScrolledCount) {
            feedsPageScrolledCount = currentPage;
            int currentCount = HelpScreenJSonCacheManager.getInstance().getActionCount("SCROLL_PAGE");
            HelpScreenManager.getInsatance().saveActions("SCROLL_PAGE", currentCount + 1);
        }

        // Header, ask-bot, sticky and progress holders are bound without a post, so they work even
        // when the list holds nothing usable at that index; the progress card is given the
        // position instead.
        if (holder instanceof ImageHeaderViewHolder) {
            ((ImageHeaderViewHolder) holder).postCardView.setMerchantCard();
        } else if (holder instanceof AskBotViewHolder) {
            ((AskBotViewHolder) holder).postCardView.setMerchantCard();
        } else if (holder instanceof StickyPostsViewHolder) {
            ((StickyPostsViewHolder) holder).getPostCardView().setMerchantCard(isGroupFeed);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).postCardView.setMerchantCard(position);
        } else if (postList != null && position < getItemCount()) {
            // Reached only for a valid index, because of the range check on the branch above.
            Post post = getItem(position);
            // A null post skips binding entirely, so a reused holder keeps the views from its
            // previous bind.
            if (post != null) {
                // Video, file and standard cards use setCardValues with a null payload for a full
                // bind; the payload overload calls the same method with a real payload. The other
                // post cards use setMerchantCard. No-feeds and no-internet holders have no branch
                // here and need no data.
                if (holder instanceof SponsoredViewHolder) {
                    ((SponsoredViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                } else if (holder instanceof SponsoredNewsViewHolder) {
                    ((SponsoredNewsViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                } else if (holder instanceof SponsoredApprovalFeedViewHolder) {
                    ((SponsoredApprovalFeedViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                } else if (holder instanceof LinkViewHolder) {
                    ((LinkViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                } else if (holder instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder).postCardView.setCardValues(post, null, isGroupFeed);
                } else if (holder instanceof FileViewHolder) {
                    ((FileViewHolder) holder).postCardView.setCardValues(post, null, isGroupFeed);
                } else if (holder instanceof PromotedPostViewHolder) {
                    ((PromotedPostViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                } else if (holder instanceof StandardViewHolder) {
                    ((StandardViewHolder) holder).postCardView.setCardValues(post, null, isGroupFeed);
                } else if (holder instanceof SponsoredRecoginitionViewHolder) {
                    ((SponsoredRecoginitionViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                } else if (holder instanceof SponsoredAnnouncementEventViewHolder) {
                    ((SponsoredAnnouncementEventViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                } else if (holder instanceof BotFeedViewHolder) {
                    ((BotFeedViewHolder) holder).postCardView.getPostCardView(post, true);
                } else if (holder instanceof MultipleBotFeedScrollViewHolder) {
                    ((MultipleBotFeedScrollViewHolder) holder).postCardView.setMerchantCard(post);
                } else if (holder instanceof UpdateAppViewHolder) {
                    ((UpdateAppViewHolder) holder).postCardView.setPostCardView();
                }
            }
        }
    }

    /**
     * Builds one animator that slides the view along Y from its measured height up to 0, so it
     * starts one own-height below its slot. If the view has not been measured yet, the height is 0
     * and the view does not move.
     */
    private Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)
        };
    }

    /**
     * RecyclerView passes the payloads gathered from notifyItemChanged(position, payload) calls;
     * an empty list means a full rebind is wanted.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        /**
         * Override to support partial binding, updating just the elements named by the payloads
         * in the adapter row
         */
        Logger.d("onBindViewHolder", "Entered");
        // Each payload is applied in turn, so several queued changes to one row are all handled in
        // a single bind.
        if (!payloads.isEmpty()) {
            // The post is read before the holder type is checked, so even header or placeholder
            // rows need a valid index here.
            Post post = getItem(position);
            for (Object payload : payloads) {
                // The empty branch stops these holders from reaching any later branch.
                if (holder instanceof ImageHeaderViewHolder || holder instanceof NoFeedsViewHolder) {
                    /**
                     * Nothing to update for the image header and no-feeds cells
                     */
                }
                else if (holder instanceof StickyPostsViewHolder) {
                    // The sticky container only reacts to StickyPayLoad payloads; any other
                    // payload sent to it is ignored.
                    if (payload instanceof StickyPayLoad) {
                        ((StickyPostsViewHolder) holder).getPostCardView().updatePostByPayload((StickyPayLoad) payload);
                    }
                }
                else if (holder instanceof SponsoredViewHolder) {
                    // The "SPONSORED_ACTION_REFRESH" payload forces a full setMerchantCard rebind
                    // of the sponsored card; any other payload goes to updatePostByPayload as a
                    // partial update. Holders with no branch in this chain (ask bot, progress, no
                    // internet, single bot feed) ignore payloads, and the multi-bot branch does
                    // nothing.
                    if (payload.equals("SPONSORED_ACTION_REFRESH")) {
                        ((SponsoredViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed);
                    } else {
                        ((SponsoredViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed);
                    }
                } else if (holder instanceof SponsoredNewsViewHolder) {
                    ((SponsoredNewsViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed);
                } else if (holder instanceof SponsoredApprovalFeedViewHolder) {
                    ((SponsoredApprovalFeedViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed);
                } else if (holder instanceof LinkViewHolder) {
                    ((LinkViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed);
                } else if (holder instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder).postCardView.setCardValues(post, payload, isGroupFeed);
                } else if (holder instanceof FileViewHolder) {
                    ((FileViewHolder) holder).postCardView.setCardValues(post, payload, isGroupFeed);
                } else if (holder instanceof PromotedPostViewHolder) {
                    ((PromotedPostViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed);
                } else if (holder instanceof StandardViewHolder) {
                    ((StandardViewHolder) holder).postCardView.setCardValues(post, payload, isGroupFeed);
                } else if (holder instanceof SponsoredRecoginitionViewHolder) {
                    ((SponsoredRecoginitionViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed);
                } else if (holder instanceof SponsoredAnnouncementEventViewHolder) {
                    ((SponsoredAnnouncementEventViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed);
                } else if (holder instanceof MultipleBotFeedScrollViewHolder) {

                } else if (holder instanceof UpdateAppViewHolder) {
                    ((UpdateAppViewHolder) holder).postCardView.setPostCardView();
                }
            }
        } else {
            // With no payloads, the library's default implementation calls the two-argument
            // onBindViewHolder, which does the full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types with no case below (for example 7, 17 or 20) leave this null, so getItemViewType
        // and this switch must stay in step.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            //Cell type - Standard Post
            case 0:
                StandardBasePostCardView postCardView = new StandardBasePostCardView(parent.getContext());
                viewHolder = new StandardViewHolder(postCardView);
                break;
            //Cell type - Link Post
            case 1:
                // Post cards are built in code, so null is passed as the attribute set.
                LinkPostCardView linkPostCardView = new LinkPostCardView(parent.getContext(), null);
                viewHolder = new LinkViewHolder(linkPostCardView);
                break;
            //Cell type - Sponsored Post
            case 2:
                SponsoredPostCardView sponsoredPostCardView = new SponsoredPostCardView(parent.getContext(), null);
                viewHolder = new SponsoredViewHolder(sponsoredPostCardView);
                break;
            case 3:
                SponsoredNewsPostCardView sponsoredNewsPostCardView = new SponsoredNewsPostCardView(parent.getContext(), null);
                viewHolder = new SponsoredNewsViewHolder(sponsoredNewsPostCardView);
                break;
            case 4:
                SponsoredRecoginitionCardView sponsoredRecoginitionCardView = new SponsoredRecoginitionCardView(parent.getContext(), null);
                viewHolder = new SponsoredRecoginitionViewHolder(sponsoredRecoginitionCardView);
                break;
            case 5:
                SponsoredEventAnnoCardView sponsoredEventAnnoCardView = new SponsoredEventAnnoCardView(parent.getContext(), null);
                viewHolder = new SponsoredAnnouncementEventViewHolder(sponsoredEventAnnoCardView);
                break;
            case 8:
                BotFeedPostCardView botFeedPostCardView = new BotFeedPostCardView(parent.getContext(), null);
                viewHolder = new BotFeedViewHolder(botFeedPostCardView);
                break;
            //Cell type - Promoted Post
            case 9:
                PromotedPostCardView promotedPostCardView = new PromotedPostCardView(parent.getContext(), null);
                viewHolder = new PromotedPostViewHolder(promotedPostCardView);
                break;
            //Cell type - Image Header
            case 10:
                ImageHeaderCardView imageHeaderCardView = new ImageHeaderCardView(parent.getContext(), null);
                viewHolder = new ImageHeaderViewHolder(imageHeaderCardView);
                break;
            case 11:
                AskBotCardView askBotCardView = new AskBotCardView(parent.getContext(), null);
                viewHolder = new AskBotViewHolder(askBotCardView);
                // The subclass hook gets the ask-bot holder once, when it is created, not on every
                // bind, so a subclass that needs the holder must keep the reference.
                setAskBotViewHolder((AskBotViewHolder) viewHolder);
                break;
            case 12:
                ProgressCardView progressCardView = new ProgressCardView(parent.getContext(), null);
                viewHolder = new ProgressViewHolder(progressCardView);
                break;
            case 13:
                NoFeedsCardView noFeedsCardView = new NoFeedsCardView(parent.getContext(), null);
                // In a group feed the no-feeds card is stretched to the parent's height. Existing
                // layout params have only their height changed; without params, new ones use
                // WRAP_CONTENT width and MATCH_PARENT height. The cast expects RelativeLayout
                // params on the card.
                if (isFromGroup()) {
                    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) noFeedsCardView.getLayoutParams();
                    if (llp == null) {
                        llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        llp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    noFeedsCardView.setLayoutParams(llp);
                }
                viewHolder = new NoFeedsViewHolder(noFeedsCardView);
                break;
            case 14:
                NoInternetCardView noInternetCardView = new NoInternetCardView(parent.getContext(), null);
                // The current events object is captured at creation; see the note on the field.
                noInternetCardView.setInternetChangeEvents(internetChangeEvents);
                viewHolder = new NoInternetViewHolder(noInternetCardView);
                break;
            case 18:
                // Type 18 pairs the approval-feed holder with a SponsoredScheduledFeedCardView
                // built with false.
                SponsoredScheduledFeedCardView sponsoredApprovalFeedCardView = new SponsoredScheduledFeedCardView(parent.getContext(), false);
                viewHolder = new SponsoredApprovalFeedViewHolder(sponsoredApprovalFeedCardView);
                break;
            case 16:
                FileBasePostCardView fileBasePostCardView = new FileBasePostCardView(parent.getContext());
                viewHolder = new FileViewHolder(fileBasePostCardView);
                break;
            case 15:
                VideoBasePostCardView videoBasePostCardView = new VideoBasePostCardView(parent.getContext(), null);
                viewHolder = new VideoViewHolder(videoBasePostCardView);
                break;
            case 19:
                UpdateAppCardView updateAppCardView = new UpdateAppCardView(parent.getContext(), null);
                viewHolder = new UpdateAppViewHolder(updateAppCardView);
                break;
            case 21:
                StickyPostsCardView stickyPostsCardView = new StickyPostsCardView(parent.getContext());
                viewHolder = new StickyPostsViewHolder(stickyPostsCardView);
                break;
            case 6:
                // Bus registration runs each time a type-6 holder is created, before the bot view
                // is built.
                registerForBusEvents();
                BotPostSingle botView = new BotPostSingle(parent.getContext(), null, false, false);
                viewHolder = new MultipleBotFeedScrollViewHolder(botView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cleanup runs after the default recycle and sits inside a catch-all that only logs.
        // Clearing Glide targets cancels pending loads and releases images, so a reused holder
        // does not flash an old image or receive a late load. Open header menus and popups are
        // dismissed so they do not outlive the row.
        super.onViewRecycled(holder);
        try {
            if (holder instanceof ImageHeaderViewHolder) {
                ((ImageHeaderViewHolder) holder).postCardView.microAppsRecyclerView.setAdapter(null);
            } else if (holder instanceof NoFeedsViewHolder) {
            } else if (holder instanceof SponsoredViewHolder) {
                GlideApp.with(((SponsoredViewHolder) holder).postCardView.getContext()).clear(((SponsoredViewHolder) holder).postCardView.cancelProgress);
                GlideApp.with(((SponsoredViewHolder) holder).postCardView.getContext()).clear(((SponsoredViewHolder) holder).postCardView.postImage1);
                GlideApp.with(((SponsoredViewHolder) holder).postCardView.getContext()).clear(((SponsoredViewHolder) holder).postCardView.postImage2);
                GlideApp.with(((SponsoredViewHolder) holder).postCardView.getContext()).clear(((SponsoredViewHolder) holder).postCardView.postImage3);
                if (((SponsoredViewHolder) holder).postCardView.feedHeaderView != null)
                    ((SponsoredViewHolder) holder).postCardView.feedHeaderView.dismissPopupMenu(((SponsoredViewHolder) holder).postCardView.getContext());
                if (((SponsoredViewHolder) holder).postCardView.popup != null) {
                    ((SponsoredViewHolder) holder).postCardView.popup.dismiss();
                }
            } else if (holder instanceof SponsoredNewsViewHolder) {
                GlideApp.with(((SponsoredNewsViewHolder) holder).postCardView.getContext()).clear(((SponsoredNewsViewHolder) holder).postCardView.cancelProgress);
                GlideApp.with(((SponsoredNewsViewHolder) holder).postCardView.getContext()).clear(((SponsoredNewsViewHolder) holder).postCardView.postImage1);
                GlideApp.with(((SponsoredNewsViewHolder) holder).postCardView.getContext()).clear(((SponsoredNewsViewHolder) holder).postCardView.postImage2);
                GlideApp.with(((SponsoredNewsViewHolder) holder).postCardView.getContext()).clear(((SponsoredNewsViewHolder) holder).postCardView.postImage3);
                if (((SponsoredNewsViewHolder) holder).postCardView.feedHeaderView != null)
                    ((SponsoredNewsViewHolder) holder).postCardView.feedHeaderView.dismissPopupMenu(((SponsoredNewsViewHolder) holder).postCardView.getContext());
                if (((SponsoredNewsViewHolder) holder).postCardView.popup != null) {
                    ((SponsoredNewsViewHolder) holder).postCardView.popup.dismiss();
                }
            } else if (holder instanceof LinkViewHolder) {
                GlideApp.with(((LinkViewHolder) holder).postCardView.getContext()).clear(((LinkViewHolder) holder).postCardView.cancelProgress);
                GlideApp.with(((LinkViewHolder) holder).postCardView.getContext()).clear(((LinkViewHolder) holder).postCardView.postImage1);
                if (((LinkViewHolder) holder).postCardView.feedHeaderView != null)
                    ((LinkViewHolder) holder).postCardView.feedHeaderView.dismissPopupMenu(((LinkViewHolder) holder).postCardView.getContext());
                if (((LinkViewHolder) holder).postCardView.popup != null) {
                    ((LinkViewHolder) holder).postCardView.popup.dismiss();
                }
            } else if (holder instanceof VideoViewHolder) {
            } else if (holder instanceof FileViewHolder) {
            } else if (holder instanceof PromotedPostViewHolder) {
                GlideApp.with(((PromotedPostViewHolder) holder).postCardView.getContext()).clear(((PromotedPostViewHolder) holder).postCardView.cancelProgress);
                GlideApp.with(((PromotedPostViewHolder) holder).postCardView.getContext()).clear(((PromotedPostViewHolder) holder).postCardView.postImage1);
                if (((PromotedPostViewHolder) holder).postCardView.feedHeaderView != null)
                    ((PromotedPostViewHolder) holder).postCardView.feedHeaderView.dismissPopupMenu(((PromotedPostViewHolder) holder).postCardView.getContext());
                if (((PromotedPostViewHolder) holder).postCardView.popup != null) {
                    ((PromotedPostViewHolder) holder).postCardView.popup.dismiss();
                }
            } else if (holder instanceof StandardViewHolder) {
            } else if (holder instanceof SponsoredRecoginitionViewHolder) {
                GlideApp.with(((SponsoredRecoginitionViewHolder) holder).postCardView.getContext()).clear(((SponsoredRecoginitionViewHolder) holder).postCardView.cancelProgress);
                GlideApp.with(((SponsoredRecoginitionViewHolder) holder).postCardView.getContext()).clear(((SponsoredRecoginitionViewHolder) holder).postCardView.postImage1);
                GlideApp.with(((SponsoredRecoginitionViewHolder) holder).postCardView.getContext()).clear(((SponsoredRecoginitionViewHolder) holder).postCardView.postImage2);
                GlideApp.with(((SponsoredRecoginitionViewHolder) holder).postCardView.getContext()).clear(((SponsoredRecoginitionViewHolder) holder).postCardView.postImage3);
                if (((SponsoredRecoginitionViewHolder) holder).postCardView.feedHeaderView != null)
                    ((SponsoredRecoginitionViewHolder) holder).postCardView.feedHeaderView.dismissPopupMenu(((SponsoredRecoginitionViewHolder) holder).postCardView.getContext());
                if (((SponsoredRecoginitionViewHolder) holder).postCardView.popup != null) {
                    ((SponsoredRecoginitionViewHolder) holder).postCardView.popup.dismiss();
                }
            } else if (holder instanceof SponsoredAnnouncementEventViewHolder) {
                GlideApp.with(((SponsoredAnnouncementEventViewHolder) holder).postCardView.getContext()).clear(((SponsoredAnnouncementEventViewHolder) holder).postCardView.cancelProgress);
                GlideApp.with(((SponsoredAnnouncementEventViewHolder) holder).postCardView.getContext()).clear(((SponsoredAnnouncementEventViewHolder) holder).postCardView.postImage1);
                if (((SponsoredAnnouncementEventViewHolder) holder).postCardView.feedHeaderView != null)
                    ((SponsoredAnnouncementEventViewHolder) holder).postCardView.feedHeaderView.dismissPopupMenu(((SponsoredAnnouncementEventViewHolder) holder).postCardView.getContext());
                if (((SponsoredAnnouncementEventViewHolder) holder).postCardView.popup != null) {
                    ((SponsoredAnnouncementEventViewHolder) holder).postCardView.popup.dismiss();
                }
            } else if (holder instanceof MultipleBotFeedScrollViewHolder) {
                GlideApp.with(((MultipleBotFeedScrollViewHolder) holder).postCardView.getContext())
                        .clear(((MultipleBotFeedScrollViewHolder) holder).postCardView.mSimulator);
                GlideApp.with(((MultipleBotFeedScrollViewHolder) holder).postCardView.getContext())
                        .clear(((MultipleBotFeedScrollViewHolder) holder).postCardView.mBotpostIcon);
            }
        } catch (Exception e) {
            Logger.e("Recycled", e.getMessage());
        }
    }

    public void registerForBusEvents() {
        // The adapter registers with the bus only while the stored callout-card width is zero or
        // negative; once a positive width is saved, creating type-6 holders no longer registers.
        if (PreferenceManager.getViewWidthForCallOutsCard() <= 0) {
            BusProvider.getInstance().register(this);
        }
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void onBindViewHolderForChilds(int position) {

    }

    /**
     * Empty by default; called from onCreateViewHolder for each new ask-bot holder.
     */
    public void setAskBotViewHolder(AskBotViewHolder ask) {

    }

    /**
     * Base hooks return false, so a plain subclass never gets view types 10, 11 or 21 unless it
     * overrides them.
     */
    protected boolean isAskBotViewType(int position) {
        return false;
    }

    protected boolean isStickyPostContainerType(int position) {
        return false;
    }

    protected boolean isSpotImageViewHeaderType(int position) {
        return false;
    }

    public abstract void insertPostList(List<Post> postList, int contentRange);

    public abstract void refreshPost(List<Post> postList, int position);

    public abstract void editPost(int position, String postID);

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    public abstract void editPost(int position, Object postID);

    public abstract void removeAndInsertPost(List<Post> postList, int fromPosition, int toPosition);

    public abstract boolean isFromGroup();

    public void setInternetChangeEvents(InternetChangeEvents internetChangeEvents) {
        this.internetChangeEvents = internetChangeEvents;
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 when none does; with
     * duplicate ids only the earliest position is found.
     */
    public int getPostViewPosition(String postId) {
        for (int i = 0; i < postList.size(); i++) {
            if (postList.get(i).get_id().equals(postId)) return i;
        }
        return -1;
    }
}
