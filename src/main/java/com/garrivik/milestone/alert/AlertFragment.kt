/*
 * Shows the current spot's user alerts in a paged list. It fetches them through a presenter and
 * receives results through the view callbacks, which post their UI changes to the main thread. The
 * first page replaces the adapter's list and later pages are appended. A scroll listener requests
 * the next page keyed by the last alert's id, and pageId, isLoading and isLastPage stop repeated
 * or extra requests. Tapping an alert marks it read and opens a screen chosen by its notification
 * type. A selection mode, entered from the menu and left by back or Cancel, lets the user mark
 * several alerts read at once.
 */
package com.garrivik.milestone.alert

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager

import com.garrivik.R
import com.garrivik.databinding.FragmentAlertBinding
import com.garrivik.milestone.adapters.AlertAdapter
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.push_notification.UserAlert
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SelectFeedTabEvent
import com.garrivik.milestone.events.socketio.ScrollFeedListToTop
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.actions.CordovaWebFragment
import com.garrivik.milestone.home.actions.utils.TaskFeedHelper
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.listener.PaginationScrollListener
import com.garrivik.milestone.utils.Logger

class AlertFragment : BaseFragment(), AlertPresenterContract.View, BackAndTitleOnly {

    /**
     * Created once in initPresenter and kept across view recreation; it is attached in
     * onViewCreated and detached in onDestroyView.
     */
    private var presenter: AlertPresenter? = null
    private lateinit var fragmentAlertBinding: FragmentAlertBinding
    /**
     * Id of the last alert used for the most recent next-page request; null means the next fetch
     * starts from the first page.
     */
    private var pageId: String? = null
    private var alertAdapter: AlertAdapter? = null
    /**
     * Set when a page arrives with fewer than 20 alerts; the pagination scroll listener reads it
     * to stop requesting more.
     */
    private var isLastPage: Boolean = false
    /**
     * True while the selection group is shown; while it is set, a back press leaves selection mode
     * instead of the fragment.
     */
    private var isSelectionEnabled: Boolean = false
    /**
     * Set by loadMoreItems and cleared in onUserAlert or when a request is skipped, so the scroll
     * listener does not send overlapping page requests.
     */
    private var isLoading: Boolean = false

    override fun getPresenter(): AlertPresenterContract.Presenter? {
        return presenter
    }

    /**
     * Hides the same bar showProgress picks: the small loader when the list already has alerts,
     * otherwise the full-screen pbLoading.
     */
    override fun hideProgress() {
        runOnUIThread(Runnable {
            if (alertAdapter != null && alertAdapter!!.isAlertsAvailable()) {
                fragmentAlertBinding.pbAlertLoader.visibility = View.GONE
            } else {
                fragmentAlertBinding.pbLoading.visibility = View.GONE
            }
        })
    }

    override fun missingSpotId() {
        showErrorMessage("Unable to proceed")
    }

    /**
     * Resets the paging state and reloads from the first page. With no page id, onUserAlert
     * replaces the list instead of appending to it.
     */
    override fun onAppInForeground() {
        pageId = null
        isLoading = false
        isLastPage = false
        presenter?.getUserAlerts(currentSpotId())
    }

    /**
     * The menu starts hidden and is shown only after loaded alerts include unread ones.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        activity?.invalidateOptionsMenu()
        showMenuIcon(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_alert, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentAlertBinding = FragmentAlertBinding.inflate(inflater, container, false)
        return fragmentAlertBinding.root
    }

    /**
     * The presenter is detached before the view goes away and reattached through initPresenter
     * when a new view is created.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onError(message: String) {
        showErrorMessage(message)
    }

    /**
     * Returning true consumes the back press: in selection mode it closes the selection UI and
     * clears all selections. Otherwise false leaves back handling to the caller.
     */
    override fun onFragmentBackPressed(): Boolean {
        return if (isSelectionEnabled) {
            toggleSelectionView(false)
            alertAdapter?.deselectAll()
            true
        } else {
            false
        }
    }

    /**
     * Show and hide do not trigger onResume, so the title is reapplied here when the fragment
     * becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * Appends a page without touching isLoading or isLastPage, unlike onUserAlert.
     */
    override fun onLoadMoreAlerts(userAlertList: ArrayList<UserAlert>) {
        runOnUIThread(Runnable {
            alertAdapter?.addUserAlertList(userAlertList)
        })
    }

    /**
     * Adds alerts to the existing list and swaps the no-alerts text for the list. The menu is
     * shown only when some alert is unread. Nothing happens until initViews has created the
     * adapter.
     */
    override fun onNewAlert(userAlertWithHeader: ArrayList<UserAlert>) {
        runOnUIThread(Runnable {
            if (alertAdapter != null) {
                alertAdapter?.addNewAlert(userAlertWithHeader)
                showAlertsIfAny()
                alertAdapter?.getUnreadCount()?.let { showMenuIcon(it > 0) }
            }
        })
    }

    /**
     * The empty state is shown only when the adapter holds no alerts, so an empty later page does
     * not hide alerts already listed.
     */
    override fun onNoAlert() {
        runOnUIThread(Runnable {
            if (alertAdapter != null && !alertAdapter!!.isAlertsAvailable()) {
                fragmentAlertBinding.tvNoAlerts.visibility = View.VISIBLE
                fragmentAlertBinding.rvAlert.visibility = View.GONE
                showMenuIcon(false)
            }
        })
    }

    /**
     * Mark-all is sent to the presenter, and the list is updated in onReadAll. Mark-selected only
     * enters selection mode.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_mark_all -> {
                presenter?.markAllAlertsRead(currentSpotId())
            }
            R.id.item_mark_selected -> {
                toggleSelectionView(true)
                // Runs after toggleSelectionView, which may have shown the menu, so the menu stays
                // hidden while selecting.
                showMenuIcon(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        //Set toolbar menu item text color
        styleMenuButton(R.id.item_mark_all)
        // Both menu items get the theme's dark text color through styleMenuButton.
        styleMenuButton(R.id.item_mark_selected)
    }

    override fun onReadAll() {
        runOnUIThread(Runnable {
            alertAdapter?.markAllRead()
            showMenuIcon(false)
        })
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * An empty requestedPageId means the first page, which replaces the list; a non-empty one
     * means a later page, which is appended. A page of 20 alerts keeps paging on, while 13 marks
     * the last page. The paging flags are set on the calling thread before the UI work is posted.
     */
    override fun onUserAlert(
        userAlertList: ArrayList<UserAlert>,
        requestedPageId: String?
    ) {
        isLoading = false
        isLastPage = ObjectHelper.getSize(userAlertList) < 20
        runOnUIThread(Runnable {
            if (alertAdapter != null) {
                if (!TextUtils.isEmpty(requestedPageId)) {
                    alertAdapter?.addUserAlertList(userAlertList)
                } else {
                    showMenuIcon(true)
                    alertAdapter?.setUserAlertList(userAlertList)
                }
                showAlertsIfAny()
                // Final menu visibility follows the unread count, overriding the
                // showMenuIcon(true) called for a first page. For example, a first page with no
                // unread alerts ends with the menu hidden.
                alertAdapter?.getUnreadCount()?.let { showMenuIcon(it > 0) }
            }
        })
    }

    /**
     * Marks the selected alerts read in the list, then clears all selections and leaves selection
     * mode.
     */
    override fun onUserAlertMarkSelected() {
        runOnUIThread(Runnable {
            alertAdapter?.markSelectedRead()
            alertAdapter?.deselectAll(true)
            toggleSelectionView(false)
        })
    }

    override fun onUserAlertMarkSelectedFailed(message: String?) {
        runOnUIThread(Runnable {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Order matters: the presenter is attached and the adapter built by initViews before the alert
     * check and fetch below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupActionBar()
        initViews()
        setUiThemeColor()
        if (alertAdapter == null || !alertAdapter!!.isAlertsAvailable()) {
            presenter?.getUserAlerts(currentSpotId())
        }
    }

    override fun setupActionBar() {
        setTitle(getString(R.string.tab_name_alerts))
        super.setupActionBar()
    }

    /**
     * With alerts already listed, only the small loader shows; otherwise the full-screen pbLoading
     * is used.
     */
    override fun showProgress() {
        if (alertAdapter != null && alertAdapter!!.isAlertsAvailable()) {
            fragmentAlertBinding.pbAlertLoader.visibility = View.VISIBLE
        } else {
            fragmentAlertBinding.pbLoading.visibility = View.VISIBLE
        }
    }

    /**
     * Read on every call, so each request uses the spot currently held in the cache.
     */
    private fun currentSpotId() = SpotHomeUtilsMemoryCache.getInstance().currentSpotId

    /**
     * Dispatches on notificationType. 0, 1, 4 and 5 open the post detail; 2, 3 and 8 return to the
     * feed tab; 6 and 7 open a chat; 10 opens a web app; 11 opens a custom tab; 12 opens an action
     * page. Any other value is only logged.
     */
    private fun handleAlertByType(alert: UserAlert) {
        val notificationType = alert.notificationType
        when (notificationType) {
            0, 1, 4, 5 -> {
                openFeedDetail(alert)
            }
            2, 3, 8 -> {
                openFeedList()
            }
            6 -> {
                openChat(alert)
            }
            7 -> {
                openChatGroup(alert)
            }
            10 -> {
                // Both fields are required because openWebApp matches the app by appId and gives
                // it the alert's url.
                if (ObjectHelper.isEmpty(alert.url) || ObjectHelper.isEmpty(alert.appId)) {
                    SCLogsManager.getSCLogger().logWarn("web app url or app id is missing")
                } else {
                    openWebApp(alert)
                }
            }
            11 -> {
                loadChromeCustomTabs(alert.url)
            }
            12 -> {
                // The launch URL is the action feed base URL followed by "#/action/" and the
                // alert's case id, passed to CordovaWebFragment as LAUNCH_URL.
                val url = (TaskFeedHelper.Companion as TaskFeedHelper.Companion).getActionFeedUrl(requireContext())
                    .append("#/action/")
                    .append(Uri.parse(alert.actionFeed.caseId))
                val fragment = CordovaWebFragment()
                val bundle = Bundle()
                bundle.putString("LAUNCH_URL", url.toString())
                fragment.arguments = bundle
                FragmentUtils.getInstance()
                    .loadFragmentWithTagForAdd(requireActivity(), fragment, true, true)
            }
            else -> {
                SCLogsManager.getSCLogger()
                    .logWarn("Unhandled alert type " + notificationType + " received")
            }
        }
    }

    /**
     * Without a network connection it only logs and shows a toast. Header rows are ignored. The
     * tapped alert is flagged selected so markSelectedRead shows it read at once. The server
     * request is sent only if the alert was unread, and the list shows the change before the
     * presenter answers.
     */
    private fun handleAlertClickEvent(position: Int) {
        if (NetworkUtils.isNetworkConnected()) {
            val alert = alertAdapter?.selectedAlert(position)
            SCLogsManager.getSCLogger()
                .logInfo("User Clicked on notification : " + alert?.id + " on position " + position)
            if (alert != null && !alert.isHeader) {
                SCLogsManager.getSCLogger().logInfo("Handling click for type " + alert.notificationType)
                alert.isSelected = true
                if (!alert.isRead) {
                    presenter?.markSelectedAlertsRead(currentSpotId(), arrayListOf(alert.id))
                }
                alertAdapter?.markSelectedRead()
                handleAlertByType(alert)
            }
        } else {
            SCLogsManager.getSCLogger()
                .logWarn("Can not navigate to feed detail. No internet connection")
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reuses an existing presenter so it outlives view recreation; attachView runs on every call.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = AlertPresenter(SpotApiService.getInstance())
        }
        presenter?.attachView(this)
    }

    private fun initViews() {
        // A new adapter is built each time the view is created, replacing any earlier one.
        alertAdapter = AlertAdapter()
        val recyclerView = fragmentAlertBinding.rvAlert
        val layoutManager = LinearLayoutManager(activity)

        with(recyclerView) {
            this.layoutManager = layoutManager
            // With no animator, the notifyDataSetChanged calls in toggleSelectionView redraw rows
            // without change animations.
            itemAnimator = null
            this.adapter = alertAdapter
            addOnItemClickListener(object : OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {
                    // The selection group's visibility decides the mode: hidden means a tap opens
                    // the alert, shown means a tap toggles its selection.
                    if (fragmentAlertBinding.grpAlertSelection.visibility == View.GONE) {
                        handleAlertClickEvent(position)
                    } else {
                        alertAdapter?.markSelected(position)
                        updateSelectCountAndState()
                    }
                }
            })
            addOnScrollListener(object : PaginationScrollListener(layoutManager) {
                override fun isLastPage(): Boolean {
                    return this@AlertFragment.isLastPage
                }

                override fun isLoading(): Boolean {
                    return this@AlertFragment.isLoading
                }

                // The cursor becomes the id of the last listed alert and is sent with the request.
                // If a request already used that id, nothing is requested and isLoading is cleared
                // again.
                override fun loadMoreItems() {
                    this@AlertFragment.isLoading = true
                    val lastAlert: UserAlert? = alertAdapter?.getLastAlert()
                    val lastAlertId = lastAlert?.id
                    // A null id means no last alert is available. A match with pageId means this
                    // page was already requested.
                    if (lastAlertId == null || ObjectHelper.isExactlySame(pageId, lastAlertId)) {
                        Logger.d("Not Loading for : $pageId | $lastAlertId")
                        this@AlertFragment.isLoading = false
                        return
                    }
                    pageId = lastAlertId
                    presenter?.getUserAlerts(currentSpotId(), lastAlertId)
                }
            })
        }
        // The adapter reports selection changes here; they are passed back into updateSelection,
        // and the count label and button state are refreshed.
        alertAdapter?.selectionListener = object : AlertAdapter.OnSelectionListener {
            override fun selected(markedForSelected: Boolean, unreadCount: Int) {
                alertAdapter?.updateSelection(markedForSelected, unreadCount)
                updateSelectCountAndState()
            }
        }

        // Sets the count label and Mark as Read state for the new adapter.
        updateSelectCountAndState()

        with(fragmentAlertBinding) {
            // Cancel leaves selection mode and clears selections, while Deselect All clears them
            // but keeps selection mode open.
            btnCancel.setOnClickListener {
                toggleSelectionView(false)
                alertAdapter?.deselectAll()
            }
            btnDeselectAll.setOnClickListener {
                alertAdapter?.deselectAll(true)
                updateSelectCountAndState()
            }
            btnMarkAsRead.setOnClickListener {
                // Mark as Read is enabled only while at least one alert is selected, as set by
                // updateSelectCountAndState.
                presenter?.markSelectedAlertsRead(currentSpotId(), alertAdapter?.getSelectedUserAlertIds())
            }
        }
    }

    /**
     * A direct chat uses the alert's userId as target and its title as name, while openChatGroup
     * uses groupId and subtitle; both open ChatFragment.
     */
    private fun openChat(alert: UserAlert) {
        val bundle = Bundle()
        bundle.putString("targetUsersId", alert.userId)
        bundle.putString("groupName", alert.title)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            ChatFragment::class.java, bundle, true, true
        )
    }

    private fun openChatGroup(alert: UserAlert) {
        val bundle = Bundle()
        bundle.putString("groupName", alert.subtitle)
        bundle.putString("groupId", alert.groupId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            ChatFragment::class.java, bundle, true, true
        )
    }

    private fun openFeedDetail(alert: UserAlert) {
        val bundle = Bundle()
        bundle.putString("post_id", alert.postId)
        bundle.putString("comment_id", alert.commentId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            FeedDetailFragment::class.java, bundle, true, true
        )
    }

    /**
     * Closes the current fragment, then posts bus events that select the feed tab and scroll its
     * list to the top.
     */
    private fun openFeedList() {
        (activity as BaseActivity).finishCurrentFragment()
        BusProvider.getInstance().post(SelectFeedTabEvent())
        BusProvider.getInstance().post(ScrollFeedListToTop())
    }

    /**
     * Looks for the alert's app among the web apps stored for the current channel and returns if
     * none are stored. The first app with a matching id takes the alert's url and opens in one of
     * three ways. If isInAppBrowserTab is set, it opens in a custom tab. A standalone app opens in
     * ThirdPartyWebFragment, and any other app opens in MicroAppsFragment marked as coming from a
     * push notification. If no id matches, nothing opens.
     */
    private fun openWebApp(alert: UserAlert) {
        val appId = alert.appId
        val url = alert.url
        //get web app detail from database
        val dbWebApps = WebAppUtils.getInstance().getHiddenWebAppLisFromDB(
            PreferenceManager.getChannelDBId(), false
        )
        if (ObjectHelper.isEmpty(dbWebApps)) {
            return
        }
        for (app in dbWebApps) {
            if (ObjectHelper.isExactlySame(app.get_id(), appId)) {
                app.url = url
                // Built after the url is replaced, so appUrl is based on the alert's url; the
                // custom-tab path uses app.url directly instead.
                val appUrl = WebAppUtils.buildWebAppUrl(activity, app)
                if (app.isInAppBrowserTab) {
                    loadChromeCustomTabs(app.url)
                    break
                }
                if (app.isStandalone) {
                    val bundle = Bundle()
                    bundle.putString(
                        "app_name",
                        app.name
                    )
                    bundle.putString(
                        "app_url",
                        appUrl
                    )
                    if (activity != null) {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            context as Activity,
                            ThirdPartyWebFragment::class.java, bundle, true, true
                        )
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putString("app_id", appId)
                    bundle.putString(
                        "app_name",
                        app.name
                    )
                    bundle.putString(
                        "app_url",
                        appUrl
                    )
                    bundle.putBoolean("from_push_notification", true)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity, MicroAppsFragment::class.java,
                        bundle, true, true
                    )
                }
                break
            }
        }
    }

    /**
     * Applies theme colors to the selection bar's label and buttons and to both progress bars.
     */
    private fun setUiThemeColor() {
        with(fragmentAlertBinding) {
            ColoriseUtil.coloriseText(
                tvSelectedCount,
                AppTheme.getInstance(tvSelectedCount.context).darkTextColor
            )
            btnDeselectAll.setTextColor(AppTheme.getInstance(btnDeselectAll.context).primaryColor)
            //Update Mark as Read colorize
            ColoriseUtil.coloriseViewBackground(
                btnMarkAsRead,
                AppTheme.getInstance(btnMarkAsRead.context).primaryColor
            )
            btnMarkAsRead.setTextColor(AppTheme.getInstance(btnMarkAsRead.context).whiteTextColor)
            ColoriseUtil.coloriseBackgroundView(
                btnCancel,
                AppTheme.getInstance(btnMarkAsRead.context).tertiaryLightColor
            )
            btnCancel.setTextColor(AppTheme.getInstance(btnCancel.context).primaryColor)
            ColoriseUtil.coloriseProgressDrawable(
                pbLoading,
                AppTheme.getInstance(pbLoading.context).primaryColor
            )
            ColoriseUtil.coloriseProgressDrawable(
                pbAlertLoader,
                AppTheme.getInstance(pbLoading.context).primaryColor
            )
        }
    }

    /**
     * Once the adapter holds alerts, the list replaces the no-alerts text.
     */
    private fun showAlertsIfAny() {
        if (alertAdapter?.isAlertsAvailable() == true) {
            fragmentAlertBinding.tvNoAlerts.visibility = View.GONE
            fragmentAlertBinding.rvAlert.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles the whole fragment's menu through setMenuVisibility rather than single items.
     */
    private fun showMenuIcon(needToShow: Boolean) {
        if (needToShow) {
            setMenuVisibility(true)
        } else {
            setMenuVisibility(false)
        }
    }

    /**
     * Posts a ToolbarMenuItemTinter to each ActionMenuView child of the toolbar; without a toolbar
     * nothing is styled.
     */
    private fun styleMenuButton(menuItemId: Int) {
        // Set text color for menu item
        val toolbar: Toolbar? = this.toolbar
        if (toolbar != null) {
            val count: Int = toolbar.childCount
            for (i in 0 until count) {
                val child: View = toolbar.getChildAt(i)
                if (child is ActionMenuView) {
                    // Iterate through the actionViews
                    child.post(
                        ToolbarMenuItemTinter(
                            child,
                            toolbar,
                            menuItemId
                        )
                    )
                }
            }
        }
    }

    /**
     * Switches the adapter's selection mode, rebinds every row and animates the selection group.
     * Entering also refreshes the count. In both directions the menu then shows only if unread
     * alerts remain.
     */
    private fun toggleSelectionView(isSelectionEnabled: Boolean) {
        this.isSelectionEnabled = isSelectionEnabled
        if (isSelectionEnabled) {
            alertAdapter?.selectionEnabled = true
            alertAdapter?.notifyDataSetChanged()
            animateSelectionUi(View.VISIBLE)
            updateSelectCountAndState()
        } else {
            alertAdapter?.selectionEnabled = false
            alertAdapter?.notifyDataSetChanged()
            animateSelectionUi(View.GONE)
        }
        alertAdapter?.getUnreadCount()?.let { showMenuIcon(it > 0) }
    }

    /**
     * The label shows the selected count. Mark as Read is enabled at full opacity with one or more
     * selections and disabled at 0.3 opacity with none.
     */
    private fun updateSelectCountAndState() {
        with(fragmentAlertBinding) {
            tvSelectedCount.text =
                getString(R.string.selected_count, alertAdapter?.getSelectedCount())
            alertAdapter?.let { adapter ->
                if (adapter.getSelectedCount() > 0) {
                    //Enable button
                    btnMarkAsRead.isEnabled = true
                    btnMarkAsRead.alpha = 1f
                } else {
                    //Disable button
                    btnMarkAsRead.isEnabled = false
                    btnMarkAsRead.alpha = 0.3f
                }
            }
        }
    }

    /**
     * Setting the group's visibility through a cloned ConstraintSet after beginDelayedTransition
     * animates the change. Any exception is logged at debug level.
     */
    private fun animateSelectionUi(visibility: Int) {
        try {
            val clAlert: ConstraintLayout = fragmentAlertBinding.clAlert
            TransitionManager.beginDelayedTransition(clAlert)
            val constraintSet = ConstraintSet()
            constraintSet.clone(clAlert)
            constraintSet.setVisibility(R.id.grp_alert_selection, visibility)
            constraintSet.applyTo(clAlert)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logDebug(e.message)
        }
    }
}
