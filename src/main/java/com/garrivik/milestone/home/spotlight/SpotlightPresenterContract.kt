package com.garrivik.milestone.home.spotlight

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.models.Post

/**
 * Between the spotlight sheet (posts the spot puts forward) and its presenter.
 */
interface SpotlightPresenterContract {

    interface Presenter : BasePresenter {
        /**
         * Asks for the state of the actions of these sponsored posts.
         */
        fun getActionState(posts: List<Post>)

        fun markSpotlightPostRead(postId: String)
    }

    interface View : BaseView {
        fun getPosts(): List<Post>

        fun hideSpotlightDialog()

        fun removeSpotlightPost(postId: String)

        fun updateSponsoredFeedOnActionGet(post: Post, index: Int, payLoad: String)
    }
}
