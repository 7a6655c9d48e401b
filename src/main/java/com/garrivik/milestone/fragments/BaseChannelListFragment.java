/*
 * Abstract fragment that shows the user's spots as a vertical RecyclerView list with
 * pull-to-refresh, and opens a spot when a row is tapped or an event selects one. onCreate reads
 * the arguments: pending chat, user, group and post values, a spot list and a spot. It picks the
 * current spot, gives it a color from BaseConstants.colorList by index modulo 8, and starts
 * loading it through SpotLoadingUtil. Subclasses must assign mAdapter and then call initView with
 * the inflated view before onViewCreated runs. Otto @Subscribe handlers react to socket,
 * verification, no-spot, fetch-by-id, swipe toggle, loader timeout and outside-click events, and
 * onPause unregisters the fragment from the bus. A successful verification leads to
 * loadChannelHomePage, which forwards the pending chat, user and group values once and then clears
 * them.
 */
package com.garrivik.milestone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrivik.R;
import com.garrivik.milestone.adapters.ChannelsAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.deep_linking.BranchParamInfo;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.DisableSwipeToRefresh;
import com.garrivik.milestone.events.EnableSwipeToRefresh;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.channelSwitching.ContainerClickEvent;
import com.garrivik.milestone.events.onNoSpotEvent;
import com.garrivik.milestone.events.socketio.FetchChannelById;
import com.garrivik.milestone.events.socketio.OnUserVerifyEvent;
import com.garrivik.milestone.home.util.SpotLoadingUtil;
import com.garrivik.milestone.models.helpscreens.HelpScreenResult;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeBlockedMessageFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ClearInfoUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.garrivik.milestone.views.custom.tooltips.ToolTipView;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2BlockedMessageFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseChannelListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = BaseChannelListFragment.class.getSimpleName();
    /**
     * Must be assigned by the subclass before initView runs, because initView sets this fragment
     * as the adapter's click listener.
     */
    public ChannelsAdapter mAdapter;
    public Spot mSpotInfo;
    public boolean mIsFromSplashScreen;
    public RecyclerView recyclerView;
    public boolean isBooting = true;
    /**
     * Never null once onCreate returns. onItemClick indexes it by the tapped position, and
     * showHelpScreenTooltip uses its size to choose the row holder type.
     */
    public List<Spot> mSpotList;
    /**
     * Taken from BaseConstants.colorList at the spot's index modulo 8, and saved per spot id
     * through PreferenceManager.
     */
    public String currentItemColor;
    public SpotLoadingUtil spotLoadingUtil;
    public List<Spot> nonWeightedSpotList;
    SCTextView spotUpdatedMessage;
    Spot spotObject;
    View noSpotLayout;
    boolean isWifiSwitched;
    RecyclerView.OnScrollListener scrollListener = null;
    LinearLayout rootLayout;
    String imageFilePath;
    boolean isRefreshing = false;
    String android_id;
    /**
     * chatId, group and user are one-shot values: loadChannelHomePage copies them into the home
     * bundle and then resets them to empty strings.
     */
    String chatId;
    String group;
    int notifSize;
    String post;
    UserAgent userAgent;
    List<Spot> bundledSpotList;
    SCTextView txtNotification;
    SwipeRefreshLayout mSwipeRefreshLayout;
    BranchParamInfo branchParamInfo;
    boolean isAnimate = true;
    String user;
    /**
     * Set on every pull to the inverse of isRefreshing.
     */
    private boolean forceRefresh = false;
    private ToolTipRelativeLayout mToolTipFrameLayout;
    private ToolTipView mBlueToolTipView;
    private boolean isFromSwitchSpot = false;
    boolean isFirstTime = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate ChannelList");

        // Stays null when the fragment has no arguments, so no spot is preselected.
        String currentSpot = null;
        SCLogsManager.getSCLogger().logInfo("Loading ChannelListPage: onCreate");

        super.onCreate(savedInstanceState);
        userAgent = GarriVikUtils.getUserData();
        Bundle bundle = getArguments();
        spotLoadingUtil = SpotLoadingUtil.getInstance();
        isWifiSwitched = false;

        if (bundle != null) {
            currentSpot = bundle.getString("currentSpot");

            post = bundle.getString("post");

            group = bundle.getString("_group");

            user = bundle.getString("_user");

            chatId = bundle.getString("_chat");

            notifSize = bundle.getInt("notifSize");

            bundledSpotList = bundle.getParcelableArrayList("spotList");

            isAnimate = bundle.getBoolean("animate", true);

            spotObject = bundle.getParcelable("spotObject");

            mIsFromSplashScreen = bundle.getBoolean("fromSplashScreen", false);

            isFromSwitchSpot = bundle.getBoolean("isFromSwitchSpot", false);

            SCLogsManager.getSCLogger().logInfo("bundle data currentSpot" + currentSpot + " post " + post +
                    " isAnimate " + isAnimate + " spotObject ", spotObject);

            // When the bundled list is non-null, mSpotList and bundledSpotList are the same list,
            // so the spotObject insertion below also shows up in mSpotList. When it is null, they
            // become two separate empty lists.
            mSpotList = bundledSpotList;

            if (mSpotList == null) {
                mSpotList = new ArrayList<>();
            }

            if (bundledSpotList == null)
                bundledSpotList = new ArrayList<>();

            // The spot object's id takes precedence over the passed spot id
            String id = currentSpot;
            if (spotObject != null) {
                id = spotObject.get_id();
            }

            // Example: bundled ids [a, b, c] and currentSpot "c" with no spotObject gives index 2
            // and colorList[2]. With a spotObject whose id d is missing from the list, d is
            // inserted at position 0 and gets colorList[0].
            if (id != null && id.length() > 0) {
                int index = -1;
                for (int i = 0; i < bundledSpotList.size(); i++) {
                    if (bundledSpotList.get(i).get_id().equals(id)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1 && spotObject != null) {
                    bundledSpotList.add(0, spotObject);
                    index = 0;
                }

                // The id is neither in the list nor in spotObject. Clearing post keeps
                // loadChannelHomePage from forwarding it, and the user is told that the spot is
                // unavailable.
                if (index == -1) {
                    Logger.d(TAG, " not found spont id " + id);
                    post = null;
                    Toast.makeText(getActivity(), getString(R.string.spot_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    // The modulo makes the colors cycle, so index 9 uses colorList[1]. colorList
                    // must hold at least 8 entries.
                    currentItemColor = BaseConstants.colorList[index % 8];
                    mSpotInfo = bundledSpotList.get(index);
                    PreferenceManager.saveCurrentChannelColor(currentItemColor, mSpotInfo.get_id());
                    spotLoadingUtil.loadSpot(mSpotInfo, getActivity());
                }
            }
        } else {
            // With no arguments, the host activity is cast to BaseActivity. Its wifi-switched flag
            // is copied and then reset, so the switch is noticed only once.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.isWifiSwitched()) {
                isWifiSwitched = true;
                baseActivity.setWifiSwitched(false);
            }
        }

        if (mSpotList == null) {
            mSpotList = new ArrayList<>();
        }
        SCLogsManager.getSCLogger().logInfo("Loading ChannelListPage: onCreateView");

        //Log the App Launch count
        int appLaunchActionCount = HelpScreenJSonCacheManager.getInstance().getActionCount("APP_LAUNCH");
        Logger.d("ChannelListFragment onCreateView appLaunchActionCount" + appLaunchActionCount);
        HelpScreenManager.getInsatance().saveActions("APP_LAUNCH", ++appLaunchActionCount);

    }

    @Override
    public void onStart() {
        super.onStart();

        HelpScreenResult helpScreenResult = HelpScreenManager.getInsatance().showToolTip("spotListPage");

        Logger.d("ChannelListFragment onCreateView helpScreenResult" + helpScreenResult);

        // Only the "tapSpot" tip is shown, and only when the user should see it and both its title
        // and description are non-empty. Any other tip id is logged as an error.
        if (null != helpScreenResult && null != helpScreenResult.getTipId() && !helpScreenResult.getTipId().isEmpty())
            switch (helpScreenResult.getTipId()) {
                case "tapSpot":
                    if (helpScreenResult.isShowHelpScreenToUser() && null != helpScreenResult.getTitle() && null != helpScreenResult.getDescription() && !helpScreenResult.getTitle().isEmpty() && !helpScreenResult.getDescription().isEmpty()) {
                        // showHelpScreenTooltip anchors on the recycler's first child, which must
                        // already exist when this task runs one second later.
                        notLeakyHandler.postDelayed(() -> showHelpScreenTooltip(helpScreenResult), 1000);
                    }
                    break;
                default:
                    SCLogsManager.getSCLogger().logError("Help Screen not shown to user " + helpScreenResult);

            }
    }

    /**
     * Binds the views from the inflated layout, so the layout must contain every id looked up
     * here. It sets up the list and swipe refresh, and must run before onViewCreated, which checks
     * rootLayout.
     */
    public void initView(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);

        rootLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.spotlist_background, null));

        //tip relative layout
        mToolTipFrameLayout = (ToolTipRelativeLayout) rootView.findViewById(R.id.activity_main_tooltipframelayout);

        android_id = PreferenceManager.getPrefUniqueId(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.staggeredGrid);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        setmSwipeRefreshLayout();
        noSpotLayout = rootView.findViewById(R.id.noSpotLayout);
        txtNotification = (SCTextView) rootView.findViewById(R.id.txtNotification);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The clickable flag also serves as a gate in onItemClick: a tap that is accepted turns it
        // off, so later taps are ignored until it is set again.
        recyclerView.setClickable(true);
        recyclerView.bringToFront();

        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        spotUpdatedMessage = (SCTextView) rootView.findViewById(R.id.spot_updated_messsage);

        Logger.d(TAG, "onCreateView mSpotList size" + ObjectHelper.getSize(mSpotList));

        Logger.d(TAG, "return rootView");
    }

    /**
     * Makes this fragment the refresh listener and sets the spinner to end 200 dp below the top,
     * converted to pixels for the current display density.
     */
    private void setmSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sends a leave request only when both the stored channel id and user id exist. Only the
     * channel id goes into the request; the user id is just logged.
     */
    public void leaveCurrentChannel() {
        final String channelDbId = PreferenceManager.getChannelDBId();
        final String userDbId = PreferenceManager.getUserId();
        Logger.d("=================> channel db id: " + channelDbId);
        Logger.d("=================> user db id: " + userDbId);
        if (channelDbId != null && userDbId != null) {
            SCLogsManager.getSCLogger().logInfo("ChannelDBId: " + channelDbId + "Leaving channel with request: " + userDbId);
            SpotApiService.getInstance().leaveSpot(PreferenceManager.getChannelDBId(), false);
        } else {
            SCLogsManager.getSCLogger().logError("channelDbid and UserDbId is null while leaving the currentSpot");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // A negative position or an empty list does nothing.
        if (position >= 0 && !ObjectHelper.isEmpty(mSpotList)) {

            SCLogsManager.getSCLogger().logInfo("Checking internet connectivity from currentSpot list rootView");

            // When the position is beyond the list, mSpotInfo keeps its earlier value, and that
            // spot is the one acted on below.
            if (mSpotList != null && mSpotList.size() > position)
                mSpotInfo = mSpotList.get(position);

            if (mSpotInfo != null && !mSpotInfo.isBlocked()) {
                Logger.d(TAG, "onItemClick mSpotInfo id and apps" + mSpotInfo.get_id() + " " + mSpotInfo.getC_apps().size());

                // Only the first accepted tap goes through: clickable is turned off before the
                // spot loads.
                if (recyclerView.isClickable()) {

                    recyclerView.setClickable(false);

                    // Example: position 10 gives colorList[2], the same color that onCreate would
                    // give the spot at that index.
                    currentItemColor = BaseConstants.colorList[position % 8];

                    PreferenceManager.saveCurrentChannelColor(currentItemColor, mSpotInfo.get_id());

                    ImageView securityIcon = (ImageView) view.findViewById(R.id.security_icon);
                    TextView channelName = (SCTextView) view.findViewById(R.id.channel_name);
                    TextView onlineCount = (SCTextView) view.findViewById(R.id.online_count);

                    // The row is restored to show the name and online count without the security
                    // icon, but only when all three views exist in this row layout.
                    if (securityIcon != null && channelName != null && onlineCount != null) {
                        securityIcon.setVisibility(View.GONE);
                        channelName.setVisibility(View.VISIBLE);
                        onlineCount.setVisibility(View.VISIBLE);
                    }

                    GarriVikUtils.setRegistrationVerificationUiNavigation("spots_list");

                    spotLoadingUtil.loadSpot(mSpotInfo, getActivity());

                    // Moves the opened spot to the top of the stored list on the background
                    // thread.
                    updateLastAccessedSpotOnTop(mSpotInfo);
                }

            } else if (mSpotInfo != null && mSpotInfo.isBlocked()) {
                GarriVikUtils.setRegistrationVerificationUiNavigation("spots_list");

                loadBlockedUserScreen();
            }
        }
    }

    public void updateLastAccessedSpotOnTop(Spot spot) {
        runOnBackgroundThread(() -> SpotUtil.getInstance().updateSpotList(spot));
    }

    /**
     * Opens the blocked-message screen for mSpotInfo, passed as "current_channel". NATIVE auth
     * uses the native screen, WSO2 and HYBRID use the WSO2 screen, and any other auth type opens
     * nothing.
     */
    private void loadBlockedUserScreen() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", mSpotInfo);

        BaseConstants.appAuth appType = BaseConstants.getAppAuth();

        if (null != getActivity()) {
            if (BaseConstants.appAuth.NATIVE == appType) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), NativeBlockedMessageFragment.class, bundle, false);
            } else if (BaseConstants.appAuth.WSO2 == appType || BaseConstants.appAuth.HYBRID == appType) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), WSO2BlockedMessageFragment.class, bundle, false);
            }
        }
    }

    @Subscribe
    public void onSocketStatus(SocketConnectionEvent socketConnectionEvent) {
        Logger.e("SOCKET", "socket status" + socketConnectionEvent.getAction());
        // Only action code 1 triggers a list reload, and that reload shows no progress.
        if (socketConnectionEvent.getAction() == 1) {
            fetchChannelList(false);
        }
    }

    /**
     * When offline, only a warning is logged and no progress is shown. When online, progress is
     * shown if progressShow is true, before the request is queued on the background thread.
     */
    public void fetchChannelList(boolean progressShow) {
        // The list request itself runs on the background thread, so this method is safe to call
        // from bus handlers and UI callbacks alike.
        if (NetworkUtils.isNetworkConnected()) {
            if (progressShow)
                fetchChannelProgressShow();

            runOnBackgroundThread(() -> {
                //fetching list from server
                SpotApiService.getInstance().getSpotList();
            });
        } else {
            SCLogsManager.getSCLogger().logWarn("No InternetConnection, Can't Refresh Channel List");
        }
    }

    public abstract void fetchChannelProgressHide();

    public abstract void fetchChannelProgressShow();

    /**
     * Reloads the list quietly, then runs the result handling on a separate thread with the spot
     * selected at this moment.
     */
    @Subscribe
    public void onUserVerify(OnUserVerifyEvent onUserVerifyEvent) {
        fetchChannelList(false);
        if (getActivity() != null) {

            Thread thread = new UserVerifyThread(mSpotInfo, getActivity(), onUserVerifyEvent, this);
            thread.start();
        }
    }

    /**
     * Holds the activity and fragment through weak references so the thread does not keep them
     * alive. If either one is gone when run starts, nothing happens.
     */
    private static class UserVerifyThread extends Thread {
        WeakReference<Activity> activityRef;
        WeakReference<Fragment> fragmentRef;
        Spot spot;
        OnUserVerifyEvent verifyEvent;

        public UserVerifyThread(Spot spot, Activity activity, OnUserVerifyEvent onUserVerifyEvent, BaseChannelListFragment fragment) {
            this.spot = spot;
            activityRef = new WeakReference<>(activity);
            this.verifyEvent = onUserVerifyEvent;
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private void showErrorToast(Activity activity) {
            Toast.makeText(activity, verifyEvent.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            Fragment fragment = fragmentRef.get();

            if (activity != null && fragment != null) {
                ((BaseActivity) activity).dismissProgressDialog();

                if (spot != null && verifyEvent != null) {
                    Logger.d(TAG, "currentUserStatus " + spot.getUserStatus());
                    Logger.d(TAG, "updatedUserStatus " + verifyEvent);

                    SCLogsManager.getSCLogger().logInfo("currentUserStatus " + spot.getUserStatus() + "updatedUserStatus " + verifyEvent);

                    // The spot's status is replaced by the status carried in the event before the
                    // check below.
                    spot.setUserStatus(verifyEvent.getUserstatus());

                    // Because && binds tighter than ||, this reads as (spot non-null, status
                    // non-null and JOINED) or VERIFIED, combined with a non-empty token. Example:
                    // status "verified" with token "x" opens the home page, while "PENDING" with
                    // an error message shows a toast.
                    if ((spot != null && spot.getUserStatus() != null &&
                            "JOINED".equalsIgnoreCase(spot.getUserStatus()) ||
                            "VERIFIED".equalsIgnoreCase(spot.getUserStatus()))
                            && verifyEvent.getToken() != null && !verifyEvent.getToken().isEmpty()) {
                        ((BaseChannelListFragment) fragment).loadChannelHomePage(activity);
                    } else if (verifyEvent.getErrorMessage() != null && !verifyEvent.getErrorMessage().isEmpty()) {
                        // run executes off the main thread, so the toast is posted to the UI
                        // thread.
                        activity.runOnUiThread(() -> showErrorToast(activity));
                    }
                } else {
                    SCLogsManager.getSCLogger().logError("mSpotInfo or onUserVerifyEvent ");
                }
            }
        }
    }

    /**
     * Copies the pending chat, user and group values and then clears them, so each one is
     * forwarded to at most one home screen. Post is added only when non-empty, and
     * loadSpotHomeScreen clears it after navigating.
     */
    private void loadChannelHomePage(Activity activity) {

        String chat = chatId;
        String usr = user;
        String grp = group;

        chatId = "";
        user = "";
        group = "";

        Bundle bundle = new Bundle();
        if (null != post && post.length() > 0) {
            bundle.putString("post", post);
        }

        bundle.putString("_chat", chat);
        bundle.putString("_user", usr);
        bundle.putString("_group", grp);
        bundle.putInt("notifSize", notifSize);

        bundle.putParcelable("current_channel", mSpotInfo);

        // Records the SSID the device is on when the spot home opens.
        PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(activity));

        runOnUIThread(() -> loadSpotHomeScreen(activity, bundle));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment as the refresh listener so the swipe layout does not keep a
        // reference to it.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    protected void loadNoSpotAnimation() {
        Logger.e(TAG, "loadNoSpotAnimation ");
        if (null != getActivity()) {
            // Replaces the current screen with NoCuesFragment only while the fragment is still
            // attached to an activity.
            FragmentUtils.getInstance().loadFragment(getActivity(), NoCuesFragment.class, null, false);
        }
        Logger.e(TAG, "loadNoSpotAnimation end");
    }

    private void loadSpotHomeScreen(Activity activity, Bundle bundle) {
        FragmentUtils.getInstance().loadSpotHome(activity, bundle, false);
        setPost(null);
    }

    /**
     * Fades the view to full opacity over 800 ms after 100 ms. FadeInAnimationListener then holds
     * it for 2000 ms and fades it out over 800 ms, and FadeOutAnimationListener sets it to GONE,
     * about 3.7 s in all.
     */
    public void fadeInAndOut(final View fadeInAndOut) {
        ViewPropertyAnimator viewPropertyAnimator = fadeInAndOut.animate().setStartDelay(100).setDuration(800).alpha(1.0f);
        viewPropertyAnimator.setListener(new FadeInAnimationListener(this, fadeInAndOut));
        viewPropertyAnimator.start();
    }

    @Subscribe
    public void onNoSpotEvent(onNoSpotEvent onNoSpotEvent) {
        // Bus events may arrive off the main thread, so the handling that changes the UI is posted
        // to it.
        runOnUIThread(() -> handleNoSpotError(onNoSpotEvent));
    }

    private void handleNoSpotError(onNoSpotEvent onNoSpotEvent) {
        try {
            BaseConstants.appAuth appType = BaseConstants.getAppAuth();
            // Only code 7009 is handled. Any other code is ignored.
            if (onNoSpotEvent.getCode() == 7009) {// No Spot Available Exception

                SCLogsManager.getSCLogger().logInfo("Error while fetching spotlist " + onNoSpotEvent.getCode());

                if (null != getActivity())
                    Toast.makeText(getActivity(), getString(R.string.no_spots_to_load), Toast.LENGTH_SHORT).show();

                //Clear the stored user data
                GarriVikBackgroundThread.runHeavyWeightTask(ClearInfoUtil::clearData);

                if (null != getActivity()) {
                    // Here HYBRID goes to native onboarding, whereas loadBlockedUserScreen sends
                    // HYBRID to the WSO2 screen.
                    if (BaseConstants.appAuth.NATIVE == appType || BaseConstants.appAuth.HYBRID == appType) {
                        FragmentUtils.getInstance().loadFragment(getActivity(), NativeOnBoardingFragment.class, null, false);
                    } else if (BaseConstants.appAuth.WSO2 == appType) {
                        FragmentUtils.getInstance().loadFragment(getActivity(), WSO2SignInNewUserFragment.class, null, false);
                    }
                }

            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The status bar turns white only when initView has already run, since rootLayout is set
        // only there.
        if (rootLayout != null)
            applyThemeStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public void runOnBackgroundThread(Runnable runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    public abstract void onSampleSpotClick(View sampleSpots, int position, int color, View sampleSpotsLayout);

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setPost(String post) {
        this.post = post;
    }

    /**
     * Progress is shown through the subclass's fetchChannelProgressShow, so the built-in spinner
     * is hidden at once.
     */
    @Override
    public void onRefresh() {
        fetchChannelList(true);
        forceRefresh = !isRefreshing;

        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Replaces the selected spot with the one from the event and loads it on the UI thread. A null
     * event or spot is ignored.
     */
    @Subscribe
    public void onFetchChannel(FetchChannelById fetchChannelById) {
        if (null != fetchChannelById) {
            if (null != fetchChannelById.getSpotInfo()) {
                mSpotInfo = fetchChannelById.getSpotInfo();

                runOnUIThread(() -> loadSelectedSpot());
            }
        }
    }

    private void loadSelectedSpot() {
        spotLoadingUtil.loadSpot(mSpotInfo, getActivity());
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view is destroyed, so the adapter no longer refers to
        // the old RecyclerView.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * The EnableSwipeToRefresh and DisableSwipeToRefresh events turn pull-to-refresh on and off.
     * Either event is ignored if the layout was never bound.
     */
    @Subscribe
    public void onEnableSwipeToRefresh(EnableSwipeToRefresh enableSwipeToRefresh) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setEnabled(true);
    }

    @Subscribe
    public void onDisableSwipeToRefresh(DisableSwipeToRefresh disableSwipeToRefresh) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setEnabled(false);
    }

    @Subscribe
    public void loaderTimeout(LoaderTimeOutEvent timeOutEvent) {
        runOnUIThread(() -> handleLoaderTimeout(timeOutEvent));
    }

    /**
     * A timeout that carries a path closes the activity's progress dialog and the subclass
     * progress. A null event or a null path opens the no-spot screen instead.
     */
    private void handleLoaderTimeout(LoaderTimeOutEvent timeOutEvent) {
        try {
            if (timeOutEvent != null && timeOutEvent.getPath() != null) {
                SCLogsManager.getSCLogger().logError("Request timeout");
                if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isProgressDialogDisplaying()) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                }
                fetchChannelProgressHide();
            } else {
                loadNoSpotAnimation();
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    public abstract void onMoreSpotClick(int tab, int position);

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Otto throws when the object is not registered, so the exception is logged rather
            // than crashing the pause.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        Logger.e(TAG, "onPause ");
    }

    /**
     * With more than two spots, the tooltip anchors on the first visible row's channel name as a
     * ChannelItemHolder. Otherwise it anchors on the static row's security icon. Example: 3 spots
     * use the first path and 2 spots use the second. A wrong holder type or a missing child is
     * caught and logged as a warning.
     */
    private void showHelpScreenTooltip(HelpScreenResult helpScreenResult) {
        try {
            if (mSpotList != null && !mSpotList.isEmpty() && mSpotList.size() > 2) {
                ChannelsAdapter.ChannelItemHolder channelItemHolder = (ChannelsAdapter.ChannelItemHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0));

                // The earlier tooltip view is passed in and the returned view replaces it, so
                // clickOutside always removes the latest one.
                mBlueToolTipView = GarriVikUtils.addBlueToolTipView(mToolTipFrameLayout, mBlueToolTipView, channelItemHolder.channelName, helpScreenResult.getTitle(), helpScreenResult.getDescription(), false, true);

                mBlueToolTipView.invalidate();

            } else {
                ChannelsAdapter.StaticChannelItemHolder staticChannelItemHolder = (ChannelsAdapter.StaticChannelItemHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0));

                mBlueToolTipView = GarriVikUtils.addBlueToolTipView(mToolTipFrameLayout, mBlueToolTipView, staticChannelItemHolder.securityIconSpotCueTour, helpScreenResult.getTitle(), helpScreenResult.getDescription(), false, true);

                mBlueToolTipView.invalidate();

            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn("Exception while showing tool_tip " + e.getMessage());
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }


    @Subscribe
    public void clickOutside(ContainerClickEvent containerClickEvent) {
        try {
            // If no tooltip was ever shown, mBlueToolTipView is null, and the resulting exception
            // is logged and ignored.
            mBlueToolTipView.remove();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}
