/*
 * Runs a search screen for web apps inside HomeActivity. Arguments read in onCreate give either
 * one app to show or a prepared list, and that list feeds WebAppListAdapter in a sticky-header
 * grid. Text typed in the toolbar SearchView goes to SearchActionPresenter, which reports back
 * through the Contract.View methods. Those methods fill webAppInfoListSearch and push it to the
 * adapter, or build a row of MultipleAppPreview views. The presenter is attached in onViewCreated
 * and detached in onDestroyView, so view callbacks only reach this fragment while it has a view.
 */
package com.garrivik.milestone.action_search

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.R
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.adapters.WebAppListAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.MultipleAppPreviewCallback
import com.garrivik.milestone.models.WebAppInfo
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.quick_action.ActionService
import com.garrivik.milestone.quick_action.model.QuickActions
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.MultipleAppPreview
import com.garrivik.milestone.views.SpacesItemDecoration
import com.garrivik.milestone.views.stickyheader.StickyHeadersGridLayoutManager

class SearchActionFragment : BaseFragment(),
        MultipleAppPreviewCallback, SearchActionFragmentContract.View,
        BackAndTitleOnly, HandleBackPress {
    /**
     * Created once and then reused when the view is recreated; initPresenter re-attaches it to
     * this fragment each time.
     */
    private var searchActionPresenter: SearchActionPresenter? = null
    private lateinit var recyclerViewActions: RecyclerView
    private lateinit var webAppListAdapter: WebAppListAdapter
    /**
     * Starts as an empty list. onCreate either appends the single app passed in, or replaces it
     * with the parcelable list from the arguments, which may be null.
     */
    private var webAppInfoList: MutableList<WebAppInfo>? = ArrayList()
    private var actionName: String?=null
    private var fromSearch: Boolean=false
    private var launchUrl: String?=null
    /**
     * Each handler is paired with a finalizer field holding the last Runnable it posted, so that
     * Runnable can be cancelled before a new one is posted or when the screen clears.
     */
    private val timeoutHandler = Handler()
    private val timeoutHandlerRec=Handler()
    private var finalizer: Runnable? = null
    private var finalizerRec: Runnable? = null
    /**
     * The list this fragment owns for search results. It is cleared and refilled in place and then
     * handed to the adapter and to each MultipleAppPreview.
     */
    private var webAppInfoListSearch: MutableList<WebAppInfo>? = ArrayList()
    private lateinit var multipleapps: RelativeLayout
    private lateinit var multipleAppContainer: LinearLayout
    /**
     * Set only inside the query listeners, before it is read there.
     */
    private lateinit var searchString: String
    private var searchView: SearchView? = null

    // No-op text watcher
    private val generalTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    override fun getPresenter(): SearchActionFragmentContract.Presenter? {
        return searchActionPresenter
    }

    /**
     * Attaching the view on every call matters because onDestroyView detaches it.
     */
    private fun initPresenter() {
        if (searchActionPresenter == null) {
            searchActionPresenter = SearchActionPresenter(ActionService.getInstance())
        }
        searchActionPresenter?.attachView(this)
    }

    private fun initView(view: View) {
        recyclerViewActions = view.findViewById(R.id.rv_search_action)
        multipleapps = view.findViewById(R.id.multipleapp_container)
        multipleAppContainer = view.findViewById(R.id.microapp_container)
        multipleapps.visibility=View.GONE
        recyclerViewActions.visibility=View.VISIBLE
        setupRecyclerView(recyclerViewActions)
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // launchUrl is already set here, because onCreate runs before onViewCreated calls
        // initView.
        webAppListAdapter = WebAppListAdapter(activity, webAppInfoList, true, true, launchUrl)
        webAppListAdapter.setOnWebAppItemClickListener(object : WebAppListAdapter.OnWebAppItemClickListener {
            override fun openInAppBrowserLink(url: String) {
                loadChromeCustomTabs(url)}
        })

        val layoutManager = StickyHeadersGridLayoutManager<WebAppListAdapter>(activity, 3)
        // Web-view items span all 3 columns and every other item takes one cell. For example,
        // three ordinary items in a row share one line, while a web-view item gets a line to
        // itself.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (webAppListAdapter.isWebViewType(position)) {
                    3
                } else 1
            }
        }
        recyclerView.layoutManager = layoutManager
        activity?.run {
            recyclerView.addItemDecoration(SpacesItemDecoration(this, R.dimen.spacing, false, true, 0))
        }
        recyclerView.adapter = webAppListAdapter
        // The layout starts as a 3-column grid and is rebuilt only when the saved preference is
        // not grid.
        if(!PreferenceManager.isGridType()){
            switchToLayoutList(recyclerView, !PreferenceManager.isGridType())
        }
    }

    /**
     * With isGrid true, the layout becomes a single column where every position spans 1. Otherwise
     * it becomes a 3-column layout where header and sticky-header positions fill the whole row.
     * Each branch returns early if the current span count matches its guard value. The adapter is
     * reassigned after the layout manager changes.
     */
    private fun switchToLayoutList(recyclerView: RecyclerView, isGrid: Boolean) {
        if (isGrid) {
            if ((recyclerView.layoutManager as StickyHeadersGridLayoutManager<*>).spanCount == 1) {
                return
            }
            val layoutManager = StickyHeadersGridLayoutManager<WebAppListAdapter>(activity, 1)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (webAppListAdapter.isStickyHeader(position) || webAppListAdapter.isHeader(position)) 1 else 1
                }
            }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = webAppListAdapter
        } else {
            if ((recyclerView.layoutManager as StickyHeadersGridLayoutManager<*>).spanCount == 2) {
                return
            }
            val layoutManager = StickyHeadersGridLayoutManager<WebAppListAdapter>(activity, 3)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (webAppListAdapter.isStickyHeader(position) || webAppListAdapter.isHeader(position)) 3 else 1
                }
            }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = webAppListAdapter
        }
    }

    /**
     * The keyboard is hidden using the fragment's own view before HomeActivity removes the
     * fragment. The nullable cast means nothing happens if the host is not a HomeActivity.
     */
    override fun handleBack() {
        view?.run {
            GarriVikUtils.hideKeyboard(this)
        }
        (activity as HomeActivity?)?.finishCurrentFragment()
    }

    override fun hideKeyboard() {
        GarriVikUtils.hideKeyboard(activity?.currentFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A "webAppInfo" parcelable means a single app was opened, with "keyword" as the action
        // name. Without it, the list comes from "webAppList", the name comes from "fromSearch",
        // and fromSearch becomes true, which later makes setupActionBar toggle the soft keyboard.
        arguments?.also {
            val webAppInfo: WebAppInfo? = it.getParcelable("webAppInfo")
            if (webAppInfo != null) {
                webAppInfoList?.add(webAppInfo)
                actionName = it.getString("keyword")
                fromSearch=false
                launchUrl = webAppInfo.url
            } else {
                webAppInfoList = it.getParcelableArrayList("webAppList")
                actionName = it.getString("fromSearch")
                fromSearch=true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.item_search)
        // The SearchView is opened expanded and focused straight away, with a hint taken from a
        // string resource.
        searchView = searchItem.actionView as SearchView
        searchView?.isIconified = false
        searchView?.requestFocusFromTouch()
        searchView?.queryHint =  searchView?.context?.getString(R.string.minimum_3_char)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                searchString=newText
                // Text that is not empty but trims to nothing, such as "   ", drops focus and
                // starts no search. The trim removes every character at or below the space
                // character.
                if (searchString.isNotEmpty() && searchString.trim { it <= ' ' }.isEmpty()) {
                    searchView?.clearFocus()
                    return false
                }

                // When ObjectHelper rejects the text and it trims to nothing, any pending delayed
                // search is cancelled and the original list is shown again in search mode.
                if (!ObjectHelper.isNotEmpty(searchString)) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        finalizer?.let { timeoutHandler.removeCallbacks(it) }
                        showLayoutVisibility(View.GONE, View.VISIBLE)
                        updateSearchListUI(webAppInfoList, true, true, null)
                    }
                    return false
                }
                // Only queries of at least 3 characters reach the presenter. For example, "ab"
                // does nothing and "abc" calls prepareSearchRequest. Returning false leaves
                // SearchView's default handling in place.
                if(searchString.length >= 3) {
                    searchActionPresenter?.prepareSearchRequest(searchString)
                }
                return false
            }

            // Mirrors onQueryTextChange after hiding the keyboard, but returns true to mark the
            // submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchString=query
                activity?.run {
                    GarriVikUtils.hideKeyboard(currentFocus)
                }
                if (searchString.isNotEmpty() && searchString.trim { it <= ' ' }.isEmpty()) {
                    searchView?.clearFocus()
                    return true
                }
                if (!ObjectHelper.isNotEmpty(searchString)) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        finalizer?.let { timeoutHandler.removeCallbacks(it) }
                        showLayoutVisibility(View.GONE, View.VISIBLE)
                        updateSearchListUI(webAppInfoList, true, true, null)
                    }
                    return true
                }
                if(searchString.length >= 3) {
                    searchActionPresenter?.prepareSearchRequest(searchString)
                }
                return true
            }
        })
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Closing the search box acts as a back press. Returning true tells SearchView the
                // close was handled here.
                activity?.onBackPressed()
                return true
            }
        })
        searchView?.setOnSearchClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTitle("")
            }
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_action_search, container, false)
        return view
    }

    private fun clearSearchText() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the finalizerRec callback is removed here. Cancelling the timeoutHandler search is
        // left to the query listeners and prepareChatTypingRequest.
        finalizerRec?.let { timeoutHandlerRec.removeCallbacks(it) }
        getPresenter()?.detachView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The action bar is rebuilt each time the fragment becomes visible again, and the keyboard
        // is hidden when it is hidden.
        if (!hidden) {
            setupActionBar()
        } else {
            hideKeyboard()
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        this.view?.run {
            setupActionBar()
            initView(this)
        }
    }

    /**
     * Debounces searching. Each call cancels the previous pending request and schedules
     * prepareSearchRequest 1000 ms later, so only the last text typed within a second is searched.
     * Meanwhile the search list is emptied and shown with an empty keyword.
     */
    fun prepareChatTypingRequest(text: String) {
        finalizer?.let { timeoutHandler.removeCallbacks(it) }
        val runnable = object : Runnable {
            override fun run() {
                searchActionPresenter?.prepareSearchRequest(text)
            }
        }
        finalizer = runnable
        timeoutHandler.postDelayed(runnable, 1000)
        webAppInfoListSearch?.clear()
        showLayoutVisibility(View.GONE, View.VISIBLE)
        updateSearchListUI(webAppInfoListSearch, true, true, "")
    }

    /**
     * Replaces the owned result list in place, hides the multi-app panel, and shows the results in
     * search mode tagged with the keyword.
     */
    override fun searchAppResult(webAppInfoList: List<WebAppInfo>, visibility: Int, searchKeyword: String?) {
        webAppInfoListSearch?.clear()
        webAppInfoListSearch?.addAll(webAppInfoList)
        showLayoutVisibility(View.GONE, View.VISIBLE)
        updateSearchListUI(webAppInfoListSearch, true, true, searchKeyword)
    }

    /**
     * Only fills the owned list without refreshing the adapter. A null argument leaves the list
     * empty.
     */
    override fun setSearchList(webAppInfoList: MutableList<WebAppInfo>?) {
        webAppInfoListSearch?.clear()
        webAppInfoList?.run {
            webAppInfoListSearch?.addAll(this)
        }
    }

    override fun setupActionBar() {
        // The title is cleared before the base setup runs. The toolbar colour comes from the
        // current AppTheme.
        setTitle("")
        super.setupActionBar()
        activity?.run {
            setToolbarBgColor(AppTheme.getInstance(toolbar.context).primaryDarkColor)
        }
        if(fromSearch) {
            GarriVikUtils.toggleSoftInput(view)
        }
    }

    override fun showLayoutVisibility(multipleAppsVisibility: Int, recyclerViewVisibility: Int) {
        // These view changes, like the other presenter callbacks below, are passed to
        // runOnUIThread.
        runOnUIThread(object : Runnable {
            override fun run() {
                multipleapps.setVisibility(multipleAppsVisibility)
                recyclerViewActions.setVisibility(recyclerViewVisibility)
            }
        })
    }

    /**
     * Rebuilds the panel from scratch with one MultipleAppPreview per quick action. Each preview
     * receives its index, the shared search list and this fragment as its callback. The container
     * tag ends up as the last index, so three actions leave the tag at 2.
     */
    override fun showMultiPleApp(quickActionList: MutableList<QuickActions>) {
        runOnUIThread(object : Runnable {
            override fun run() {
                multipleAppContainer.visibility = View.VISIBLE
                multipleAppContainer.removeAllViews()
                val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )

                for (i in quickActionList.indices) {
                    val appPreview: MultipleAppPreview = MultipleAppPreview(context)
                    appPreview.setCallback(this@SearchActionFragment)
                    appPreview.setData(webAppInfoListSearch, i, quickActionList[i])

                    multipleAppContainer.tag = i
                    multipleAppContainer.addView(appPreview.rootView, layoutParams)
                }
            }
        })
    }

    /**
     * Passes the given list straight to the adapter, so later in-place changes to
     * webAppInfoListSearch reach the same list object the adapter was given.
     */
    override fun updateSearchListUI(appInfo: MutableList<WebAppInfo>?, isSearch: Boolean, gif: Boolean, keyword: String?) {
        runOnUIThread(object : Runnable {
            override fun run() {
                webAppListAdapter.setWebAppListAdapter(appInfo, isSearch, gif, keyword)
            }
        })
    }
}
