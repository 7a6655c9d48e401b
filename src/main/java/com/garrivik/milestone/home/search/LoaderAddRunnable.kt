/*
 * Posted to the result list by LoaderUpdateRunnable, it adds the adapter's loader row while
 * loading is on.
 */
package com.garrivik.milestone.home.search

internal class LoaderAddRunnable(
    internal val updateRunnable: LoaderUpdateRunnable
) : Runnable {

    override fun run() {
        if (updateRunnable.isLoading) {
            updateRunnable.fragment.searchInGroupChatListAdapter?.addLoader()
        }
    }
}
