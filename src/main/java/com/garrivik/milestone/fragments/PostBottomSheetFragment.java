/*
 * Shows a bottom sheet listing the content-creation apps among the current channel's stored web
 * apps. An app is listed when its CMS URL, lowercased, is found in the content creation bundle.
 * Tapping an app posts a launch event on the bus, then closes the sheet. The event carries the app
 * id, URL and a content-creation flag, plus the group id and name when the target fragment is a
 * GroupPostListFragment. onStart hooks a callback so a sheet dragged to hidden is dismissed.
 */
package com.garrivik.milestone.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.adapters.ContentItemsAdapter;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.core.user.event.LaunchActivityFeedContentCreation;
import com.garrivik.milestone.core.user.event.LaunchGroupFeedContentCreation;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.models.ContentApp;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.WebAppUtils;

import java.util.ArrayList;
import java.util.List;

public class PostBottomSheetFragment extends BottomSheetDialogFragment {
    public static final int CONTENT_CREATION_REQUEST_CODE = 6666;
    private RecyclerView contentCreationRecyclerView;
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;
    /**
     * Dismissing on STATE_HIDDEN closes the dialog fragment when the user swipes the sheet away;
     * slide offsets are ignored.
     */
    @SuppressLint("RestrictedApi")
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container passed in is not used for layout params.
        View contentView = View.inflate(getContext(), R.layout.fragment_post_bottom_sheet, null);
        initialiseViews(contentView);
        return contentView;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    @SuppressLint("RestrictedApi")
    @Override
    public void onStart() {
        super.onStart();
        // The sheet view exists only once the dialog is shown, which is why this runs in onStart
        // rather than onCreateView.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

            // The early returns also skip the soft-input setting below. When the dialog is not a
            // BottomSheetDialog, that setting is still applied.
            if (bottomSheet == null) {
                return;
            }

            if (getContext() == null) {
                return;
            }

            BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(bottomSheetCallback);
        }
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void setLayoutHeight(View bottomSheet) {
        // Peek height is half the display height, for example 1920 px gives 960 px.
        int heightForBehavior = DeviceDimensionsHelper.getDisplayHeight(getContext()) / 2;
        // The behavior is read from the layout params of the sheet's parent, which must be a
        // CoordinatorLayout or the cast fails.
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) ((View) bottomSheet.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = coordinatorLayoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setPeekHeight(heightForBehavior);
        }
    }

    private void initialiseViews(View contentView) {
        List<ContentApp> contentAppList = getContentAppList();
        contentCreationRecyclerView = contentView.findViewById(R.id.content_apps_list);
        contentCreationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Each row tap calls launchContentCreation with that row's app.
        ContentItemsAdapter contentItemsAdapter = new ContentItemsAdapter(contentAppList, contentApp -> launchContentCreation(contentApp));
        contentCreationRecyclerView.setAdapter(contentItemsAdapter);

        // The list is shown only when posting content is enabled and at least one app qualified;
        // otherwise it is hidden.
        if (GarriVikUtils.isSpotPostContentEnabled() && !contentAppList.isEmpty())
            contentCreationRecyclerView.setVisibility(View.VISIBLE);
        else
            contentCreationRecyclerView.setVisibility(View.GONE);

    }

    /**
     * Returns without doing anything if the fragment is detached, since it needs the activity
     * context to be meaningful.
     */
    private void launchContentCreation(ContentApp contentApp) {
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("app_id", contentApp.getId());
        bundle.putString("app_url", contentApp.getContentCreationUrl());
        bundle.putBoolean("IS_FROM_CONTENT_CREATION", true);
        // A group target adds the group id and name from preferences and posts the group event;
        // any other or missing target posts the activity-feed event.
        if (getTargetFragment() != null && getTargetFragment() instanceof GroupPostListFragment) {
            bundle.putString("BUNDLE_GROUP_ID", PreferenceManager.getGroupId());
            bundle.putString("BUNDLE_GROUP_NAME", PreferenceManager.getGroupName());
            BusProvider.getInstance().post(new LaunchGroupFeedContentCreation(bundle));
        } else {
            BusProvider.getInstance().post(new LaunchActivityFeedContentCreation(bundle));
        }
        // The sheet closes after the event is posted.
        dismiss();
    }

    /**
     * Returns an empty list when the stored web apps are null or empty, and skips apps with an
     * empty CMS URL.
     */
    private List<ContentApp> getContentAppList() {
        List<WebAppInfo> webAppInfoList = WebAppUtils.getInstance().getAllWebAppLisFromDB(PreferenceManager.getChannelDBId());
        List<ContentApp> contentAppList = new ArrayList<>();
        if (webAppInfoList != null && !webAppInfoList.isEmpty()) {
            for (WebAppInfo webAppInfo : webAppInfoList) {
                String cmsUrl = webAppInfo.getCmsURL();
                if (!TextUtils.isEmpty(cmsUrl) && WebAppUtils.isWebAppPresentInContentCreationBundle(cmsUrl.toLowerCase())) {
                    ContentApp contentApp = new ContentApp();
                    contentApp.setId(webAppInfo.get_id());
                    contentApp.setName(webAppInfo.getName());
                    contentApp.setIcon(webAppInfo.getIcon());
                    contentApp.setThemeIcon(webAppInfo.getTheme_icon());
                    contentApp.setContentCreationUrl(cmsUrl);
                    contentAppList.add(contentApp);
                }
            }
        }
        return contentAppList;
    }

    /**
     * Stores the callbacks object on this instance.
     */
    public void setCallback(BottomSheetCustomCallbacks bottomSheetCustomCallbacks) {
        this.bottomSheetCustomCallbacks = bottomSheetCustomCallbacks;
    }
}
