package com.garrivik.milestone.home.chats.tabs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.userdirectory.UserDirectoryFragment;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GarriVikUtils;

public final class ChatOptionsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;

    private final void openGroupCreateFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("groupStyle", 11);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, false);
    }

    private final void openUserDirectory() {
        if (getActivity() != null) {
            FireBaseUtil.getInstance().triggerEvent("menu_user_directory_click");
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), UserDirectoryFragment.class, null, true, false);
        }
    }

    private final void removeListeners() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.ll_user_directory).setOnClickListener(null);
            view.findViewById(R.id.ll_create_chat_group).setOnClickListener(null);
        }
    }

    private final void setListeners() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.ll_user_directory).setOnClickListener(this);
            view.findViewById(R.id.ll_create_chat_group).setOnClickListener(this);
        }
    }

    public final BottomSheetCustomCallbacks getBottomSheetCustomCallbacks() {
        return this.bottomSheetCustomCallbacks;
    }

    @Override
    public void onClick(View view) {
        Integer viewId = null;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        }
        if (viewId == null || viewId.intValue() != R.id.ll_user_directory) {
            boolean isCreateChatGroup = false;
            if (viewId != null && viewId.intValue() == R.id.ll_create_chat_group) {
                isCreateChatGroup = true;
            }
            if (isCreateChatGroup) {
                openGroupCreateFragment();
            }
        } else {
            openUserDirectory();
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_chat_options_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        removeListeners();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spot currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        SpotPrefrences preferences;
        Boolean chatEnabled;
        if (currentSpotInfo != null && (preferences = currentSpotInfo.getPreferences()) != null) {
            chatEnabled = preferences.getChat_enabled();
        } else {
            chatEnabled = null;
        }
        // The user directory is hidden only when chat is explicitly disabled
        if (!Boolean.FALSE.equals(chatEnabled)) {
            View userDirectoryView = view.findViewById(R.id.ll_user_directory);
            userDirectoryView.setVisibility(View.VISIBLE);
        } else {
            View userDirectoryView = view.findViewById(R.id.ll_user_directory);
            userDirectoryView.setVisibility(View.GONE);
        }
        if (GarriVikUtils.isGroupCRUDEnabled()) {
            View createChatGroupView = view.findViewById(R.id.ll_create_chat_group);
            createChatGroupView.setVisibility(View.VISIBLE);
        } else {
            View createChatGroupView = view.findViewById(R.id.ll_create_chat_group);
            createChatGroupView.setVisibility(View.GONE);
        }
        GenericSpotThemeImpl.Companion.getInstance(getActivity()).chatOptionsBottomSheet(view);
        setListeners();
    }

    public final void setBottomSheetCustomCallbacks(BottomSheetCustomCallbacks bottomSheetCustomCallbacks) {
        this.bottomSheetCustomCallbacks = bottomSheetCustomCallbacks;
    }
}
