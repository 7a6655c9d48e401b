/*
 * RecyclerView adapter that shows quick actions as rows of text and reports each tap to an
 * OnItemClickListener. onCreateViewHolder inflates the row layout, and VHItem finds its text view
 * and tints it with the theme's dark text colour. onBindViewHolder writes the action's name and
 * attaches a click handler that forwards the view, position and item. setQuickActions replaces the
 * rows in place and redraws the whole list.
 */
package com.garrivik.milestone.quick_action.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

public class QuickActionAdapter extends RecyclerView.Adapter {

    List<QuickActions> quickActionsList = new ArrayList<>();
    private final OnItemClickListener listener;

    public QuickActionAdapter(List<QuickActions> recyclerViewItems, OnItemClickListener listener) {
        // The caller's list object is kept, not copied, so a later setQuickActions clears and
        // refills that same list; passing null here makes getItemCount throw until setQuickActions
        // is called.
        this.quickActionsList = recyclerViewItems;
        this.listener = listener;
        notifyDataSetChanged();
    }

    private void dispatchItemClick(int position, QuickActions quickActions, View view) {
        listener.onItemClick(view, position, quickActions);
    }

    @Override
    public int getItemCount() {
        return quickActionsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        VHItem holderItem = (VHItem) holder;
        // The holder's adapter position is read here and captured by the click lambda below, so a
        // tap reports the position as it was when this row was bound.
        final int position = holderItem.getAdapterPosition();
        final QuickActions quickActions = quickActionsList.get(position);
        holderItem.actionName.setText(quickActions.getName());
        holderItem.actionName.setOnClickListener(view -> dispatchItemClick(position, quickActions, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.quick_action_list, parent, false);
        return new VHItem(view);
    }

    /*
     * VH Item for Action List
     * */
    public class VHItem extends RecyclerView.ViewHolder {
        SCTextView actionName;

        VHItem(View itemView) {
            super(itemView);
            actionName = itemView.findViewById(R.id.tv_action);

            // The tint is applied once per holder at creation, so bound rows do not repeat it.
            ColoriseUtil.coloriseText(actionName, AppTheme.getInstance(actionName.getContext()).getDarkTextColor());

        }
    }

    public interface OnItemClickListener {
        /*
         * On Action item clicked
         * */
        void onItemClick(View v, final int pos, QuickActions quickActions);
    }

    public void setQuickActions(List<QuickActions> list) {
        // Clearing and refilling keeps the existing list object; the else branch covers an adapter
        // built with a null list.
        if (quickActionsList != null) {
            quickActionsList.clear();
        } else {
            quickActionsList = new ArrayList<>();
        }
        quickActionsList.addAll(list);
        notifyDataSetChanged();
    }
}
