package com.garrivik.milestone.spotbots.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartChatBotActivity;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the full bot list and a filtered copy. Rows, the item count and clicks all read the
 * filtered copy, so positions always refer to filterList.
 */
public class SpotBotListAdapter extends RecyclerView.Adapter<SpotBotListAdapter.BotViewHolder> {

    class BotViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView iconView;
        private SCTextView       nameView;
        private SCTextView       descriptionView;

        BotViewHolder(final View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_bot_icon);
            nameView = itemView.findViewById(R.id.tv_bot_name);
            descriptionView = itemView.findViewById(R.id.tv_bot_desc);

            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Post the clicked bot so that its chat is started.
         *
         * @param view View That's Been Clicked.
         */
        private void onItemClick(@SuppressWarnings("unused") View view) {
            try {
                // Sends the clicked bot and the size of the filtered list. If the holder has no
                // adapter position (-1), the get throws, and the exception is only logged.
                BusProvider.getInstance().post(
                        new StartChatBotActivity(filterList.get(getAdapterPosition()), filterList
                                .size()));
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        void bind(final SpotBotInfo bot) {
            GlideApp.with(iconView.getContext())
                    .load(bot.get_bot().getIcon())
                    .placeholder(R.drawable.group_placeholder)
                    .error(R.drawable.group_placeholder)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(iconView);
            nameView.setText(bot.get_bot().getName());
            // Both branches set the visibility because holders are recycled. A row without a
            // description must not keep a hidden state, or stale text, from an earlier bind.
            if (ObjectHelper.isEmpty(bot.get_bot().getDescription())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setText(bot.get_bot().getDescription());
                descriptionView.setVisibility(View.VISIBLE);
            }
        }
    }

    private List<SpotBotInfo> spotBotInfoList = new ArrayList<>();
    private List<SpotBotInfo> filterList = new ArrayList<>();
    private WeakReference<Context> context;

    public SpotBotListAdapter(final Context context, final List<SpotBotInfo> spotBotInfoList) {
        this.context = new WeakReference<>(context);
        // The caller's list is copied into both lists. Later changes to the caller's list do not
        // reach the adapter until setSpotBotInfoList is called.
        this.spotBotInfoList.clear();
        this.filterList.clear();
        this.spotBotInfoList.addAll(spotBotInfoList);
        this.filterList.addAll(this.spotBotInfoList);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position in the filtered list, so one bot's id changes as the filter
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(filterList);
    }

    /**
     * Set SpotBotList Items.
     *
     * @param spotBotInfoList List Of SpotBots.
     */
    public void setSpotBotInfoList(final List<SpotBotInfo> spotBotInfoList) {
        this.spotBotInfoList.clear();
        this.filterList.clear();
        this.spotBotInfoList.addAll(spotBotInfoList);
        this.filterList.addAll(spotBotInfoList);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BotViewHolder holder, final int position) {
        if (filterList.get(position) != null) {
            holder.bind(filterList.get(position));
        }
    }

    @Override
    public BotViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View viewItem = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_spotbotslist, parent, false);
        return new BotViewHolder(viewItem);
    }

    /**
     * Apply The Filter.
     *
     * @param searchString String Typed In Search View.
     */
    private void applyFilter(final String searchString) {
        try {
            // This runs on the thread started by filter. A new list is built here and handed to
            // the UI thread, which shows it and notifies. A null or empty query restores every bot.
            // Otherwise the match is a case-insensitive substring of the name, e.g. "hr" matches
            // "HR Bot".
            final List<SpotBotInfo> filtered = new ArrayList<>();
            if (ObjectHelper.isEmpty(searchString)) {
                filtered.addAll(spotBotInfoList);
            } else {
                for (final SpotBotInfo bot : spotBotInfoList) {
                    if (bot.get_bot().getName().toLowerCase()
                            .contains(searchString.toLowerCase())) {
                        filtered.add(bot);
                    }
                }
            }
            // The context is held weakly. If it has been collected, the list is built but not
            // shown. A context that is not a BaseActivity throws here, and the exception is only
            // logged.
            if (context != null && context.get() != null) {
                ((BaseActivity) context.get()).runOnUiThread(() -> {
                    filterList = filtered;
                    notifyDataSetChanged();
                });
            }
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Start Applying Filter.
     *
     * @param searchString String Used By The User To Search Bot's.
     */
    public void filter(final String searchString) {
        // Each call starts its own thread, so the search view callback returns without waiting for
        // filtering.
        new Thread(() -> SpotBotListAdapter.this.applyFilter(searchString)).start();
    }

}
