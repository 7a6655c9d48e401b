/*
 * Searches the current channel's joined groups, unjoined groups or chat lists in memory and shows
 * the matches in a RecyclerView; the EXTRA_SEARCH_IN argument picks which. onViewCreated reads the
 * mode, loads that mode's data from the local database and builds the adapter. After that, each
 * non-empty query typed in the options-menu SearchView filters the loaded lists by name and either
 * replaces the adapter rows or shows a no-result message. Join taps from the adapter go to the
 * presenter, which reports back through updateGroup, updateGroupStatus, updateChatList and
 * updatePaginationLoader; these run on the UI thread or a handler and update the adapter and the
 * cached lists. The mode must be set before initRecyclerView, because the adapter is built with
 * it.
 */
package com.garrivik.milestone.home.search

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.garrivik.R
import com.garrivik.databinding.FragmentSearchInGroupChatBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.chat.ChatUtil
import com.garrivik.milestone.core.feed.GroupFeedUtil
import com.garrivik.milestone.core.feedGroup.FeedGroupService
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.extension.containsIgnoreCase
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils

class SearchInGroupChatListFragment : BaseFragment(), SearchInGroupChatListPresenterContract.View, BackAndTitleOnly {

    companion object {
        /**
         * Argument key for the search mode. Its value is expected to be one of the three SEARCH_IN
         * constants, and onViewCreated falls back to SEARCH_IN_GROUP_JOINED when the key is
         * absent.
         */
        const val EXTRA_SEARCH_IN = "extra_search_in"
        const val SEARCH_IN_CHAT = "search_in_chat"
        const val SEARCH_IN_GROUP_JOINED = "search_in_group_joined"
        const val SEARCH_IN_GROUP_UNJOINED = "search_in_group_unjoined"

        /**
         * Item type tags stored on each SearchInGroupChatModel. TYPE_TITLE marks a section header,
         * and the click handler chooses where to navigate from the other three.
         */
        const val TYPE_TITLE = 100
        const val TYPE_GROUP = 101
        const val TYPE_CHAT_INDIVIDUAL = 102
        const val TYPE_CHAT_GROUP = 103
    }

    /**
     * Current mode, replaced in onViewCreated. It becomes null when the fragment has no arguments;
     * then no search branch matches and the adapter is given an empty mode string.
     */
    private var searchIn: String? = SEARCH_IN_GROUP_JOINED
    /**
     * Last query text. search() matches every name against it, and onCreateOptionsMenu puts it
     * back into a recreated SearchView.
     */
    private var searchString: String = ""
    private var presenter: SearchInGroupChatListPresenter? = null
    private var searchView: SearchView? = null
    private var svSearch: ConstraintLayout? = null
    private var viewShadow: View? = null
    /**
     * Joined chats and explore data for SEARCH_IN_CHAT mode, read from the database and replaced
     * by updateChatList after a join.
     */
    private var chatListModel: GroupChatListModel? = null
    private var chatListExplore: GroupChatListModel? = null
    /**
     * Only the list for the current mode is loaded. The unjoined list is an ArrayList so that
     * updateGroup can remove joined entries from it in place.
     */
    private var joinedFeedGroupList: List<Groups>? = null
    private var unjoinedFeedGroupList: ArrayList<Groups>? = null
    lateinit var fragmentSearchInGroupChatBinding: FragmentSearchInGroupChatBinding
    /**
     * Reset to 0 on every new query. The page passed to processGroupResult decides whether adapter
     * data is replaced or appended.
     */
    internal var pageNumber: Int = 0
    internal var searchInGroupChatListAdapter: SearchInGroupChatListAdapter? = null

    /**
     * Used for later pages: the rows already shown stay and the new ones are added after them.
     */
    private fun appendDataInAdapter(list: ArrayList<SearchInGroupChatModel>?) {
        fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.GONE
        fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.VISIBLE
        searchInGroupChatListAdapter?.appendDataList(list)
    }

    private fun clearSearch() {
        // The stored query is emptied before the view, so a SearchView created again starts blank.
        searchString = ""
        searchView?.setQuery("", false)
        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT) && !ObjectHelper.isEmpty(searchString)) {
            getChatListForSearch()
        } else {
            fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.GONE
            fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.GONE
        }
    }

    /**
     * Tints the search bar background and the no-result text with the current theme colors. It
     * must run after the view exists, since it touches svSearch and the binding.
     */
    private fun colorizeUI() {
        ColoriseUtil.coloriseBackgroundView(
            svSearch,
            AppTheme.getInstance(svSearch?.context).tertiaryLightColor
        )
        fragmentSearchInGroupChatBinding.tvNoResult.let {
            ColoriseUtil.coloriseText(
                it,
                AppTheme.getInstance(it.context).darkTextColor
            )
        }
    }

    /**
     * Both models are keyed by the channel DB id from preferences. The joined model feeds the
     * people and my-chat sections, and the explore model's groupsToJoin feeds the all-groups
     * section.
     */
    private fun getChatListForSearch() {
        chatListModel = ChatUtil.getInstance().getJoinedChatListFromDb(PreferenceManager.getChannelDBId())
        chatListExplore = ChatUtil.getInstance().getExploreChatListFromDb(PreferenceManager.getChannelDBId())
    }

    /**
     * The boolean picks joined (true) or unjoined (false) groups for the same channel.
     */
    private fun getJoinedGroupForSearch() {
        joinedFeedGroupList = GroupFeedUtil.getInstance()
            .getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true)
    }

    private fun getUnjoinedGroupForSearch() {
        unjoinedFeedGroupList = GroupFeedUtil.getInstance()
            .getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), false) as ArrayList<Groups>
    }

    /**
     * Used for page 0 and for chat results: whatever the adapter held is replaced.
     */
    private fun initDataInAdapter(list: ArrayList<SearchInGroupChatModel>?) {
        fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.GONE
        fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.VISIBLE
        searchInGroupChatListAdapter?.initDataList(list)
    }

    private fun initPresenter() {
        // The presenter is kept across view recreation; only its view attachment is renewed here,
        // and onDestroyView detaches it.
        if (presenter == null) {
            presenter = SearchInGroupChatListPresenter(FeedGroupService.getInstance())
        }
        presenter?.attachView(this)
    }

    private fun initRecyclerView() {
        // The adapter is built with the mode already read in onViewCreated; an unset mode is
        // passed as an empty string.
        searchInGroupChatListAdapter = SearchInGroupChatListAdapter(searchIn ?: "")
        // Join taps in rows go to onJoinClickListener, which calls the presenter; removeListener
        // clears this in onDestroyView.
        searchInGroupChatListAdapter?.setOnJoinClick(onJoinClickListener)
        val manager = LinearLayoutManager(activity)
        fragmentSearchInGroupChatBinding.rvSearchResult.layoutManager = manager
        fragmentSearchInGroupChatBinding.rvSearchResult.addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
        fragmentSearchInGroupChatBinding.rvSearchResult.adapter = searchInGroupChatListAdapter
        fragmentSearchInGroupChatBinding.rvSearchResult.addOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {
                    // Nothing happens when the adapter returns no item for the tapped position.
                    val dataAt = searchInGroupChatListAdapter?.getDataAt(position)
                    if (dataAt != null) {
                        // In joined-group mode a tap opens the group's post list, but only for
                        // groups the user is a member of. Taps on every other row do nothing,
                        // including title headers, unjoined-mode groups and explore groups in chat
                        // mode.
                        if(dataAt.type == TYPE_GROUP &&
                            ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)) {
                            val group = dataAt.group
                            if (group.isMember()) {
                                val bundle = Bundle()
                                bundle.putParcelable("group", dataAt.group)
                                FragmentUtils.getInstance()
                                    .loadFragmentWithTagForAdd(
                                        activity,
                                        GroupPostListFragment::class.java, bundle, true, true
                                    )
                            }
                        } else if(dataAt.type == TYPE_CHAT_GROUP &&
                            ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {
                            // A group chat row may carry the group itself or only a chat. The id
                            // and name come from whichever is present, with the group taking
                            // priority.
                            val groupId = if(dataAt.group != null) dataAt.group.get_id() else dataAt.chat.get_group().get_id()
                            val groupName = if(dataAt.group != null) dataAt.group.getName() else dataAt.chat.get_group().getName()
                            // ChatFragment is opened for a group by these two string keys.
                            val arguments = Bundle()
                            arguments.putString("groupId", groupId)
                            arguments.putString("groupName", groupName)
                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                                context as Activity,
                                ChatFragment::class.java,
                                arguments,
                                true, true
                            )
                        } else if(dataAt.type == TYPE_CHAT_INDIVIDUAL &&
                            ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {
                            // One-to-one chats open ChatFragment with the other user's id, that
                            // user's name under the groupName key, the user object and the chat's
                            // blocked flag.
                            val targetId = dataAt.chat.get_user().get_id()
                            val name = dataAt.chat.get_user().name
                            val arguments = Bundle()
                            arguments.putString(
                                "targetUsersId",
                                targetId
                            )
                            arguments.putString(
                                "groupName",
                                name
                            )
                            arguments.putParcelable(
                                "newUserObject",
                                dataAt.chat.get_user()
                            )
                            arguments.putBoolean(
                                "isBlocked",
                                dataAt.chat.isBlocked
                            )
                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                                context as Activity,
                                ChatFragment::class.java,
                                arguments,
                                true, true
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds rows for the group modes, with no title header, unlike chat mode. Example: on page 0
     * with groups "Alpha" and "Beta" and query "al", one TYPE_GROUP row replaces the adapter data;
     * with query "zz" the no-result message shows. On a later page, an empty result leaves the
     * list as it is.
     */
    private fun processGroupResult(
        titleRes: Int, page: Int,
        groupsListLiveData: List<Groups>?
    ) {

        val list: ArrayList<SearchInGroupChatModel> = ArrayList()

        // A null or empty source list skips filtering and leaves list empty.
        if (!groupsListLiveData.isNullOrEmpty()) {

            val searchInGroup = searchInGroup(groupsListLiveData)
            if(!searchInGroup.isNullOrEmpty()) {
                list.addAll(searchInGroup)
            }
        }

        Logger.d("search result: $list")

        if (page == 0 && list.isNullOrEmpty()) {
            showNoData()
        } else if (!list.isNullOrEmpty()){
            if (page == 0) {
                initDataInAdapter(list)
            } else if (page > 0) {
                appendDataInAdapter(list)
            }
        }
    }

    private fun removeListener() {
        searchInGroupChatListAdapter?.setOnJoinClick(null)
    }

    /**
     * Runs on every non-empty query change and filters only the lists already held in memory. Page
     * is always 0 here, so results replace the current rows.
     */
    private fun search() {

        Logger.d("searching for $searchString")

        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)) {

            processGroupResult(
                R.string.my_groups, 0,
                joinedFeedGroupList
            )
        } else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED)) {

            processGroupResult(
                R.string.all_groups, 0,
                unjoinedFeedGroupList
            )
        } else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {

            // Chat mode builds up to three sections in a fixed order: people, my chats, then all
            // groups. Each section gets a TYPE_TITLE header only when it has matches. Example: two
            // matching users, no matching group chats and one matching explore group give five
            // rows: header, two people, header, one group.
            val list: ArrayList<SearchInGroupChatModel> = ArrayList()

            // One-to-one and group-chat matches both come from the same joined chats list; each
            // pass checks a different name on each chat.
            if(!ObjectHelper.isEmpty(chatListModel) && !chatListModel?.chats.isNullOrEmpty()) {
                val searchInOneToOneChat = searchInOneToOneChat(chatListModel?.chats!!)
                if(!searchInOneToOneChat.isNullOrEmpty()) {
                    list.add(SearchInGroupChatModel(TYPE_TITLE, R.string.people))
                    list.addAll(searchInOneToOneChat)
                }
            }

            if(!ObjectHelper.isEmpty(chatListModel) && !chatListModel?.chats.isNullOrEmpty()) {
                val searchInGroupChat = searchInGroupChat(chatListModel?.chats!!)
                if(!searchInGroupChat.isNullOrEmpty()) {
                    list.add(SearchInGroupChatModel(TYPE_TITLE, R.string.my_chat))
                    list.addAll(searchInGroupChat)
                }
            }

            // The explore model's groupsToJoin are filtered by name, as in the group modes, and
            // listed under the all-groups header.
            if(!ObjectHelper.isEmpty(chatListExplore)) {
                val searchInGroup = searchInGroup(chatListExplore?.groupsToJoin!!)
                if(!searchInGroup.isNullOrEmpty()) {
                    list.add(SearchInGroupChatModel(TYPE_TITLE, R.string.all_groups))
                    list.addAll(searchInGroup)
                }
            }

            Logger.d("search result: $list")

            // Chat mode has no paging, so results always replace the adapter data.
            if (list.isNullOrEmpty()) {
                showNoData()
            } else {
                initDataInAdapter(list)
            }
        }
    }

    /**
     * Returns a TYPE_GROUP row for every group whose name matches searchString through
     * containsIgnoreCase, in source order. A null list gives an empty result, not null.
     */
    private fun searchInGroup(
        groups: List<Groups>?
    ): List<SearchInGroupChatModel>? {

        val searchList: MutableList<SearchInGroupChatModel> =
            mutableListOf<SearchInGroupChatModel>()

        groups?.forEach {

            if(it.getName().containsIgnoreCase(searchString)) {
                searchList.add(SearchInGroupChatModel(TYPE_GROUP, it))
            }
        }

        return searchList
    }

    /**
     * Keeps chats whose group has a non-empty name matching the query, as TYPE_CHAT_GROUP rows.
     * Chats with no group or no group name are skipped.
     */
    private fun searchInGroupChat(
        chats: MutableList<Chats>
    ): List<SearchInGroupChatModel>? {

        val searchList: MutableList<SearchInGroupChatModel> =
            mutableListOf<SearchInGroupChatModel>()

        chats.forEach {
            Logger.d("matching with name: " + it.get_group())
            if(!ObjectHelper.isEmpty(it.get_group()) && !ObjectHelper.isEmpty(it.get_group().getName())) {

                if (it.get_group().getName().containsIgnoreCase(searchString)) {
                    Logger.d(searchString + " matched with " + it.get_group().getName())
                    val model = SearchInGroupChatModel(TYPE_CHAT_GROUP, it)
                    Logger.d("value of model: " + model + "value of chat : " + it)
                    searchList.add(model)
                }
            }
        }

        return searchList
    }

    /**
     * Applies the same filter to the chat's user name and gives TYPE_CHAT_INDIVIDUAL rows. Chats
     * with no user or no user name are skipped.
     */
    private fun searchInOneToOneChat(
        chats: MutableList<Chats>
    ): List<SearchInGroupChatModel>? {

        val searchList: MutableList<SearchInGroupChatModel> =
            mutableListOf<SearchInGroupChatModel>()

        chats.forEach {
            Logger.d("matching with name: " + it.user)
            if(!ObjectHelper.isEmpty(it.get_user()) && !ObjectHelper.isEmpty(it.get_user().name)) {

                if (it.get_user().name.containsIgnoreCase(searchString)) {
                    Logger.d(searchString + " matched with " + it.user)
                    val model = SearchInGroupChatModel(TYPE_CHAT_INDIVIDUAL, it)
                    Logger.d("value of model: " + model + "value of chat : " + it)
                    searchList.add(model)
                }
            }
        }

        return searchList
    }

    /**
     * Picks the message by mode. For an unknown mode the text keeps its previous value but is
     * still shown in place of the list.
     */
    private fun showNoData() {
        if(ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)
            || ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED)) {
            fragmentSearchInGroupChatBinding.tvNoResult.text = getText(R.string.no_groups_found)
        } else if(ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {
            fragmentSearchInGroupChatBinding.tvNoResult.text = getText(R.string.no_conversation_found)
        }
        fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.VISIBLE
        fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.GONE
    }

    /**
     * Gives the adapter's rows through the view contract; null until initRecyclerView has run.
     */
    override fun getDataList(): ArrayList<SearchInGroupChatModel>? {
        return searchInGroupChatListAdapter?.getDataList()
    }

    override fun getPresneter(): SearchInGroupChatListPresenterContract.Presenter? {
        return presenter
    }

    /**
     * Gives the mode through the contract, or an empty string when none was set.
     */
    override fun getSearchIn(): String {
        return searchIn ?: ""
    }

    /**
     * The channel DB id from preferences serves as the spot id.
     */
    override fun getSpotId(): String {
        return PreferenceManager.getChannelDBId()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, which is where the SearchView is set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_search, menu)
        val item = menu.findItem(R.id.item_search)
        // The search field is the menu item's action view, so it exists only once the menu has
        // been inflated.
        searchView = item.actionView as SearchView
        // Restores the last query without submitting it, for example when the menu is rebuilt.
        searchView?.setQuery(searchString, false)
        if (searchView != null) {
            // Expands the field and focuses it so the user can start typing at once.
            searchView?.setIconified(false)
            searchView?.requestFocusFromTouch()
            val hint = if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)) {
                getString(R.string.search_groups)
            } else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED)) {
                getString(R.string.search_groups)
            } else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {
                getString(R.string.search_conversations)
            } else {
                " "
            }
            searchView?.setQueryHint(hint)
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    onQueryReceived(query)
                    return true
                }

                // Returning false leaves SearchView's default handling of text changes in place.
                override fun onQueryTextChange(newText: String?): Boolean {
                    onQueryReceived(newText)
                    return false
                }

                // An empty query clears the adapter rows but leaves visibility unchanged. Any
                // other text resets the page and searches again, so results follow each keystroke.
                private fun onQueryReceived(query: String?) {
                    searchString = query ?: ""
                    if (ObjectHelper.isEmpty(searchString)) {
                        searchInGroupChatListAdapter?.initDataList(ArrayList())
                    } else {
                        pageNumber = 0
                        search()
                    }
                }
            })
            searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
                // Returning true replaces SearchView's default close handling; closing the field
                // leaves the screen instead.
                override fun onClose(): Boolean {
                    activity?.onBackPressed()
                    return true
                }
            })
        }
    }

    /**
     * Held in a field so the same instance is given to the adapter and later removed from it.
     * Joins use the channel DB id from preferences.
     */
    private val onJoinClickListener: SearchInGroupChatListAdapter.OnJoinClick =
        object : SearchInGroupChatListAdapter.OnJoinClick {
            override fun joinGroup(groupId: String) {
                presenter?.joinGroup(
                    groupId,
                    PreferenceManager.getChannelDBId()
                )
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in a lateinit field that the runnables and presenter callbacks read; reading it
        // before this assignment throws.
        fragmentSearchInGroupChatBinding =
            FragmentSearchInGroupChatBinding.inflate(inflater, container, false)
        return fragmentSearchInGroupChatBinding.root
    }

    override fun onDestroyView() {
        // Teardown order: clear the query and result views, detach the adapter's join callback and
        // the presenter's view, hide the keyboard, and only then run the base teardown.
        clearSearch()
        removeListener()
        presenter?.detachView()
        GarriVikUtils.hideKeyboard(searchView)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The keyboard is hidden on every show or hide; the action bar is set up again only when
        // the fragment becomes visible.
        GarriVikUtils.hideKeyboard(view)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * Group list results from the presenter are ignored; searching uses the lists read from the
     * database in onViewCreated.
     */
    override fun onJoinedGroupList(
        searchText: String,
        page: Int,
        groupsListLiveData: List<Groups>?
    ) {
        // NOT Required
    }

    override fun onResume() {
        super.onResume()
        // Sets the action bar again, with its blank title, on every resume.
        setupActionBar()
    }

    /**
     * Ignored for the same reason as onJoinedGroupList.
     */
    override fun onUnjoinedGroupList(
        searchText: String,
        page: Int,
        groupsListLiveData: List<Groups>?
    ) {
        // NOT Required
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        svSearch = view.findViewById(R.id.sv_search)
        viewShadow = view.findViewById(R.id.view_shadow_bottom)
        initPresenter()
        // The mode must be read before the data load and initRecyclerView below, since both depend
        // on it. A missing key falls back to joined groups, while missing arguments leave it null.
        searchIn = arguments?.getString(EXTRA_SEARCH_IN, SEARCH_IN_GROUP_JOINED)
        if(ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {
            getChatListForSearch()
        } else if(ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED)) {
            getUnjoinedGroupForSearch()
        } else if(ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)) {
            getJoinedGroupForSearch()
        }
        if (getView() != null) {
            setupActionBar()
            colorizeUI()
            initRecyclerView()
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // A single space shows a blank title next to the search field.
        setTitle(" ")
    }

    /**
     * Runs 500 ms later on notLeakyHandler and reads both chat models from the database again. On
     * a join, the group is marked as a member and removed by id from the explore list; that list
     * is set on the cached explore model, and both models are stored again. Otherwise, the
     * matching explore group is marked "pending" and the fresh explore model replaces the cache
     * before it is stored.
     */
    override fun updateChatList(group: Groups, isJoin: Boolean) {
        notLeakyHandler.postDelayed(
            object : Runnable {
                override fun run() {
                    val joinedChatListModel = ChatUtil.getInstance()
                        .getJoinedChatListFromDb(PreferenceManager.getChannelDBId())
                    val exploreChatListModel = ChatUtil.getInstance()
                        .getExploreChatListFromDb(PreferenceManager.getChannelDBId())
                    if (isJoin) {
                        group.isMember = true
                        val groupsToJoin: MutableList<Groups>? = exploreChatListModel.groupsToJoin
                        val groups: ArrayList<Groups>? =
                            groupsToJoin?.let { ArrayList<Groups>() }
                        groupsToJoin?.let {
                            it.forEach { eachGroup ->
                                if(eachGroup.get_id() != group.get_id()) {
                                    groups?.add(eachGroup)
                                }
                            }
                        }

                        chatListModel = joinedChatListModel
                        // Only the filtered list is copied onto the existing cached explore model;
                        // if that cache is null, nothing is set.
                        chatListExplore?.groupsToJoin = groups

                        ChatUtil.getInstance()
                            .storeJoinedChatData(
                                joinedChatListModel,
                                PreferenceManager.getChannelDBId()
                            )
                        ChatUtil.getInstance().storeExploreChatData(chatListExplore)
                    } else {
                        exploreChatListModel.groupsToJoin.forEach {
                            if (it.get_id() == group.get_id()) {
                                it.setStatus("pending")
                            }
                        }
                        chatListExplore = exploreChatListModel
                        ChatUtil.getInstance().storeExploreChatData(chatListExplore)
                    }
                    // Clears only messages tagged with this callback, so a second update posted
                    // within the same 500 ms still runs.
                    notLeakyHandler.removeCallbacksAndMessages(this)
                }
            },
            500
        )
    }

    /**
     * Removes the first unjoined group with the same id from the cached list, so a later search no
     * longer shows it, then lets the adapter update the row at position. Runs on the UI thread.
     */
    override fun updateGroup(group: Groups, position: Int) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    // The loop stops after the first removal, so the index shift caused by
                    // removeAt cannot skip an element.
                    for (i in 0 until ObjectHelper.getSize(unjoinedFeedGroupList)) {
                        if (ObjectHelper.isExactlySame(unjoinedFeedGroupList?.get(i)?.get_id(), group.get_id())) {
                            unjoinedFeedGroupList?.removeAt(i)
                            break
                        }
                    }
                    Logger.d("joined at index " + -1)
                    searchInGroupChatListAdapter?.updateFeedGroup(group, position)
                }
            }
        )
    }

    /**
     * After the adapter updates the group's status, an empty adapter switches to the mode's
     * no-result message, the same text showNoData uses.
     */
    override fun updateGroupStatus(group: Groups) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    searchInGroupChatListAdapter?.updateJoinedGroupStatus(group)
                    val size = searchInGroupChatListAdapter?.itemCount ?: 0
                    if(size == 0) {
                        if(ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)
                            || ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED)) {
                            fragmentSearchInGroupChatBinding.tvNoResult.text = getText(R.string.no_groups_found)
                        } else if(ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {
                            fragmentSearchInGroupChatBinding.tvNoResult.text = getText(R.string.no_conversation_found)
                        }
                        fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.VISIBLE
                        fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * Loading defers adding the loader to the RecyclerView's queue through LoaderUpdateRunnable;
     * not loading removes it directly.
     */
    override fun updatePaginationLoader(isLoading: Boolean) {
        runOnUIThread(LoaderUpdateRunnable(this, isLoading))
    }
}
