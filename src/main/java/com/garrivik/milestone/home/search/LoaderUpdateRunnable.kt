/*
 * When loading, it posts a LoaderAddRunnable to the RecyclerView so the loader row is added later;
 * otherwise it removes the adapter's loader at once.
 */
package com.garrivik.milestone.home.search

internal class LoaderUpdateRunnable(
    internal val fragment: SearchInGroupChatListFragment,
    internal val isLoading: Boolean
) :
    Runnable {

    override fun run() {
        if (isLoading) {
            fragment.fragmentSearchInGroupChatBinding.rvSearchResult.post(LoaderAddRunnable(this))
        } else {
            fragment.searchInGroupChatListAdapter?.removeLoader()
        }
    }
}
