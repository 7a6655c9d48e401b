/*
 * Shows a bottom sheet that lists the usernames passed in its arguments under "username_list",
 * using a NativeUsernameAdapter. Each time the view is created, a new adapter is built and handed
 * the stored click listener. When the view is destroyed, that listener is removed from the
 * adapter. The caller sets the listener with setOnItemClickListener before the sheet's view is
 * created.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.core.user.models.UsernameListData;

import java.util.ArrayList;

public final class NativeUsernameDialog extends BottomSheetDialogFragment {

    private RecyclerView rvUsername;

    /**
     * The listener is handed to the adapter only in onViewCreated. One set later reaches the
     * adapter only when the view is created again.
     */
    private NativeUsernameAdapter.OnItemClickListener onItemClickListener;
    private NativeUsernameAdapter adapter;

    public NativeUsernameDialog() {
    }

    private void initViews(@NonNull View view) {
        rvUsername = view.findViewById(R.id.rv_username);
        // When there are no arguments the list is null, which the adapter handles.
        ArrayList<UsernameListData> usernameList =
                (getArguments() != null) ? getArguments().getParcelableArrayList
                        ("username_list") : null;
        adapter = new NativeUsernameAdapter(usernameList);

        rvUsername.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUsername.setAdapter(adapter);
    }

    /**
     * This detaches the caller's listener when the view is torn down, so the adapter no longer
     * holds it.
     */
    private void removeListeners() {
        adapter.setOnItemClickListener(null);
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public NativeUsernameAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_username_options, container, false);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the superclass tears the view down.
        removeListeners();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view gets a new adapter built from the same arguments, along with the
        // listener currently stored.
        if (getView() != null) {
            initViews(getView());
            setupListeners();
        }
    }

    public void setOnItemClickListener(NativeUsernameAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
