/*
 * Shows a list of posts in a bottom sheet dialog and keeps that list in step with presenter
 * callbacks. The posts arrive as a parcelable list in the fragment arguments under
 * EXTRA_SPOTLIGHT_POSTS, and with none the sheet dismisses itself at once. The presenter is
 * created and attached in onCreateView and detached and dropped in onDestroyView, so its callbacks
 * reach the fragment only while the view exists. Every list change copies cvSpotlight.postList,
 * edits the copy, and hands it back to cvSpotlight in a StickyPayLoad whose name and index
 * describe the edit.
 */
package com.garrivik.milestone.home.spotlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.databinding.FragmentSpotlightBinding
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper

class SpotlightFragment : BottomSheetDialogFragment(), SpotlightPresenterContract.View {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var spotlightBinding: FragmentSpotlightBinding
    private var presenter : SpotlightPresenter? = null

    companion object {
        const val EXTRA_SPOTLIGHT_POSTS = "extra_spotlight_posts"
        @JvmStatic
        fun getInstance(): SpotlightFragment {
            return SpotlightFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        spotlightBinding = FragmentSpotlightBinding.inflate(inflater, container, false)
        // attachView also registers the presenter on the event bus, so bus events start reaching
        // it from here.
        presenter = SpotlightPresenter(FeedApiService.getInstance())
        presenter?.attachView(this)
        return spotlightBinding.root
    }

    override fun onDestroyView() {
        // Detaching before super stops presenter callbacks before the binding's views go away.
        presenter?.detachView()
        presenter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spotlightPosts =
            arguments?.getParcelableArrayList<Post>(EXTRA_SPOTLIGHT_POSTS)
        // A missing list and an empty list are treated the same way: the sheet closes without
        // drawing anything.
        if (spotlightPosts == null || ObjectHelper.isEmpty(spotlightPosts)) {
            dismiss()
        } else {
            if (dialog is BottomSheetDialog) {
                Logger.d("setting state expanded")
                val bottomSheetDialog: BottomSheetDialog = dialog as BottomSheetDialog
                val behavior: BottomSheetBehavior<*> = bottomSheetDialog.behavior
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                // Keep the sheet expanded whenever the user starts dragging it
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                })
            }
            // The presenter gets the argument list itself, because cvSpotlight is only filled by
            // setUpPosts on the next line.
            presenter?.getActionState(spotlightPosts!!)
            setUpPosts(spotlightPosts!!)
        }
    }

    private fun setUpPosts(posts : List<Post>) {
        // prepareForSpotlightPosts runs before the insert payload, and the whole list goes in at
        // index 0.
        spotlightBinding.cvSpotlight.setMerchantCard(false)
        val stickyPayLoad = StickyPayLoad()
        stickyPayLoad.index = 0
        stickyPayLoad.stickyPostsList = ArrayList(posts)
        stickyPayLoad.name =
            "PAYLOAD_STICKY_POSTS_INSERT"
        spotlightBinding.cvSpotlight.prepareForSpotlightPosts()
        spotlightBinding.cvSpotlight.updatePostByPayload(stickyPayLoad)
    }

    /**
     * Puts the post at the front, so a list [A, B] becomes [P, A, B], and sends it with index 0.
     */
    fun addToList(post : Post) {
        val payLoad = StickyPayLoad()
        val posts = ArrayList(spotlightBinding.cvSpotlight.postList)
        posts.add(0, post)
        payLoad.index = 0
        payLoad.stickyPostsList = posts
        payLoad.name = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
        spotlightBinding.cvSpotlight.updatePostByPayload(payLoad)
    }

    /**
     * Read through the binding, so this is only valid between onCreateView and onDestroyView.
     */
    val postList : List<Post>
        get() = spotlightBinding.cvSpotlight.postList

    override fun getPosts(): List<Post> {
        return postList
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun showDialogMessage(message: String) {

    }

    override fun showErrorMessage(message: String) {

    }

    override fun showErrorMessage(errorCode: Int) {

    }

    override fun showInfoMessage(message: String) {

    }

    /**
     * Runs on the main thread whatever thread the presenter calls from; with no activity attached,
     * nothing happens.
     */
    override fun hideSpotlightDialog() {
        activity?.runOnUiThread {
            dismiss()
        }
    }

    override fun removeSpotlightPost(postId: String) {
        activity?.runOnUiThread {
            removePost(postId)
        }
    }

    /**
     * The scan keeps the last matching index, so for [A, B, C] and the id of B it sends index 1
     * with [A, C] and the "REMOVE" payload.
     */
    fun removePost(postId: String) {
        val updatedPosts =
            ArrayList(spotlightBinding.cvSpotlight.postList)
        var indexAt = -1
        for ((index, post) in updatedPosts.withIndex()) {
            if (ObjectHelper.isSame(postId, post._id)) {
                indexAt = index
            }
        }
        if (indexAt > -1) {
            updatedPosts.removeAt(indexAt)
        }
        if (indexAt > -1) {
            val mPayLoad = StickyPayLoad()
            mPayLoad.index = indexAt
            mPayLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
            mPayLoad.payLoad = "REMOVE"
            mPayLoad.stickyPostsList = ArrayList(updatedPosts)
            spotlightBinding.cvSpotlight.updatePostByPayload(mPayLoad)
        }
        // Reads cvSpotlight's list rather than updatedPosts, so the sheet closes based on what the
        // view holds after the update, even when no post matched.
        if (ObjectHelper.isEmpty(spotlightBinding.cvSpotlight.postList)) {
            dismiss();
        }
    }

    override fun updateSponsoredFeedOnActionGet(post: Post, index: Int, payLoad: String) {
        activity?.runOnUiThread {
            val updatedPosts = ArrayList(spotlightBinding.cvSpotlight.postList)
            val postSize = ObjectHelper.getSize(updatedPosts).toLong()
            // Guards against an index past the end: with three posts, index 3 returns without any
            // change.
            if (postSize <= index) {
                return@runOnUiThread
            }
            // Replaces the post in place, keeping the list size and the order of the other posts.
            updatedPosts.removeAt(index)
            updatedPosts.add(index, post)
            val mPayLoad = StickyPayLoad()
            mPayLoad.index = index
            mPayLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
            mPayLoad.payLoad = payLoad
            mPayLoad.stickyPostsList = updatedPosts
            spotlightBinding.cvSpotlight.updatePostByPayload(mPayLoad)
        }
    }
}
