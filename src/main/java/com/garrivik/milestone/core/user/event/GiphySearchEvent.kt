package com.garrivik.milestone.core.user.event

/**
 * Search query for the giphy api
 * */
data class GiphySearchEvent(
        val searchQuery: String
)
