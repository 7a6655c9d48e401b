/*
 * Bottom sheet that lists the current channel's quick actions and filters them locally by name.
 * onCreateView inflates the layout with a spinner showing, onStart wires the adapter, sheet
 * height, colours and listeners, and onResume registers on the bus and requests the list. The bus
 * event is moved to the UI thread, where it replaces the full list and the adapter contents.
 * Typing filters that full list. Tapping an item dismisses the sheet and opens the search fragment
 * for that action. onPause unregisters from the bus.
 */
package com.garrivik.milestone.quick_action;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.action_search.SearchActionFragment;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.quick_action.adapters.QuickActionAdapter;
import com.garrivik.milestone.quick_action.event.QuickActionEvent;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCEditText;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QuickActionFragment extends BottomSheetDialogFragment implements View.OnClickListener, View.OnTouchListener, QuickActionAdapter.OnItemClickListener {
    RecyclerView recyclerViewActions;
    SCEditText searchEditText;
    ImageView hideDialog;
    /**
     * Full list from the last non-empty event; filter always reads from this list.
     */
    List<QuickActions> quickActionsList = new ArrayList<>();
    /**
     * Reused buffer that is cleared and refilled on each filter pass and then handed to the
     * adapter.
     */
    List<QuickActions> quickActionsListFiltered = new ArrayList<>();
    QuickActionAdapter quickActionAdapter;
    RelativeLayout mainLayout;
    ProgressBar progressBar;
    View rootView;
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing whitespace-only text calls this watcher again from inside setText, so
            // filter runs with the empty string twice.
            String enteredData = searchEditText.getText().toString();
            // Whitespace-only input is cleared
            if (!enteredData.isEmpty() && enteredData.trim().isEmpty())
                searchEditText.setText("");
            QuickActionFragment.this.filter(searchEditText.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; setLayoutHeight later reads the parent that the dialog
        // supplies and casts its params to CoordinatorLayout params.
        rootView = View.inflate(getContext(), R.layout.quick_action, null);
        searchEditText = rootView.findViewById(R.id.et_search_action);
        recyclerViewActions = rootView.findViewById(R.id.rv_quick_actions);
        hideDialog = rootView.findViewById(R.id.iv_down);
        mainLayout = rootView.findViewById(R.id.rl_mainLayout);
        progressBar = rootView.findViewById(R.id.circle_progressBar);
        // Stays visible until a non-empty list arrives, so an empty or null reply leaves the
        // spinner showing.
        progressBar.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position, QuickActions item) {
        loadSearchResultFragment(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so events posted while paused are not
        // delivered to this fragment.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onQuickActionEvent(final QuickActionEvent event) {
        // Events arriving while the fragment is detached are dropped. Otherwise the work moves to
        // the UI thread, because the event arrives on the poster's thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showQuickActions(event));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Asked once registered: the answer comes on the socket's thread and the bus hands it on
        // at once, so one that came before would be lost.
        fetchActionList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter must exist before the text watcher is added, because filter writes to it.
        // Each onStart builds a fresh adapter over the current full list.
        setupRecyclerView(recyclerViewActions);
        setLayoutHeight();
        setUIThemeColor();
        searchEditText.setOnTouchListener(this);
        searchEditText.addTextChangedListener(generalTextWatcher);
        hideDialog.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Index 2 is the right compound drawable and index 0 the left. A tap on either sets a
            // single space, which the watcher clears, so the full list is shown again.
            if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                searchEditText.setText(" ");
                return true;
            } else if (event.getRawX() <= (searchEditText.getCompoundDrawables()[0].getBounds().width())) {
                searchEditText.setText(" ");
                return true;
            }
        }
        // Returning false lets other touches reach the EditText normally.
        return false;
    }

    private void showQuickActions(QuickActionEvent event) {
        if (event != null && event.getQuickActionsList() != null && event.getQuickActionsList().size() > 0) {
            progressBar.setVisibility(View.GONE);
            recyclerViewActions.setVisibility(View.VISIBLE);
            // The adapter gets the new list directly, so any typed filter is only reapplied on the
            // next text change.
            quickActionsList = event.getQuickActionsList();
            quickActionAdapter.setQuickActions(event.getQuickActionsList());
        }
    }

    private void loadSearchResultFragment(QuickActions searchItem) {
        dismiss();
        WebAppInfo webAppInfo = searchItem.getApp();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webAppInfo", webAppInfo);
        bundle.putString("keyword", searchItem.getName());
        bundle.putString("actionURL", searchItem.getUrl());
        FragmentUtils.getInstance().loadFragment(getActivity(), SearchActionFragment.class, bundle, true);
    }

    private void setLayoutHeight() {
        int height = DeviceDimensionsHelper.getDisplayHeight(getContext());
        CoordinatorLayout.LayoutParams parent = (CoordinatorLayout.LayoutParams) ((View) (rootView.getParent()))
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = parent.getBehavior();
        // Integer division happens first, so a 1999px display gives (1999/5)*4 = 399*4 = 1596px,
        // and a 2000px display gives 1600px.
        if (behavior != null && behavior instanceof BottomSheetBehavior)
            ((BottomSheetBehavior) behavior).setPeekHeight((height / 5) * 4);
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        quickActionAdapter = new QuickActionAdapter(quickActionsList, this);
        recyclerView.setAdapter(quickActionAdapter);
    }

    public void fetchActionList() {
        ActionService.getInstance().fetchActionList(PreferenceManager.getChannelDBId());
    }

    /**
     * Case-insensitive substring match on the name: "pay" keeps "Repayment". Empty text copies
     * back the whole list, and any exception is logged rather than thrown.
     */
    public void filter(String text) {
        try {
            quickActionsListFiltered.clear();
            if (TextUtils.isEmpty(text)) {
                quickActionsListFiltered.addAll(quickActionsList);
            } else {
                for (QuickActions quickAction : quickActionsList) {
                    if (quickAction.getName().toLowerCase().contains(text.toLowerCase())) {
                        quickActionsListFiltered.add(quickAction);
                    }
                }
            }
            quickActionAdapter.setQuickActions(quickActionsListFiltered);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    public void setUIThemeColor() {
        // The title and the typed text both take the theme's dark text colour.
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(R.id.tv_quickAction), AppTheme.getInstance(getContext()).getDarkTextColor());
        searchEditText.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
    }

}
