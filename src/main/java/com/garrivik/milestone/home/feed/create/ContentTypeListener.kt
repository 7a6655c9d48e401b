package com.garrivik.milestone.home.feed.create

/**
 * Told which kind of content the user picked to attach to a new post.
 */
interface ContentTypeListener {
    fun contentImages()

    fun contentVideos()

    fun contentDocuments()
}
