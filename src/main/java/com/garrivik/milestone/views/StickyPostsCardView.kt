/*
 * A horizontally paging card of pinned posts, with a "current of total" counter and an expand
 * button that opens the full pinned list. Both constructors inflate the layout and wire up the
 * RecyclerView, its adapter and the snap helper. After that, callers drive the card through
 * updatePostByPayload, setMerchantCard and prepareForSpotlightPosts. Each payload replaces
 * mStickyPostList, hands it to one adapter operation and then recomputes the counter. The scroll
 * listener also updates the counter when a swipe settles. The isSpotlightView flag, set by
 * prepareForSpotlightPosts, keeps the expand button and the counter hidden on every later content
 * or counter update.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.core.user.event.RemoveStickyFeedsContainerEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.home.feedslist.StickyFeedRecyclerAdapter
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.itemdecoration.EqualSpacingItemDecoration

class StickyPostsCardView : ConstraintLayout {
    private var mStickyPostsProgressBar: ProgressBar? = null
    private var mStickyPostsRecyclerView: RecyclerView? = null
    private var mStickyPostsAdapter: StickyFeedRecyclerAdapter? = null
    private var isGroupFeed = false
    private var isSpotlightView = false
    private var pinIconImageView: ImageView? = null
    private var pinTextView: SCTextView? = null
    private var pinCountTextView: SCTextView? = null
    private var expandButton: MaterialButton? = null
    private var notLeakyHandler = Handler(Looper.getMainLooper())
    /**
     * Starts empty, so insertStickyPostsContent does nothing until a payload supplies posts; each
     * payload replaces the whole list, and the adapter always receives this same list reference.
     */
    private var mStickyPostList: List<Post> = ArrayList()
    /**
     * -1 means no card has been selected yet, and setMerchantCard skips restoring the scroll while
     * it holds -1; only setPinCount changes it, and only to an index inside the list.
     */
    private var currentPosition = -1
    /**
     * Last position the idle scroll listener acted on, so settling again on the same card does not
     * redo the counter; updatePostByPayload resets it to -1 so the next settle always updates.
     */
    internal var previousResizedPosition = -1

    /**
     * Compared against StickyPayLoad.name in updatePostByPayload; any other name returns early,
     * after the list has already been replaced but before the counter is touched.
     */
    companion object {
        const val PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
        const val PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
        const val PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX = "PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX"
        const val PAYLOAD_STICKY_POSTS_INSERT = "PAYLOAD_STICKY_POSTS_INSERT"
        const val PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX =
            "PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX"
    }

    constructor(context: Context) : super(context) {
        val logger = SCLogsManager.getSCLogger()
        logger.logDebug("Inflated Sticky Post Cards View")
        val view = LayoutInflater.from(context).inflate(R.layout.card_sticky_posts, this)
        // Instances created in code get full width and a height that wraps the cards.
        layoutParams =
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initializeStickyPostsContainer(view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val logger = SCLogsManager.getSCLogger()
        logger.logDebug("Inflated Sticky Post Cards View")
        val view = LayoutInflater.from(context).inflate(R.layout.card_sticky_posts, this)
        layoutParams =
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initializeStickyPostsContainer(view)
    }

    /**
     * Views must be looked up first, because setStickyPostsContainerTheme and registerListeners
     * both read these fields. The adapter is built while isGroupFeed still holds its default
     * false; the real flag is pushed later through setGroupFeed in insertStickyPostsContent.
     */
    private fun initializeStickyPostsContainer(view: View) {
        pinIconImageView = view.findViewById(R.id.pin_image_view)
        pinTextView = view.findViewById(R.id.pin_text_View)
        mStickyPostsProgressBar = view.findViewById(R.id.sticky_posts_progress_bar)
        mStickyPostsRecyclerView = view.findViewById(R.id.sticky_posts_list_recycler_view)
        pinCountTextView = view.findViewById(R.id.pin_count_text_view)
        expandButton = view.findViewById(R.id.pin_expand)
        setStickyPostsContainerTheme()
        registerListeners()
        // The snap helper makes each swipe settle on one card, which is what lets the idle
        // listener below treat the fully visible card as the current one.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(mStickyPostsRecyclerView)
        mStickyPostsRecyclerView?.apply {
            val itemAnimator = DefaultItemAnimator()
            itemAnimator.supportsChangeAnimations = true
            setItemAnimator(itemAnimator)
            setHasFixedSize(false)
            mStickyPostsAdapter = StickyFeedRecyclerAdapter(
                ArrayList(), isGroupFeed
            )
            mStickyPostsRecyclerView?.adapter = mStickyPostsAdapter
            val manager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val itemDecoration: RecyclerView.ItemDecoration =
                EqualSpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.dimen_10),
                    0
                )
            mStickyPostsRecyclerView?.addItemDecoration(itemDecoration)
            manager.isMeasurementCacheEnabled = false
            manager.isItemPrefetchEnabled = true
            layoutManager = manager
            // Update the pin counter once scrolling has settled on a new card
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            SCLogsManager.getSCLogger().logDebug("Swipe State", "SCROLL_STATE_IDLE")
                            // After a snap, this is the fully visible card. For example, a swipe
                            // from card 0 to card 1 gives item 1, and with previousResizedPosition
                            // at -1 setPinCount(1) runs. It returns NO_POSITION when no card is
                            // fully visible, and then the counter is left alone.
                            val item = manager.findLastCompletelyVisibleItemPosition()
                            if (item != RecyclerView.NO_POSITION && previousResizedPosition != item) {
                                setPinCount(item)
                                previousResizedPosition = item
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Full replacement of the adapter content. With an empty list it returns before touching
     * visibility, so the progress bar stays as it was.
     */
    private fun insertStickyPostsContent() {
        if (mStickyPostList.isEmpty()) return
        mStickyPostsRecyclerView?.visibility = VISIBLE
        mStickyPostsProgressBar?.visibility = GONE
        expandButton?.visibility = if (isSpotlightView) GONE else VISIBLE
        mStickyPostsAdapter?.setGroupFeed(isGroupFeed)
        mStickyPostsAdapter?.setPostsList(mStickyPostList, isSpotlightView)
    }

    private fun insertStickyPostsContentAtIndex(
        index: Int,
        isNeedToScrollToStart: Boolean
    ) {
        if (index < 0) return
        // The scroll is posted 200 ms ahead, so it runs after insertPostList below has already
        // been applied to the adapter.
        if (isNeedToScrollToStart) {
            notLeakyHandler.postDelayed(object : Runnable {
                override fun run() {
                    mStickyPostsRecyclerView?.scrollToPosition(0)
                    notLeakyHandler.removeCallbacksAndMessages(this)
                }
            }, 200)
        }
        mStickyPostsAdapter?.insertPostList(mStickyPostList, index)
    }

    private fun refreshStickyPostsContentAtIndex(index: Int) {
        if (index < 0) return
        mStickyPostsAdapter?.refreshPost(mStickyPostList, index)
    }

    private fun registerListeners() {
        expandButton?.setOnClickListener {
            val bundle = Bundle()
            // putParcelableArrayList needs an ArrayList, so the list is copied. The view's context
            // must be a BaseActivity for the cast below.
            bundle.putParcelableArrayList("BUNDLE_KEY_FEED_LIST", ArrayList(mStickyPostList))
            bundle.putBoolean("BUNDLE_KEY_IS_GROUP_FEED", isGroupFeed)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                context as BaseActivity,
                PinPostsFeedListFragment::class.java,
                bundle,
                true,
                true
            )
        }
    }

    private fun removeAndInsertStickyPostsContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        isNeedToScrollToStart: Boolean
    ) {
        // Both indices must be non-negative; otherwise nothing happens, including the scroll to
        // start.
        if (removeIndex < 0 || insertIndex < 0) return
        if (isNeedToScrollToStart) {
            notLeakyHandler.postDelayed(object : Runnable {
                override fun run() {
                    mStickyPostsRecyclerView?.scrollToPosition(0)
                    notLeakyHandler.removeCallbacksAndMessages(this)
                }
            }, 200)
        }
        mStickyPostsAdapter?.removeAndInsertPost(mStickyPostList, removeIndex, insertIndex)
    }

    /**
     * The index is clamped to the list. With 3 posts, 5 becomes 2 and the counter shows 3 of 3,
     * while -1 becomes 0 and shows 1 of 3. With an empty list the clamp yields -1, which fails the
     * range check, so currentPosition keeps its old value while the total becomes 0.
     */
    internal fun setPinCount(currentPost: Int) {
        var mCurrentPost = currentPost
        if (mCurrentPost < 0) {
            mCurrentPost = 0
        } else if (mCurrentPost > mStickyPostList.size - 1) {
            mCurrentPost = mStickyPostList.size - 1
        }
        SCLogsManager.getSCLogger().logDebug("Current Sticky Post Position: $mCurrentPost")
        if (mCurrentPost >= 0 && mCurrentPost < mStickyPostList.size) {
            currentPosition = mCurrentPost
        }
        // The 1-based position and the list size are the two format arguments of the pin_count
        // string.
        pinCountTextView?.text = String.format(
            context.getString(R.string.pin_count),
            currentPosition + 1, mStickyPostList.size
        )
        pinCountTextView?.visibility = if (isSpotlightView) GONE else VISIBLE
    }

    private fun setStickyPostsContainerTheme() {
        ColoriseUtil.coloriseBackgroundView(
            mStickyPostsRecyclerView, ContextCompat.getColor(context, R.color.white)
        )
        ColoriseUtil.coloriseProgressDrawable(
            mStickyPostsProgressBar,
            AppTheme.getInstance(context).primaryColor
        )
        ColoriseUtil.coloriseText(
            pinCountTextView, ContextCompat.getColor(context, R.color.th_text_tertiary)
        )
        expandButton?.setTextColor(AppTheme.getInstance(context).primaryColor)
        expandButton?.backgroundTintList = ContextCompat.getColorStateList(
            context,
            R.color.th_tertiary_light
        )
    }

    private fun updateStickyPostsContentAtIndex(index: Int, payLoad: String?) {
        if (index < 0) return
        mStickyPostsAdapter?.editPost(index, payLoad)
        // The check runs 200 ms after the edit and reads mStickyPostList at that moment, so it
        // sees whatever list is current then. The container-removal event is posted only when the
        // payload is "REMOVE", the list is empty and the card is not in spotlight mode.
        notLeakyHandler.postDelayed(object : Runnable {
            override fun run() {
                if (!isSpotlightView) {
                    if ("REMOVE" == payLoad && mStickyPostList.isEmpty()) {
                        BusProvider.getInstance()
                            .post(
                                RemoveStickyFeedsContainerEvent(
                                    !isGroupFeed, isGroupFeed
                                )
                            )
                    }
                }
            }
        }, 200)
    }

    /**
     * Exposes the current list reference itself, not a copy.
     */
    val postList: List<Post>
        get() = mStickyPostList

    /**
     * Hides the header, counter and expand button, and sets the flag that keeps them hidden on
     * later updates. setMargins takes pixels, so the 16 is a raw pixel value.
     */
    fun prepareForSpotlightPosts() {
        pinIconImageView?.visibility = GONE
        expandButton?.visibility = GONE
        pinTextView?.visibility = GONE
        pinCountTextView?.visibility = GONE
        isSpotlightView = true
        val params = mStickyPostsRecyclerView?.layoutParams as ConstraintLayout.LayoutParams?
        if (params != null) {
            params.setMargins(0, 16, 0, 0)
        }
    }

    /**
     * Stores the group flag, pushes the whole list to the adapter, and restores the scroll
     * position and counter only if a card was selected before.
     */
    fun setMerchantCard(isGroupFeed: Boolean) {
        SCLogsManager.getSCLogger().logDebug("Sticky Posts Set Merchant Card called")
        this.isGroupFeed = isGroupFeed
        insertStickyPostsContent()
        if (currentPosition != -1) {
            mStickyPostsRecyclerView?.layoutManager?.let {
                // The cast succeeds because initializeStickyPostsContainer always installs a
                // LinearLayoutManager.
                LinearLayoutManager::class.java.cast(
                    it
                )?.run {
                    scrollToPosition(currentPosition)
                    val currentPost = currentPosition
                    setPinCount(currentPost)
                }
            }
        }
    }

    fun updatePostByPayload(payLoad: StickyPayLoad?) {
        SCLogsManager.getSCLogger().logDebug("Sticky Posts Update Payload called", payLoad)
        // A null payload is ignored. The list is replaced before dispatch so that every helper
        // below reads the new posts.
        payLoad?.let { it ->
            mStickyPostList = it.stickyPostsList
            when (it.name) {
                PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX -> {
                    updateStickyPostsContentAtIndex(it.index, it.payLoad)
                }
                PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX -> {
                    insertStickyPostsContentAtIndex(
                        it.index,
                        it.needToScrollToStart
                    )
                }
                PAYLOAD_STICKY_POSTS_INSERT -> {
                    insertStickyPostsContent()
                }
                PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX -> {
                    refreshStickyPostsContentAtIndex(it.index)
                }
                PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX -> {
                    removeAndInsertStickyPostsContentAtIndex(
                        it.removeIndex,
                        it.insertIndex,
                        it.needToScrollToStart
                    )
                }
                else -> return
            }
            mStickyPostsRecyclerView?.layoutManager?.let { manager ->
                LinearLayoutManager::class.java.cast(
                    manager
                )?.run {
                    val currentPost: Int
                    // After a scroll to start the counter shows the first card. Otherwise it uses
                    // the first visible card; if that is NO_POSITION (-1), setPinCount clamps it
                    // to 0.
                    currentPost = if (it.needToScrollToStart) {
                        0
                    } else {
                        findFirstVisibleItemPosition()
                    }
                    setPinCount(currentPost)
                    // Reset so the next idle scroll updates the counter, even when it settles on
                    // the card the listener last saw.
                    previousResizedPosition = -1
                }
            }
        }
    }
}
