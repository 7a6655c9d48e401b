/*
 * Runs a post search that combines a keyword typed in the action-bar SearchView with filters for
 * posting users, groups, a date range and content-type switches. The filter panel has two states.
 * When expanded, users and groups sit as chips in their own groups and can be edited. When
 * collapsed, every active filter appears as a closable chip in one summary group, and user and
 * group chips are moved between the two by re-parenting them with a prefix added or stripped.
 * search() resets paging, collapses the panel and calls startSearch(), which copies the fragment's
 * fields into one reused request object for the presenter. Results come back through the View
 * callbacks, are posted to the UI thread and are appended page by page, and a scroll listener
 * requests the next page. Avatar loads for chips are tracked per chip so they can be cancelled
 * when chips are dropped or the view is destroyed.
 */
package com.garrivik.milestone.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.garrivik.R;
import com.garrivik.milestone.adapters.SearchPostRecyclerAdapter;
import com.garrivik.milestone.adapters.SearchableAdapter;
import com.garrivik.milestone.adapters.SearchableGroupAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.dialogs.DatePickerFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.listener.SCTextWatcher;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCButton;
import com.garrivik.milestone.views.custom.SCChipGroup;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that handles the search UI.
 * It is responsible for
 * 1. searching any of the keywords as string
 * 2. searching with filters like user/group/date
 *
 */
public class SearchHomeFragment extends BaseFragment implements SearchPresenterContract.View,
        DatePickerFragment.OnDateSelectListener, SearchPostRecyclerAdapter.OnItemClickListener, BackAndTitleOnly {
    /**
     * Request codes handed to the date picker and matched again in onDateSet to tell the start
     * date from the end date.
     */
    private static final int REQUEST_START_DATE = 100;
    private static final int REQUEST_END_DATE = 101;
    /**
     * Chip tags. displaySearchFilters uses the user and group tags to decide which edit group a
     * summary chip returns to. Chips tagged as includes (dates and content types) are simply
     * discarded, because their state lives in fields and switches.
     */
    private static final String CHIP_TAG_USER = "chip_tag_user";
    private static final String CHIP_TAG_GROUP = "chip_tag_group";
    private static final String CHIP_TAG_INCLUDES = "chip_tag_includes";
    /**
     * Values stored as the tag of tvFilterSearch that record the panel state: FILTER_COLLAPSE
     * while the summary chips are shown, FILTER_EXPAND while the editing widgets are shown.
     */
    private static final String FILTER_EXPAND = "filter_expand";
    private static final String FILTER_COLLAPSE = "filter_collapse";

    private NestedScrollView svSearch;
    private SCTextView tvFilterSearch;
    private SCChipGroup cgSearchFilter;
    private SCTextInputLayout tilPostedBy;
    private AppCompatAutoCompleteTextView etPostedBy;
    private SCTextInputLayout tilGroup;
    private AppCompatAutoCompleteTextView etGroup;
    private SCChipGroup cgPostedBy;
    private SCChipGroup cgGroup;
    private SCTextInputLayout tilStartDate;
    private SCEditText etStartDate;
    private SCTextInputLayout tilEndDate;
    private SCEditText etEndDate;
    private SCTextView tvPostContains;
    private SCTextView tvImages;
    private SCTextView tvLinks;
    private SCTextView tvVideos;
    private SCTextView tvDocuments;
    private SwitchCompat scImages;
    private SwitchCompat scLinks;
    private SwitchCompat scVideos;
    private SwitchCompat scDocuments;
    private SCButton btnApplyFilter;
    private Group grpApplyFilter;
    private Group grpNoResult;
    private View viewNoNetwork;
    private SCTextView tvTryAgain;
    private Group grpLoading;

    private SCTextView tvNoResult;
    private SCTextView tvNoResultHint;
    private RecyclerView rvSearchResult;

    private SearchView searchView;
    private SearchPresenter searchPresenter;
    /**
     * Results accumulated across pages, with spam-marked posts already removed; emptied only when
     * page 0 arrives.
     */
    private final List<Post> postList = new ArrayList<>();
    /**
     * Hash sets, so adding a user or group already present returns false and the suggestion click
     * handlers use that to avoid a second chip. Their contents become the id arrays in each
     * request.
     */
    private final HashSet<Groups> selectedGroups = new HashSet<>();
    private final HashSet<NewUser> selectedUsers = new HashSet<>();
    /**
     * Pending Glide avatar request for each user or group chip that has an image, kept so
     * releaseChipIcon can cancel it when the chip goes away.
     */
    private final HashMap<Chip, FutureTarget<Bitmap>> chipIconTargets = new HashMap<>();
    /**
     * One request, one options object and one filter object serve every search. onViewCreated
     * links them together once, and startSearch only overwrites their fields.
     */
    private final SearchPostWithTextRequest searchPostWithTextRequest = new SearchPostWithTextRequest();
    private final FeedOptionRequest optionRequest = new FeedOptionRequest();
    private final SearchPostWithTextRequest.Filter searchFilter = new SearchPostWithTextRequest.Filter();

    private SearchPostRecyclerAdapter searchPostRecyclerAdapter;
    private SearchableAdapter searchableAdapter;
    private SearchableGroupAdapter searchableGroupAdapter;

    /**
     * The formatted values are yyyy-MM-dd strings sent in the request; the display values are
     * dd/MM/yyyy for the fields and chips. Both are null when that bound is not set.
     */
    private String formattedStartDate, formattedEndDate, formattedStartDisplayDate, formattedEndDisplayDate;
    /**
     * Millisecond bounds used to limit the date pickers. A startDate of 0 means no lower bound,
     * and endDate falls back to the current time whenever it is cleared.
     */
    private long startDate = 0, endDate = System.currentTimeMillis();
    private boolean includeImages = false, includeLinks = false, includeVideos = false, includeDocuments = false;
    private boolean fromGroup, fromDetail;
    /**
     * Zero-based page index. Page 0 replaces the list and higher pages append to it.
     */
    private int currentPage = 0;
    private String searchString;
    private Groups groups;
    private Integer availableGroupSpace;
    /**
     * isPagination marks a next-page load, which uses the inline loader and skips the scroll to
     * top. isLoading blocks further page requests until a result arrives. hasMoreItems turns false
     * once a page returns fewer than 20 posts.
     */
    private boolean isPagination =  false;
    private boolean isLoading =  false;
    private boolean hasMoreItems = true;
    /**
     * Set when the group lookup returned at least one group; decides whether the group input is
     * shown when the panel expands.
     */
    private boolean isGroupAvailable = false;

    /**
     * Shared state list in the order unchecked, then checked. Every color array built against it
     * in getChip and coloriseUi must list its colors in that same order.
     */
    private final int[][] states = new int[][]{
            new int[]{-android.R.attr.state_checked}, // unchecked
            new int[]{android.R.attr.state_checked}, // checked
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the SearchView is placed in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);

        // The menu item's action view is the SearchView. Widening it to the maximum and
        // un-iconifying it makes it fill the toolbar and open ready for typing.
        MenuItem item = menu.findItem(R.id.item_search);
        searchView = (SearchView) item.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setQueryHint(searchView.getContext().getString(R.string.search_keyword_or_tags));

        // Set listeners for SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Stores the submitted query. An empty query only drops focus, posted so it runs after
            // the current key event. A non-empty query runs a full search that starts again from
            // page 0. Returning true marks the submit as handled.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Search when the user presses the Search button
                searchString = query;
                if (ObjectHelper.isEmpty(query)) {
                    searchView.post(() -> clearSearchViewFocus());
                } else {
                    search();
                }
                return true;
            }

            private void clearSearchViewFocus() {
                searchView.clearFocus();
            }

            // Returning false with no other work means typing alone never searches; requests start
            // only on submit, on the apply button or when a chip is closed.
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


        // Closing the search view leaves the screen through the activity's back handling.
        searchView.setOnCloseListener(() -> navigateBack());

        // Runs when the menu is rebuilt while a keyword is already known, either from the
        // arguments or from an earlier search, and puts that text back into the view. After a
        // return from a post detail, only the query is re-read, so the existing results stay.
        // Otherwise the current page is requested again without resetting paging. When the last
        // page was short, nothing is requested.
        if (searchString != null && searchView != null) {
            searchView.setQuery(searchString, false);
            if (hasMoreItems) {
                if (fromDetail) {
                    searchString = searchView.getQuery().toString();
                    if (ObjectHelper.isEmpty(searchString)) {
                        searchString = "";
                    }
                } else {
                    startSearch();
                }
            }
            // Dropping focus keeps the keyboard from opening over the restored query.
            searchView.clearFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_home, container, false);

        setupActionBar();

        if (getActivity() != null && getActivity().getWindow() != null) {
            // Resize mode makes the window shrink above the keyboard. calculateAvailableSpace
            // measures that visible frame to size the group dropdown.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A preset keyword in the arguments takes priority. The group preselection is read
            // only when no keyword was given.
            searchString = bundle.getString("search_string");
            if (ObjectHelper.isEmpty(searchString)) {
                this.fromGroup = bundle.getBoolean("from_group", false);
                this.groups = bundle.getParcelable("groupdata");
            }
        }

        // The presenter is created once and attached again on each view creation; onDestroyView
        // detaches it.
        initPresenter();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        svSearch = view.findViewById(R.id.sv_search);
        tvFilterSearch = view.findViewById(R.id.tv_filter_search);
        cgSearchFilter = view.findViewById(R.id.cg_search_filter);
        tilPostedBy = view.findViewById(R.id.til_posted_by);
        etPostedBy = view.findViewById(R.id.et_posted_by);

        tilGroup = view.findViewById(R.id.til_group);
        etGroup = view.findViewById(R.id.et_group);

        cgPostedBy = view.findViewById(R.id.cg_posted_by);
        cgGroup = view.findViewById(R.id.cg_group);
        tilStartDate = view.findViewById(R.id.til_date_start);
        etStartDate = view.findViewById(R.id.et_date_start);
        tilEndDate = view.findViewById(R.id.til_date_end);
        etEndDate = view.findViewById(R.id.et_date_end);
        tvPostContains = view.findViewById(R.id.tv_post_contain);
        tvImages = view.findViewById(R.id.tv_images);
        tvLinks = view.findViewById(R.id.tv_links);
        tvVideos = view.findViewById(R.id.tv_videos);
        tvDocuments = view.findViewById(R.id.tv_documents);
        scImages = view.findViewById(R.id.sc_images);
        scLinks = view.findViewById(R.id.sc_links);
        scVideos = view.findViewById(R.id.sc_videos);
        scDocuments = view.findViewById(R.id.sc_documents);
        btnApplyFilter = view.findViewById(R.id.btn_apply_filter);


        grpApplyFilter = view.findViewById(R.id.grp_apply_filter);

        rvSearchResult = view.findViewById(R.id.rv_search_result);
        tvNoResult = view.findViewById(R.id.tv_no_result);
        tvNoResultHint = view.findViewById(R.id.tv_no_result_hint);
        grpNoResult = view.findViewById(R.id.grp_no_result);
        viewNoNetwork = view.findViewById(R.id.cl_no_network);
        tvTryAgain = view.findViewById(R.id.tv_try_again);
        grpLoading = view.findViewById(R.id.grp_loading);


        // The user and channel ids stay the same for every search made from this view.
        searchPostWithTextRequest.set_user(PreferenceManager.getUserId());
        searchPostWithTextRequest.set_channel(PreferenceManager.getChannelDBId());

        // The page size of 20 must match the check in onSearchResult, where a full page of 20 is
        // taken to mean more results may exist.
        optionRequest.setPageSize(20);
        searchPostWithTextRequest.setOptions(optionRequest);
        searchPostWithTextRequest.setFilter(searchFilter);

        btnApplyFilter.setOnClickListener(this::onApplyFilterClicked);
        tvFilterSearch.setOnClickListener(this::onFilterToggleClicked);

        setSearchBtnState();

        coloriseUi();

        // The user suggestion adapter starts empty and is filled by the presenter's user lookup.
        searchableAdapter = new SearchableAdapter(getActivity(), new ArrayList<>());
        etPostedBy.setAdapter(searchableAdapter);

        searchPostRecyclerAdapter = new SearchPostRecyclerAdapter(getActivity(), postList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvSearchResult.setLayoutManager(linearLayoutManager);
        rvSearchResult.setAdapter(searchPostRecyclerAdapter);

        // postList outlives the view, so results from before the view was recreated are shown
        // again at once.
        if (!ObjectHelper.isEmpty(postList)) {
            rvSearchResult.setVisibility(View.VISIBLE);
        }

        etPostedBy.setOnItemClickListener(this::onUserSuggestionClicked);

        etPostedBy.addTextChangedListener(new SCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The user lookup is remote and starts at two characters. Each further keystroke
                // sends another lookup, and the answers arrive in onUserSearchResult.
                if (s.length() >= 2) searchPresenter.searchUser(s.toString());
            }
        });

        etGroup.addTextChangedListener(new SCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("filter: " + s);
                // Groups are filtered locally by the adapter. Clearing the text does not refilter,
                // nor does the text a picked suggestion puts in the field (the pick reads the list).
                if (!ObjectHelper.isEmpty(s.toString()) && !etGroup.isPerformingCompletion()) {
                    searchableGroupAdapter.getFilter().filter(s);
                }
            }
        });

        etGroup.setOnItemClickListener(this::onGroupSuggestionClicked);


        // When opened from a group, that group starts selected as a chip. prepareSearchUi later in
        // this method moves the chip into the summary group.
        if (fromGroup) {
            if (!ObjectHelper.isEmpty(groups)) {
                Chip selectedGroupChip = createSelectedGroupChip(getActivity(), groups);
                cgGroup.addView(selectedGroupChip);
                selectedGroups.add(groups);
                setSearchBtnState();
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("Flow is from Activity search");
        }

        // Groups are fetched once per view. The reply builds the group adapter in
        // showGroupSuggestions, so group filtering is only possible after it arrives.
        searchPresenter.searchGroup();

        etStartDate.setOnClickListener(this::onStartDateClicked);

        etEndDate.setOnClickListener(this::onEndDateClicked);

        // Clearing the field text, for example with the field's end icon, also resets the stored
        // start date. The old and new text are compared so that a repeat call with already-empty
        // text, as clearStartDate makes, does not loop.
        etStartDate.addTextChangedListener(new SCTextWatcher() {
            @Override
            public void textChanged(String oldText, String newText) {
                if (!ObjectHelper.isSame(oldText, newText) && ObjectHelper.isEmpty(newText)) {
                    clearStartDate();
                }
            }
        });

        etEndDate.addTextChangedListener(new SCTextWatcher() {
            @Override
            public void textChanged(String oldText, String newText) {
                if (!ObjectHelper.isSame(oldText, newText) && ObjectHelper.isEmpty(newText)) {
                    clearEndDate();
                }
            }
        });

        // The switches only record flags. startSearch sends those flags, and prepareSearchUi
        // builds the summary chips from them.
        scImages.setOnCheckedChangeListener(this::onImagesToggled);
        scLinks.setOnCheckedChangeListener(this::onLinksToggled);
        scVideos.setOnCheckedChangeListener(this::onVideosToggled);
        scDocuments.setOnCheckedChangeListener(this::onDocumentsToggled);

        // Loads the next page when the last adapter item is on screen. Example: 20 items, first
        // visible 14 and 6 visible gives 14 + 6 >= 20, so page 1 is requested. isLoading, set in
        // startSearch and cleared in onSearchResult, stops repeat requests while a page is
        // pending. The position check skips the case of no visible item, where the first position
        // is -1.
        rvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    if (hasMoreItems && firstVisibleItemPosition >= 0 && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        isPagination = true;
                        currentPage++;
                        SCLogsManager.getSCLogger().logDebug("starting search from pagination");
                        startSearch();
                    }
                }
            }
        });

        // The screen opens collapsed, so a preselected group appears at once as a summary chip.
        prepareSearchUi();
        // The chip group listeners set here are removed again in onDestroyView.
        cgPostedBy.setListener();
        cgGroup.setListener();
        cgSearchFilter.setListener();
    }

    @Override
    public void setupActionBar() {
        // The search view takes the action bar, so the title is left blank.
        super.setupActionBar();
        setTitle("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is set up again on resume and when the fragment is shown again, but only
        // while it is the visible page.
        if (getUserVisibleHint()) {
            setupActionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getUserVisibleHint()) {
            setupActionBar();
        }
    }

    /**
     * Navigate back when the search view is closed
     *
     * @return boolean
     */
    private boolean navigateBack() {
        // Returning true tells the SearchView that the close was consumed.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        return true;
    }

    @Override
    public void showProgress() {
        // Next-page loads show the inline loader under the list. Fresh searches use the host
        // activity's blocking progress dialog instead.
        if (isPagination) {
            grpLoading.setVisibility(View.VISIBLE);
        } else {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showProgressDialog("/v4/search/post/text");
            }
        }
    }

    @Override
    public void hideProgress() {
        // Must use the same isPagination value as the matching showProgress call, so that the same
        // indicator is hidden.
        if (isPagination) {
            grpLoading.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    /**
     * May arrive off the main thread, so the flags are updated here and the view work is posted.
     * hasMoreItems is true only for a full page: 20 posts gives true, while 7 posts or a null list
     * (counted as 0) gives false.
     */
    @Override
    public void onSearchResult(List<Post> postList) {
        isLoading = false;
        hasMoreItems = (postList == null ? 0 : postList.size()) == 20;
        runOnUIThread(() -> showSearchResults((postList == null ? 0 : postList.size()), postList));
    }

    /**
     * Show search result to recyclerview
     *
     * @param postSize the number of posts received
     * @param postList the post list
     */
    private void showSearchResults(int postSize, List<Post> postList) {
        // Page 0 replaces the list and later pages append to it. Spam-marked posts are skipped, so
        // a page of 20 with 2 spam posts adds 18, while hasMoreItems still follows the raw count
        // of 20. An empty combined list shows the no-result group. Any exception is logged and its
        // message is shown as a toast.
        try {
            hideProgress();
            ((BaseActivity) getActivity()).clearTimeOutToSearch();
            viewNoNetwork.setVisibility(View.GONE);
            if (currentPage == 0) {
                this.postList.clear();
                searchPostRecyclerAdapter.clearList();
            }
            for (int i = 0; i < postSize; i++) {
                if (!postList.get(i).isMarkedSpam()) {
                    this.postList.add(postList.get(i));
                }
            }
            if (ObjectHelper.isEmpty(this.postList)) {
                grpNoResult.setVisibility(View.VISIBLE);
                rvSearchResult.setVisibility(View.GONE);
            } else {
                grpNoResult.setVisibility(View.GONE);
                searchPostRecyclerAdapter.setPostList(this.postList);
                // Only fresh searches scroll back to the top, so the position holds while pages
                // are appended.
                if (!isPagination) {
                    rvSearchResult.smoothScrollToPosition(0);
                }
                rvSearchResult.setVisibility(View.VISIBLE);
            }
            searchView.clearFocus();
            GarriVikUtils.hideKeyboard(searchView);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            if (getActivity() != null) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onUserSearchResult(List<NewUser> userList) {
        // Suggestions are applied on the UI thread because the presenter may call back from
        // another thread.
        runOnUIThread(() -> showUserSuggestions(userList));
    }

    /**
     * Show users search result to {@link SearchableAdapter}
     *
     * @param userList the user list
     */
    private void showUserSuggestions(List<NewUser> userList) {
        try {
            // Users already chosen as chips are left out of the suggestions, matched by id.
            searchableAdapter.setFilteredData(getUniqueUsersList(userList));
            searchableAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void onGroupSearchResult(List<Groups> groupsList) {
        runOnUIThread(() -> showGroupSuggestions(groupsList));
    }

    /**
     * Show groups search result to {@link SearchableGroupAdapter}
     *
     * @param groupsList the group list
     */
    private void showGroupSuggestions(List<Groups> groupsList) {
        try {
            // The adapter is rebuilt from each reply with the live selected set and a callback
            // that sizes the dropdown. The group input is shown here only if the panel is already
            // expanded; otherwise displaySearchFilters shows it on the next expand.
            isGroupAvailable = !ObjectHelper.isEmpty(groupsList);
            if (isGroupAvailable) {
                searchableGroupAdapter = new SearchableGroupAdapter(groupsList, selectedGroups, this::adjustDropDownHeight);
                etGroup.setAdapter(searchableGroupAdapter);
                if (ObjectHelper.isExactlySame(FILTER_EXPAND, (String) tvFilterSearch.getTag())) {
                    tilGroup.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Callback for filter section toggling
     *
     * @param view the view which is clicked
     */
    private void onFilterToggleClicked(View view) {
        // An expanded panel collapses into summary chips and the results show again without a new
        // search. A collapsed panel expands for editing. Any other tag value does nothing.
        if (ObjectHelper.isExactlySame(FILTER_EXPAND, (String) tvFilterSearch.getTag())) {
            prepareSearchUi();
            setSearchBtnState();
            rvSearchResult.setVisibility(View.VISIBLE);
        } else if (ObjectHelper.isExactlySame(FILTER_COLLAPSE, (String) tvFilterSearch.getTag())) {
            displaySearchFilters();
        }
    }

    //scImages, scLinks, scVideos, scDocuments
    private void onLinksToggled(CompoundButton buttonView, boolean isChecked) {
        // The switch handlers only update the flag and the button state. The new value takes
        // effect on the next search.
        includeLinks = isChecked;
        setSearchBtnState();
    }

    private void onVideosToggled(CompoundButton buttonView, boolean isChecked) {
        includeVideos = isChecked;
        setSearchBtnState();
    }

    private void onDocumentsToggled(CompoundButton buttonView, boolean isChecked) {
        includeDocuments = isChecked;
        setSearchBtnState();
    }

    private void onImagesToggled(CompoundButton buttonView, boolean isChecked) {
        includeImages = isChecked;
        setSearchBtnState();
    }

    /**
     * Counts the view for the help screens, then opens the post detail on top of this fragment.
     * Sponsored posts also pass their first action. fromDetail makes a later menu rebuild restore
     * the query without searching again. Errors are logged only.
     */
    @Override
    public void onItemClick(View view, int position, Post post) {
        try {
            int actionCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
            HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", ++actionCount);
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstants.POST_ID, post.get_id());
            if (ObjectHelper.isSame(post.getType(), BaseConstants.FEED_TYPE_SPONSORED)) {
                if (post.getSponsoredData() != null
                        && post.getSponsoredData().getActions() != null
                        && post.getSponsoredData().getActions().size() > 0) {
                    bundle.putParcelable(BaseConstants.ACTION, (Parcelable) post.getSponsoredData().getActions().get(0));
                }
            }
            bundle.putParcelable(BaseConstants.POST, post);
            bundle.putString(BaseConstants.FROM_SEARCH, BaseConstants.FROM_SEARCH);
            PreferenceManager.setFromFeedListPage(true);
            fromDetail = true;
            FragmentUtils.getInstance().loadNewFragmentInstanceWithTagForAdd(getActivity(),
                    FeedDetailFragment.class, bundle, true, false);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Search for the keywords from the search field
     */
    private void onApplyFilterClicked(View view) {
        // Runs a fresh search from page 0 and collapses the filter panel.
        search();
    }

    /**
     * Callback for selecting the user from the suggested list
     *
     * @param parent   adapterView
     * @param view     the current view
     * @param position the position selected
     * @param id       the row id of the item that is clicked
     */
    private void onUserSuggestionClicked(AdapterView<?> parent, View view, int position, long id) {
        // The panel is expanded while suggestions show, so the chip goes into the posted-by group.
        // A user already selected is not added again. The field is cleared either way, ready for
        // the next name.
        NewUser user = (NewUser) searchableAdapter.getItem(position);
        Logger.i("clicked: " + user);
        if (getActivity() != null) {
            if (selectedUsers.add(user)) {
                Chip chip = createSelectedUserChip(getActivity(), user);
                cgPostedBy.addView(chip);
            }
        }
        etPostedBy.setText("");
        setSearchBtnState();
    }

    /**
     * Callback for selecting the group from the suggested list
     *
     * @param parent   adapterView
     * @param view     the current view
     * @param position the position selected
     * @param id       the row id of the item that is clicked
     */
    private void onGroupSuggestionClicked(AdapterView<?> parent, View view, int position, long id) {
        // The picked group also leaves the suggestion list; onGroupChipClosed puts it back. The
        // text is cleared without refiltering, as the group field's watcher notes.
        Groups groups = (Groups) searchableGroupAdapter.getItem(position);
        Logger.i("clicked: " + groups);
        if (getActivity() != null) {
            if (selectedGroups.add(groups)) {
                searchableGroupAdapter.removeGroup(groups);
                Chip chip = createSelectedGroupChip(getActivity(), groups);
                cgGroup.addView(chip);
            }
        }
        etGroup.setText("");
        setSearchBtnState();
    }

    /**
     * Callback for start date selection
     *
     * @param view the obj on which click event occurs
     */
    private void onStartDateClicked(View view) {
        // The start picker runs from the epoch to the current end bound, so the start cannot pass
        // the chosen end date.
        GarriVikUtils.hideKeyboard(etStartDate);
        openDatePicker(REQUEST_START_DATE, 0, endDate);
        setSearchBtnState();
    }

    /**
     * Callback for end date selection
     *
     * @param view the obj on which click event occurs
     */
    private void onEndDateClicked(View view) {
        // The end picker runs from the chosen start date, or the epoch when none is set, up to
        // now.
        GarriVikUtils.hideKeyboard(etEndDate);
        openDatePicker(REQUEST_END_DATE, startDate, System.currentTimeMillis());
        setSearchBtnState();
    }

    /**
     * Callback when the start date chip is closed
     *
     * @param view the obj on which click event occurs
     */
    private void onStartDateChipClosed(View view) {
        // Date and type chips exist only in the summary, so closing one applies the change at once
        // with a new search. That search rebuilds the summary from the fields.
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        clearStartDate();
        search();
    }

    /**
     * Callback when the end date chip is closed
     *
     * @param view the obj on which click event occurs
     */
    private void onEndDateChipClosed(View view) {
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        clearEndDate();
        search();
    }

    /**
     * Callback when the posted by user chip is closed
     *
     * @param user the user object which got deleted
     * @param view the obj on which click event occurs
     */
    private void onUserChipClosed(NewUser user, View view) {
        // User and group chips can sit in either group. In the collapsed summary (apply group
        // hidden), closing one searches at once. In the expanded panel, it only updates the button
        // and waits for apply. The avatar request is cancelled before the chip is dropped.
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        releaseChipIcon(view);
        selectedUsers.remove(user);

        if (grpApplyFilter.getVisibility() == View.GONE) {
            search();
        } else {
            setSearchBtnState();
        }
    }

    /**
     * Callback when the posted in group chip is closed
     *
     * @param groups the group object which got deleted
     * @param view   The obj on which click event occurs
     */
    private void onGroupChipClosed(Groups groups, View view) {
        // Besides the steps for users, the group goes back into the suggestion adapter so it can
        // be picked again.
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        releaseChipIcon(view);
        searchableGroupAdapter.addGroup(groups);
        selectedGroups.remove(groups);

        if (grpApplyFilter.getVisibility() == View.GONE) {
            search();
        } else {
            setSearchBtnState();
        }
    }

    /**
     * Callback when the Images chip is closed
     *
     * @param view The obj on which click event occurs
     */
    private void onImagesChipClosed(View view) {
        // Unchecking the switch also fires onImagesToggled, which sets the same flag. The explicit
        // assignment still holds the value before search reads it.
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        scImages.setChecked(false);
        includeImages = false;
        search();
    }

    /**
     * Callback when the Links chip is closed
     *
     * @param view The obj on which click event occurs
     */
    private void onLinksChipClosed(View view) {
        // Same steps as for images, applied to the links switch and flag.
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        scLinks.setChecked(false);
        includeLinks = false;
        search();
    }

    /**
     * Callback when the Videos chip is closed
     *
     * @param view The obj on which click event occurs
     */
    private void onVideosChipClosed(View view) {
        // Same steps as for images, applied to the videos switch and flag.
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        scVideos.setChecked(false);
        includeVideos = false;
        search();
    }

    /**
     * Callback when the Documents chip is closed
     *
     * @param view The obj on which click event occurs
     */
    private void onDocumentsChipClosed(View view) {
        // Same steps as for images, applied to the documents switch and flag.
        ChipGroup parent = (ChipGroup) view.getParent();
        parent.removeView(view);
        scDocuments.setChecked(false);
        includeDocuments = false;
        search();
    }

    /**
     * Hides the keyboard from whichever view has focus before the screen goes to the background.
     */
    @Override
    public void onPause() {
        View view = null;
        if (getActivity() != null) {
            view = getActivity().getCurrentFocus();
        }
        if (view != null) {
            GarriVikUtils.hideKeyboard(view);
        }

        super.onPause();
    }

    @Override
    public SearchPresenterContract.Presenter getPresenter() {
        return searchPresenter;
    }

    private void initPresenter() {
        // Reuses the existing presenter when the view is recreated, so its state carries over.
        if (searchPresenter == null) {
            searchPresenter = new SearchPresenter();
        }
        searchPresenter.attachView(this);
    }

    /**
     * Detaching first stops later results from reaching the destroyed views. The query and keyword
     * are cleared, and every pending avatar load is cancelled. The loop runs over a copy of the
     * keys because releaseChipIcon removes entries from the map as it goes.
     */
    @Override
    public void onDestroyView() {
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
        clearSearchText();
        for (Chip chip : new ArrayList<>(chipIconTargets.keySet())) {
            releaseChipIcon(chip);
        }

        if (cgPostedBy != null) {
            cgPostedBy.removeListener();
        }

        if (cgGroup != null) {
            cgGroup.removeListener();
        }

        if (cgSearchFilter != null) {
            cgSearchFilter.removeListener();
        }

        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }

        super.onDestroyView();
    }

    /**
     * Clear the search string
     */
    private void clearSearchText() {
        // With searchString null, a later onCreateOptionsMenu skips restoring and re-running a
        // search.
        searchView.setQuery("", false);
        searchString = null;
    }

    /**
     * Clear the start date selections
     */
    private void clearStartDate() {
        // A start of 0 removes the lower bound for both the picker and the request, where the
        // start date becomes null. Clearing the text fires the field watcher with empty text
        // again, which the watcher ignores.
        startDate = 0;
        formattedStartDisplayDate = null;
        formattedStartDate = null;
        etStartDate.setText("");
        setSearchBtnState();
    }

    /**
     * Clear the end date selections
     */
    private void clearEndDate() {
        // The end bound returns to the current time, so the next end picker opens on today and the
        // request carries no end date.
        endDate = System.currentTimeMillis();
        formattedEndDisplayDate = null;
        formattedEndDate = null;
        etEndDate.setText("");
        setSearchBtnState();
    }

    /**
     * Prepare the filter based UI
     */
    private void prepareSearchUi() {
        // Collapses the panel: down arrow, collapse tag, editing widgets hidden, and the summary
        // rebuilt from scratch after its avatar loads are cancelled. Date and type chips are
        // always rebuilt from the fields. User and group chips are rebuilt from the sets when
        // their edit group is empty, as on a second collapse in a row. Otherwise they are moved
        // out of the edit group with a prefix. The summary is hidden when no chip is left.
        tvFilterSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ColoriseUtil.getTintedDrawable(getResources(),
                R.drawable.ic_down, AppTheme.getInstance(tvFilterSearch.getContext()).getPrimaryColor()), null);
        tvFilterSearch.setTag(FILTER_COLLAPSE);
        grpApplyFilter.setVisibility(View.GONE);
        cgGroup.setVisibility(View.GONE);
        tilGroup.setVisibility(View.GONE);
        for (int i = 0; i < cgSearchFilter.getChildCount(); i++) {
            releaseChipIcon(cgSearchFilter.getChildAt(i));
        }
        cgSearchFilter.removeAllViews();
        if (cgPostedBy.getChildCount() == 0 && !ObjectHelper.isEmpty(selectedUsers)) {
            if (getActivity() != null) {
                for (NewUser user : selectedUsers) {
                    Chip chip = createSelectedUserChip(getActivity(), user);
                    chip.setText(getString(R.string.posted_by) + ": " + user.getName());
                    cgSearchFilter.addView(chip);
                }
            }
        } else if (cgPostedBy.getChildCount() > 0) {
            // Always takes child 0, because each removeView shifts the remaining chips down; the
            // moved chips keep their avatar requests.
            while (cgPostedBy.getChildCount() > 0) {
                Chip chip = (Chip) cgPostedBy.getChildAt(0);
                chip.setText(getString(R.string.posted_by) + ": " + chip.getText());
                cgPostedBy.removeView(chip);
                cgSearchFilter.addView(chip);
            }
        }

        // Same rebuild-or-move rule as for users, with the posted_in prefix followed by a single
        // space.
        if (cgGroup.getChildCount() == 0 && !ObjectHelper.isEmpty(selectedGroups)) {
            if (getActivity() != null) {
                for (Groups group : selectedGroups) {
                    Chip chip = createSelectedGroupChip(getActivity(), group);
                    chip.setText(getString(R.string.posted_in) + " " + group.getName());
                    cgSearchFilter.addView(chip);
                }
            }
        } else if (cgGroup.getChildCount() > 0) {
            while (cgGroup.getChildCount() > 0) {
                Chip chip = (Chip) cgGroup.getChildAt(0);
                chip.setText(getString(R.string.posted_in) + " " + chip.getText());
                cgGroup.removeView(chip);
                cgSearchFilter.addView(chip);
            }
        }

        // Date chips are shown only when a display date exists. Closing one clears that bound and
        // searches again.
        if (getActivity() != null && !ObjectHelper.isEmpty(formattedStartDisplayDate)) {
            Chip chip = getChip(getActivity(), CHIP_TAG_INCLUDES, getString(R.string.from) + " " + formattedStartDisplayDate);
            chip.setOnCloseIconClickListener(this::onStartDateChipClosed);
            cgSearchFilter.addView(chip);
        }
        if (getActivity() != null && !ObjectHelper.isEmpty(formattedEndDisplayDate)) {
            Chip chip = getChip(getActivity(), CHIP_TAG_INCLUDES, getString(R.string.to) + " " + formattedEndDisplayDate);
            chip.setOnCloseIconClickListener(this::onEndDateChipClosed);
            cgSearchFilter.addView(chip);
        }


        // One chip for each enabled content type, all tagged as includes, so expanding the panel
        // discards them instead of moving them.
        if (getActivity() != null && includeImages) {
            Chip chip = getChip(getActivity(), CHIP_TAG_INCLUDES, getString(R.string.includes) + " " + getString(R.string.images));
            chip.setOnCloseIconClickListener(this::onImagesChipClosed);
            cgSearchFilter.addView(chip);
        }
        if (getActivity() != null && includeLinks) {
            Chip chip = getChip(getActivity(), CHIP_TAG_INCLUDES, getString(R.string.includes) + " " + getString(R.string.links));
            chip.setOnCloseIconClickListener(this::onLinksChipClosed);
            cgSearchFilter.addView(chip);
        }
        if (getActivity() != null && includeVideos) {
            Chip chip = getChip(getActivity(), CHIP_TAG_INCLUDES, getString(R.string.includes) + " " + getString(R.string.videos));
            chip.setOnCloseIconClickListener(this::onVideosChipClosed);
            cgSearchFilter.addView(chip);
        }
        if (getActivity() != null && includeDocuments) {
            Chip chip = getChip(getActivity(), CHIP_TAG_INCLUDES, getString(R.string.includes) + " " + getString(R.string.documents));
            chip.setOnCloseIconClickListener(this::onDocumentsChipClosed);
            cgSearchFilter.addView(chip);
        }

        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                GarriVikUtils.hideKeyboard(view);
            }
        }

        if (cgSearchFilter.getChildCount() > 0) {
            cgSearchFilter.setVisibility(View.VISIBLE);
        } else {
            cgSearchFilter.setVisibility(View.GONE);
        }

    }

    /**
     * Display filters
     */
    private void displaySearchFilters() {
        // Expands the panel: up arrow, expand tag, stored display dates written back into the
        // fields, and the group input shown only if groups loaded. User and group summary chips
        // are moved back with their prefix cut off by its length. A chip reading the posted-by
        // text, then ": ", then a name keeps only the name. The results and the no-result view are
        // hidden while editing.
        tvFilterSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ColoriseUtil.getTintedDrawable(getResources(),
                R.drawable.ic_up, AppTheme.getInstance(tvFilterSearch.getContext()).getPrimaryColor()), null);
        if (!ObjectHelper.isEmpty(formattedStartDate)) {
            etStartDate.setText(formattedStartDisplayDate);
        }
        if (!ObjectHelper.isEmpty(formattedEndDate)) {
            etEndDate.setText(formattedEndDisplayDate);
        }
        tvFilterSearch.setTag(FILTER_EXPAND);
        grpApplyFilter.setVisibility(View.VISIBLE);
        tilGroup.setVisibility(isGroupAvailable ? View.VISIBLE : View.GONE) ;
        cgGroup.setVisibility(View.VISIBLE);
        // The prefix lengths here must match the text prepareSearchUi adds: posted_by plus ": "
        // for users, and posted_in plus a space for groups.
        while (cgSearchFilter.getChildCount() > 0) {
            Chip chip = (Chip) cgSearchFilter.getChildAt(0);
            cgSearchFilter.removeView(chip);
            if (CHIP_TAG_USER.equals(chip.getTag())) {
                //posted by
                String query = chip.getText().toString();
                String prefix = getString(R.string.posted_by) + ": ";
                query = query.substring(prefix.length());
                chip.setText(query);
                cgPostedBy.addView(chip);
            } else if (CHIP_TAG_GROUP.equals(chip.getTag())) {
                //posted in group
                String query = chip.getText().toString();
                String prefix = getString(R.string.posted_in) + " ";
                query = query.substring(prefix.length());
                chip.setText(query);
                cgGroup.addView(chip);
            }
        }

        cgSearchFilter.removeAllViews();
        hideProgress();
        rvSearchResult.setVisibility(View.GONE);
        grpNoResult.setVisibility(View.GONE);

        // Setting the switches from the flags fires the toggle handlers, which only reassign the
        // same values.
        scImages.setChecked(includeImages);
        scLinks.setChecked(includeLinks);
        scVideos.setChecked(includeVideos);
        scDocuments.setChecked(includeDocuments);
    }

    /**
     * Resets paging and starts a new search
     */
    private void search() {
        // Paging is reset before the request so the result replaces the list. Collapsing the panel
        // first means the summary shows exactly what is being searched. When offline, only the
        // no-network view appears and no request is sent.
        currentPage = 0;
        isPagination = false;
        hasMoreItems = true;
        prepareSearchUi();
        if (NetworkUtils.isNetworkConnected()) {
            viewNoNetwork.setVisibility(View.GONE);
            startSearch();
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the search call
     */
    private void startSearch() {
        // isLoading is set before the request so the scroll listener cannot add a second page
        // request.
        SCLogsManager.getSCLogger().logDebug("searching for page number " + currentPage);
        isLoading = true;
        // The set contents are copied into arrays in the sets' iteration order, so the id order
        // has no meaning.
        String[] groupIds = new String[selectedGroups.size()];
        String[] userIds = new String[selectedUsers.size()];
        {
            int index = 0;
            for (Groups group : selectedGroups) {
                groupIds[index] = group.get_id();
                index++;
            }
        }

        {
            int index = 0;
            for (NewUser user : selectedUsers) {
                userIds[index] = user.get_id();
                index++;
            }
        }
        // The query is read from the view, not the stored field, so text typed but never submitted
        // is still searched. A null or empty query is sent as "".
        searchString = searchView.getQuery().toString();
        if (ObjectHelper.isEmpty(searchString)) {
            searchString = "";
        }
        optionRequest.setPageNumber(currentPage);
        searchPostWithTextRequest.setSearchText(searchString);
        searchPostWithTextRequest.setUserIds(userIds);
        searchPostWithTextRequest.setGroupIds(groupIds);
        searchPostWithTextRequest.setStartDate(formattedStartDate);
        searchPostWithTextRequest.setEndDate(formattedEndDate);

        // Links is passed as a boolean while the other types are passed as 1 or 0, following the
        // setter types of the filter.
        searchFilter.setImages(includeImages ? 1 : 0);
        searchFilter.setLinks(includeLinks);
        searchFilter.setVideos(includeVideos ? 1 : 0);
        searchFilter.setDocuments(includeDocuments ? 1 : 0);

        // The presenter gets the same request object each time, updated in place.
        searchPresenter.search(searchPostWithTextRequest);
    }

    /**
     * Create chip by passing tag and text
     *
     * @param query   the chip text
     * @param context the context
     * @param tag     the tag which is used to differentiate chips
     * @return Chip chip
     */
    private Chip getChip(Context context, String tag, String query) {
        // The close icon is tinted the white text color and the background the primary color in
        // both checked states. The tag records which kind of filter the chip stands for.
        int[] colorsEnabled = new int[]{
                AppTheme.getInstance(context).getWhiteTextColor(),
                AppTheme.getInstance(context).getWhiteTextColor()
        };
        int[] colorsDisabled = new int[]{
                AppTheme.getInstance(context).getPrimaryColor(),
                AppTheme.getInstance(context).getPrimaryColor()
        };
        ColorStateList colorStateListTxt = new ColorStateList(states, colorsEnabled);
        ColorStateList colorStateListBg = new ColorStateList(states, colorsDisabled);
        Chip chip = new Chip(context);
        chip.setTag(tag);
        chip.setTextColor(AppTheme.getInstance(context).getWhiteTextColor());
        chip.setChipBackgroundColor(colorStateListBg);
        chip.setCloseIconTint(colorStateListTxt);
        chip.setText(query);
        chip.setCloseIconVisible(true);
        return chip;
    }


    /**
     * Create chip for user by passing the user
     *
     * @param context the context
     * @param user    the user obj
     */
    private Chip createSelectedUserChip(Context context, final NewUser user) {
        // User names are kept to one ellipsized line. The close handler captures this user so it
        // can be removed from the set.
        Chip chip = getChip(context, CHIP_TAG_USER, user.getName());
        chip.setEllipsize(TextUtils.TruncateAt.END);
        chip.setMaxLines(1);
        chip.setOnCloseIconClickListener(view -> onUserChipClosed(user, view));

        if (!ObjectHelper.isEmpty(user.getProfileImage())) {
            // The avatar is fetched in the background as a circle-cropped bitmap without the
            // memory cache. The listener posts the icon change to the UI thread. Returning false
            // lets Glide carry on with its normal delivery. The FutureTarget is stored so the load
            // can be cancelled.
            FutureTarget<Bitmap> iconTarget = GlideApp.with(context)
                    .asBitmap()
                    .load(user.getProfileImage())
                    .fitCenter()
                    .skipMemoryCache(true)
                    .apply(RequestOptions.circleCropTransform())
                    .listener(new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            Runnable run = () -> applyChipIcon(chip, resource);
                            runOnUIThread(run);
                            return false;
                        }
                    })
                    .submit();
            chipIconTargets.put(chip, iconTarget);
        }

        return chip;
    }

    private void applyChipIcon(Chip chip, Bitmap resource) {
        // Wraps the bitmap with this fragment's resources so it is sized by display density.
        chip.setChipIcon(new BitmapDrawable(getResources(), resource));
    }

    private void releaseChipIcon(View chip) {
        // Views with no stored request, such as date and type chips, are left alone. The request
        // is cleared through the application context so this still works while the view is being
        // torn down.
        FutureTarget<Bitmap> iconTarget = chipIconTargets.remove(chip);
        if (iconTarget != null) {
            GlideApp.with(chip.getContext().getApplicationContext()).clear(iconTarget);
        }
    }

    /**
     * Create chip for group by passing the groups
     *
     * @param context the context
     * @param group   the selected group from the suggestion
     */
    private Chip createSelectedGroupChip(Context context, final Groups group) {
        // Built like the user chip, without the single-line limit, and loading the group's icon.
        Chip chip = getChip(context, CHIP_TAG_GROUP, group.getName());
        chip.setOnCloseIconClickListener(view -> onGroupChipClosed(group, view));

        if (!ObjectHelper.isEmpty(group.getIcon())) {
            FutureTarget<Bitmap> iconTarget = GlideApp.with(context)
                    .asBitmap()
                    .load(group.getIcon())
                    .fitCenter()
                    .skipMemoryCache(true)
                    .apply(RequestOptions.circleCropTransform())
                    .listener(new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            Runnable runnable = () -> applyChipIcon(chip, resource);
                            runOnUIThread(runnable);
                            return false;
                        }
                    })
                    .submit();
            chipIconTargets.put(chip, iconTarget);
        }

        return chip;
    }

    /**
     * Callback for date selection. based on the requestCode we get to know which of the date navigation it is (end/start)
     *
     * @param requestCode the request code supplied
     * @param view        the view object
     * @param year        the selected year
     * @param month       the selected month
     * @param day         the selected day
     */
    @Override
    public void onDateSet(int requestCode, DatePicker view, int year, int month, int day) {
        // The picker month starts at 0, so it is shown plus one: month 0 appears as 01. The stored
        // bound is that day at midnight local time. The request string uses the English locale so
        // its digits do not change with the device language.
        if (requestCode == REQUEST_START_DATE) {
            formattedStartDisplayDate = String.format("%02d/%02d/%d", day, (month + 1), year);
            etStartDate.setText(formattedStartDisplayDate);
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, 0, 0, 0);
            startDate = calendar.getTimeInMillis();
            SimpleDateFormat outDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            formattedStartDate = outDateFormat.format(calendar.getTime());
        } else if (requestCode == REQUEST_END_DATE) {
            formattedEndDisplayDate = String.format("%02d/%02d/%d", day, (month + 1), year);
            etEndDate.setText(formattedEndDisplayDate);
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, 0, 0, 0);
            endDate = calendar.getTimeInMillis();
            SimpleDateFormat outDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            formattedEndDate = outDateFormat.format(calendar.getTime());
        }
        setSearchBtnState();
    }

    /**
     * To open date picker based on the requestCode
     *
     * @param requestCode the requestCode represents for which date is selected either start / end
     * @param minDate     the minimum date which can be selected in the picker
     * @param maxDate     the maximum date which can be selected in the picker
     */
    private void openDatePicker(int requestCode, long minDate, long maxDate) {
        if (getActivity() != null) {
            // The picker opens on the current selection for that bound, or on today when none is
            // set. endDate is always above 0 because it falls back to now, while startDate is 0
            // until picked.
            Calendar calendar = Calendar.getInstance();
            if (requestCode == REQUEST_START_DATE && startDate > 0) {
                calendar.setTimeInMillis(startDate);
            } else if (requestCode == REQUEST_END_DATE && endDate > 0) {
                calendar.setTimeInMillis(endDate);
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerFragment fragment = DatePickerFragment.newInstance(day,
                    month, year, minDate, maxDate);
            fragment.setListener(requestCode, this);
            fragment.show(getActivity().getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());

        }
        setSearchBtnState();
    }

    /**
     * Callback called every time when any of the filters got changed
     */
    private void setSearchBtnState() {
        // Enables apply when any criterion exists: query text, a chip in the edit groups, text in
        // either date field, or any switch on. Otherwise the button is disabled and dimmed to 40
        // percent. Chips in the collapsed summary are not counted.
        if ((searchView != null && !ObjectHelper.isEmpty(searchView.getQuery()))
                || cgPostedBy.getChildCount() > 0 || cgGroup.getChildCount() > 0
                || !ObjectHelper.isEmpty(etStartDate.getText())
                || !ObjectHelper.isEmpty(etEndDate.getText())
                || (scImages.isChecked()) || scDocuments.isChecked()
                || (scLinks.isChecked()) || scVideos.isChecked()) {
            btnApplyFilter.setEnabled(true);
            btnApplyFilter.setAlpha(1.0f);
        } else {
            btnApplyFilter.setEnabled(false);
            btnApplyFilter.setAlpha(0.4f);
        }
    }

    /**
     * Remove the duplicate user if that user is already in the selected list
     *
     * @param list the complete user list
     * @return List<NewUser>
     */
    private List<NewUser> getUniqueUsersList(List<NewUser> list) {
        // Matches by id rather than object equality, so a user returned by the lookup is hidden
        // even if it is a different instance. A null or empty input gives an empty list.
        List<NewUser> usersList = new ArrayList<>();
        HashSet<String> userIds = new HashSet<>();

        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (NewUser user : selectedUsers) {
                userIds.add(user.get_id());
            }
        }

        if (list != null && list.size() > 0) {
            for (NewUser user : list) {
                if (!userIds.contains(user.get_id())) {
                    usersList.add(user);
                }
            }
        }

        return usersList;
    }

    /**
     * Coloring UI based on AppTheme.getInstance(getActivity())
     */
    private void coloriseUi() {
        // Applies theme colors to text, fields and the button.
        ColoriseUtil.coloriseBackgroundView(svSearch, ContextCompat.getColor(svSearch.getContext(), R.color.background_color));
        ColoriseUtil.coloriseText(tvFilterSearch, AppTheme.getInstance(tvFilterSearch.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(tvPostContains, AppTheme.getInstance(tvPostContains.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvImages, AppTheme.getInstance(tvImages.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvLinks, AppTheme.getInstance(tvLinks.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvVideos, AppTheme.getInstance(tvVideos.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvDocuments, AppTheme.getInstance(tvDocuments.getContext()).getDarkTextColor());

        ColoriseUtil.coloriseBackgroundView(btnApplyFilter, AppTheme.getInstance(btnApplyFilter.getContext()).getPrimaryColor());
        btnApplyFilter.setTextColor(AppTheme.getInstance(btnApplyFilter.getContext()).getWhiteTextColor());

        ColoriseUtil.coloriseText(tvNoResult, AppTheme.getInstance(tvNoResult.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvNoResultHint, AppTheme.getInstance(tvNoResultHint.getContext()).getGreyTextColor());

        ColoriseUtil.coloriseEditText(etStartDate, AppTheme.getInstance(etStartDate.getContext()).getGreyTextColor());
        ColoriseUtil.coloriseEditText(etEndDate, AppTheme.getInstance(etEndDate.getContext()).getGreyTextColor());

        ColoriseUtil.setTextInputLayoutColor(tilPostedBy, AppTheme.getInstance(tilPostedBy.getContext()).getPrimaryColor());
        ColoriseUtil.setTextInputLayoutColor(tilGroup, AppTheme.getInstance(tilGroup.getContext()).getPrimaryColor());
        ColoriseUtil.setTextInputLayoutColor(tilStartDate, AppTheme.getInstance(tilStartDate.getContext()).getPrimaryColor());
        tilStartDate.setEndIconTintList(ColorStateList.valueOf(AppTheme.getInstance(tilEndDate.getContext()).getPrimaryColor()));

        ColoriseUtil.setTextInputLayoutColor(tilEndDate, AppTheme.getInstance(tilEndDate.getContext()).getPrimaryColor());
        tilEndDate.setEndIconTintList(ColorStateList.valueOf(AppTheme.getInstance(tilEndDate.getContext()).getPrimaryColor()));


        // The date fields switch to the light grey background while focused and back to the
        // primary color when focus leaves.
        View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
            if (hasFocus) {
                ColoriseUtil.coloriseViewBackground(view, AppTheme.getInstance(view.getContext()).getLightGreyTextColor());

            } else {
                ColoriseUtil.coloriseViewBackground(view, AppTheme.getInstance(view.getContext()).getPrimaryColor());
            }
        };

        etStartDate.setOnFocusChangeListener(focusChangeListener);
        etEndDate.setOnFocusChangeListener(focusChangeListener);

        // Thumb and track tints follow the unchecked-then-checked order of states.
        int[] colorsEnabled = new int[]{
                AppTheme.getInstance(getActivity()).getLightColor(),
                AppTheme.getInstance(getActivity()).getPrimaryColor()
        };
        int[] colorsDisabled = new int[]{
                AppTheme.getInstance(getActivity()).getTertiaryColor(),
                AppTheme.getInstance(getActivity()).getPrimaryLightColor()
        };
        ColorStateList colorStateListTxt = new ColorStateList(states, colorsEnabled);
        ColorStateList colorStateListBg = new ColorStateList(states, colorsDisabled);

        DrawableCompat.setTintList(DrawableCompat.wrap(scImages.getThumbDrawable()), colorStateListTxt);
        DrawableCompat.setTintList(DrawableCompat.wrap(scImages.getTrackDrawable()), colorStateListBg);
        DrawableCompat.setTintList(DrawableCompat.wrap(scLinks.getThumbDrawable()), colorStateListTxt);
        DrawableCompat.setTintList(DrawableCompat.wrap(scLinks.getTrackDrawable()), colorStateListBg);
        DrawableCompat.setTintList(DrawableCompat.wrap(scVideos.getThumbDrawable()), colorStateListTxt);
        DrawableCompat.setTintList(DrawableCompat.wrap(scVideos.getTrackDrawable()), colorStateListBg);
        DrawableCompat.setTintList(DrawableCompat.wrap(scDocuments.getThumbDrawable()), colorStateListTxt);
        DrawableCompat.setTintList(DrawableCompat.wrap(scDocuments.getTrackDrawable()), colorStateListBg);
    }


    private void calculateAvailableSpace() {
        // Measured once and cached, taken as the visible frame height minus the group field's y
        // position in the window. Example: a 1800 px frame with the field at y 600 leaves 1200 px.
        // It stays null if the activity or content view is missing.
        if (availableGroupSpace != null) {
            return;
        }
        if (getActivity() != null && getActivity().getWindow() != null &&
                getActivity().getWindow().getDecorView().getRootView() != null) {
            View v = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            if (v != null) {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                v.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom - r.top;
                final int[] location = new int[2];
                etGroup.getLocationInWindow(location); // Taking etGroup coord
                availableGroupSpace = screenHeight - location[1];
            }
        }
    }

    private void adjustDropDownHeight(int suggestionCount) {
        calculateAvailableSpace();
        // Each suggestion row is taken as 61 dp. Example: with 1200 px free and 183 px rows (61 dp
        // at 3x density), at most 6 rows fit, so 10 suggestions give a 1098 px dropdown. With zero
        // suggestions the height is 0 and the dropdown is not shown.
        final int singleItemHeight = GarriVikUtils.convertDpToPixel(61.0f, etGroup.getContext());
        int maxVisibleItem = availableGroupSpace / singleItemHeight;
        if (suggestionCount >= maxVisibleItem) {
            suggestionCount = maxVisibleItem;
        }
        if (suggestionCount < 0) {
            suggestionCount = 0;
        }
        etGroup.setDropDownHeight((singleItemHeight * suggestionCount));
        if (suggestionCount > 0) {
            etGroup.showDropDown();
        }
    }
}
