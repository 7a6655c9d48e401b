/*
 * Feeds a RecyclerView with web app entries in one of two modes: card mode (isCard) and
 * pinned-tile mode. Card mode has two layouts. By default a header row and a sticky grid/list
 * filter row come before the apps. When ignoreHeader is set, the only possible extra row is a
 * leading search web view, added when webUrl is non-null. Rows show filteredWList, which
 * WebAppFilter fills by narrowing webAppInfoList by name. getItemCount and getItemViewType set
 * presence flags, and setCardValues and editWebAppListAdapter use them to convert between adapter
 * positions and list indexes. Clicks route each app to an in-app browser link, a
 * ThirdPartyWebFragment, a MicroAppsFragment or a home tab, depending on its WebAppInfo flags and
 * type.
 */
package com.garrivik.milestone.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.action_search.views.SearchWebview;
import com.garrivik.milestone.activities.BaseHomeActivity;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.callbacks.TransitionAttachedListener;
import com.garrivik.milestone.fragments.AppMenuSelectorFragment;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.ThirdPartyWebFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.WebAppBundleUtils;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.views.AppsHeaderView;
import com.garrivik.milestone.views.StickyFilterView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.stickyheader.StickyHeaders;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the adapter, the class reports which row is sticky through StickyHeaders, styles
 * that row through ViewSetup, and hands out a name filter through Filterable.
 */
public class WebAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders, StickyHeaders.ViewSetup, Filterable {
    /**
     * These four values only need to differ from one another; getItemViewType returns them and
     * onCreateViewHolder chooses a holder by them. Pinned mode returns the RecyclerView default
     * type instead, which is 0, so it cannot match any of these.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 121212123;
    private static final int ITEM_VIEW_TYPE_HEADER = 121212121;
    private static final int ITEM_VIEW_TYPE_STICKY = 121212122;
    private static final int ITEM_VIEW_TYPE_WEBVIEW = 121212124;
    /**
     * Full unfiltered source list. Filter work copies it on a background thread, so both that copy
     * and setWebAppListAdapter hold this list's own monitor while touching it.
     */
    private List<WebAppInfo> webAppInfoList = new ArrayList<>();
    private Context context;

    /**
     * True once a header row at position 0 is counted; set by getItemCount and getItemViewType in
     * card mode without ignoreHeader.
     */
    private boolean isHeaderPresent = false;
    /**
     * True once the sticky filter row at position 1 is counted; set the same way as
     * isHeaderPresent.
     */
    private boolean isStickyFilterPresent = false;
    /**
     * True when a search web view row occupies position 0; only possible when ignoreHeader is set
     * and webUrl is non-null.
     */
    private boolean isWebHeaderPresent = false;
    /**
     * Height in pixels given to each pinned tile, half the display width: on a 1080 px wide
     * display, 540.
     */
    private int viewHeight;
    private boolean isCard;
    private TransitionAttachedListener mTransitionAttachedListener;
    private OnWebAppItemClickListener mOnWebAppItemClickListener;
    /**
     * In card mode, replaces the header and sticky rows with the optional web view row.
     */
    private boolean ignoreHeader;
    /**
     * Source for the search web view row; null means that row is not shown.
     */
    private String webUrl;

    /**
     * Receives the raw URL of card-mode apps flagged isInAppBrowserTab; without it such clicks
     * only log a warning.
     */
    public interface OnWebAppItemClickListener {
        void openInAppBrowserLink(String url);
    }

    public void setOnWebAppItemClickListener(OnWebAppItemClickListener webAppItemClickListener) {
        this.mOnWebAppItemClickListener = webAppItemClickListener;
    }

    /**
     * Ids follow the row position, so they shift whenever filtering or replacement changes the
     * list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Card-mode constructor with an optional web view row. No TransitionAttachedListener is set
     * here, so search, grid/list and sticky-header callbacks have no receiver. Both lists receive
     * their own copy of the caller's elements, so later adds or removes on the caller's list do
     * not reach the adapter.
     */
    public WebAppListAdapter(Context context, List<WebAppInfo> webAppInfoList, boolean isCard, boolean ignoreHeader, String webUrl) {
        this.context = context;
        viewHeight = DeviceDimensionsHelper.getDisplayWidth(context) / 2;
        this.isCard = isCard;
        this.ignoreHeader = ignoreHeader;
        this.webUrl = webUrl;
        // The field already starts false. It is set to true later through getItemCount or
        // getItemViewType.
        if (webUrl == null) this.isWebHeaderPresent = false;
        this.webAppInfoList.clear();
        this.webAppInfoList.addAll(webAppInfoList);
        filteredWList.clear();
        filteredWList.addAll(webAppInfoList);
    }

    /**
     * Constructor that leaves ignoreHeader false and webUrl null, so in card mode it gets the
     * header and sticky rows. It wires the transition listener used by search, grid/list switching
     * and sticky-header setup.
     */
    public WebAppListAdapter(Context context, List<WebAppInfo> webAppInfoList, boolean isCard, TransitionAttachedListener transitionAttachedInterface) {
        this.context = context;
        viewHeight = DeviceDimensionsHelper.getDisplayWidth(context) / 2;
        this.webAppInfoList.clear();
        this.webAppInfoList.addAll(webAppInfoList);
        filteredWList.clear();
        filteredWList.addAll(webAppInfoList);
        this.isCard = isCard;
        this.mTransitionAttachedListener = transitionAttachedInterface;
    }

    /**
     * Declared after the constructors, but its initializer still runs before either constructor
     * body, so the constructors can clear and fill it.
     */
    private List<WebAppInfo> filteredWList = new ArrayList<>();

    /**
     * Partial rebind. Each APP_COUNT_PAYLOAD aimed at an AppViewHolder refreshes only the unread
     * badge; other payloads and other holders are left as they are. An empty payload list falls
     * back to super, which performs the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (holder instanceof AppViewHolder) {
                    if (payload.equals("APP_COUNT_PAYLOAD")) {
                        // The count is read fresh from preferences for the current channel, not
                        // from the WebAppInfo, so the badge follows the stored value.
                        String unreadCount = PreferenceManager.getUnreadCount(PreferenceManager.getChannelDBId());
                        // The string "0" hides the badge; any other value is shown as its text.
                        if (unreadCount.equalsIgnoreCase("0")) {
                            ((AppViewHolder) holder).appCount.setVisibility(View.GONE);
                        } else {
                            ((AppViewHolder) holder).appCount.setVisibility(View.VISIBLE);
                            ((AppViewHolder) holder).appCount.setText(unreadCount);
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Counts the extra rows as well as the apps and records which extra rows exist. Card mode with
     * ignoreHeader adds 1 only when webUrl is set: 5 apps give 6 rows. Card mode otherwise always
     * adds the header and sticky rows: 5 apps give 7. Pinned mode counts only apps: 5 apps give 5.
     */
    @Override
    public int getItemCount() {
        if (isCard) {
            int extra = 0;
            if (ignoreHeader) {
                isWebHeaderPresent = webUrl != null;
                if (isWebHeaderPresent) {
                    extra += 1;
                }
                return filteredWList == null ? extra : (extra + filteredWList.size());
            }
            // Header mode sets both flags unconditionally, so the two checks below each add one.
            isHeaderPresent = true;
            isStickyFilterPresent = true;
            if (isHeaderPresent) {
                extra += 1;
            }
            if (isStickyFilterPresent) {
                extra += 1;
            }
            return filteredWList == null ? extra : (extra + filteredWList.size());
        }
        return filteredWList == null ? 0 : filteredWList.size();

    }

    /**
     * The header flags are set here, as a side effect of RecyclerView asking for a row's type,
     * and also by getItemCount, so setCardValues and editWebAppListAdapter count those rows once
     * the row count has been asked for.
     */
    @Override
    public int getItemViewType(int position) {
        if (isCard) {
            if (ignoreHeader) {
                // The web view row can only be position 0; every later position in this layout is
                // an app row.
                if (webUrl != null && position == 0) {
                    isWebHeaderPresent = true;
                    return ITEM_VIEW_TYPE_WEBVIEW;
                }
                return ITEM_VIEW_TYPE_ITEM;
            }
            // In header mode position 0 is the header, position 1 is the sticky filter and
            // positions 2 onward are apps.
            if (isHeader(position)) {
                isHeaderPresent = true;
                return ITEM_VIEW_TYPE_HEADER;
            }
            if (position == 1) {
                isStickyFilterPresent = true;
                return ITEM_VIEW_TYPE_STICKY;
            }
            return ITEM_VIEW_TYPE_ITEM;
        } else {
            // Pinned mode uses the default type for every row, so onCreateViewHolder ignores
            // viewType there.
            return super.getItemViewType(position);
        }

    }

    /**
     * Goes through getItemViewType, so asking also refreshes the header flags. It is true only for
     * position 1 in card mode without ignoreHeader.
     */
    @Override
    public boolean isStickyHeader(int position) {
        return getItemViewType(position) == ITEM_VIEW_TYPE_STICKY;
    }

    /**
     * True only for position 0 when in card mode, ignoreHeader is set and webUrl is non-null; like
     * isStickyHeader it also sets a flag as a side effect.
     */
    public boolean isWebViewType(int position) {
        return getItemViewType(position) == ITEM_VIEW_TYPE_WEBVIEW;
    }

    /**
     * Checks only the position, not the mode, so callers must combine it with isCard and
     * ignoreHeader themselves.
     */
    public boolean isHeader(int position) {
        return (position == 0);
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isCard) {
            if (ignoreHeader) {
                if (viewType == ITEM_VIEW_TYPE_WEBVIEW) {
                    // The web view and header views are built in code with no attribute set, not
                    // inflated from XML.
                    SearchWebview searchWebView = new SearchWebview(parent.getContext(), null);
                    return new SearchWebViewHolder(searchWebView);
                }
                if (PreferenceManager.isGridType()) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_app_card_view, parent, false);
                    return new AppViewHolder(view, true);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_app_list_view, parent, false);
                    return new AppViewHolder(view, false);
                }
            } else {
                if (viewType == ITEM_VIEW_TYPE_HEADER) {
                    AppsHeaderView appsHeaderView = new AppsHeaderView(parent.getContext(), null);
                    return new AppsHeaderViewHolder(appsHeaderView);
                }
                if (viewType == ITEM_VIEW_TYPE_STICKY) {
                    StickyFilterView stickyFilterView = new StickyFilterView(parent.getContext(), null);
                    return new StickyFilterViewHolder(stickyFilterView);
                }
                if (PreferenceManager.isGridType()) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_app_card_view, parent, false);
                    return new AppViewHolder(view, true);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_app_list_view, parent, false);
                    return new AppViewHolder(view, false);
                }
            }

        } else {
            // Pinned mode has a single row type and layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_app_card, parent, false);
            return new PinnedAppViewHolder(view);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PinnedAppViewHolder) {
            setValues(position, ((PinnedAppViewHolder) holder));
        } else if (holder instanceof AppViewHolder) {
            // In header mode, positions 0 and 1 are left unbound when reached with an
            // AppViewHolder, so no app data is written into them.
            if (!ignoreHeader && (isHeader(position) || isStickyHeader(position)))
                return;
            // setCardValues takes its position from the holder itself and removes the extra rows
            // from it.
            setCardValues(((AppViewHolder) holder));
        } else if (holder instanceof SearchWebViewHolder) {
            setWebCardValues(((SearchWebViewHolder) holder));
        } else if (holder instanceof AppsHeaderViewHolder) {
            AppsHeaderViewHolder nitHolder = (AppsHeaderViewHolder) holder;
            // The header shows the spot name currently held in SpotHomeUtilsMemoryCache, and its
            // search button forwards to onSearchClick.
            TextView spotName = nitHolder.appsHeaderView.findViewById(R.id.spot_name);
            spotName.setText(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotName());
            MaterialButton mbSearch = nitHolder.appsHeaderView.findViewById(R.id.btn_search);
            mbSearch.setOnClickListener(this::onSearchClick);
        } else if (holder instanceof StickyFilterViewHolder) {
            StickyFilterViewHolder nitHolder = (StickyFilterViewHolder) holder;
            // Both checkboxes mirror the one grid preference, so each bind leaves exactly one
            // checked.
            final CheckBox cardBtn = nitHolder.stickyFilterView.findViewById(R.id.cardBtn);
            cardBtn.setChecked(PreferenceManager.isGridType());
            cardBtn.setOnClickListener(view -> onGridClick(cardBtn, view));
            final CheckBox listBtn = nitHolder.stickyFilterView.findViewById(R.id.listBtn);
            listBtn.setChecked(!PreferenceManager.isGridType());
            listBtn.setOnClickListener(view -> onListClick(listBtn, view));
        }
    }

    /**
     * Chooses the header's look once, when the holder is created, from whether filteredWList has
     * any entries. With entries, the search button is shown and the container is 100 dp tall; with
     * none, the button is hidden and the container is 46 dp with another background. As a
     * non-static inner class it reads the adapter's current filteredWList.
     */
    private class AppsHeaderViewHolder extends RecyclerView.ViewHolder {
        AppsHeaderView appsHeaderView;

        public AppsHeaderViewHolder(AppsHeaderView appsHeaderView) {
            super(appsHeaderView);
            this.appsHeaderView = appsHeaderView;
            View headerContainer = appsHeaderView.findViewById(R.id.header_container);
            if (filteredWList.size() > 0) {
                appsHeaderView.findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
                headerContainer.setBackgroundResource(R.drawable.apps_header_bg);
                // The height is only changed when the container already has layout params.
                if (headerContainer.getLayoutParams() != null) {
                    headerContainer.getLayoutParams().height = GarriVikUtils.convertDpToPixel(100, headerContainer.getContext());
                    headerContainer.requestLayout();
                }
            } else {
                appsHeaderView.findViewById(R.id.btn_search).setVisibility(View.GONE);
                headerContainer.setBackgroundResource(R.drawable.apps_header_bg_without_search);
                if (headerContainer.getLayoutParams() != null) {
                    headerContainer.getLayoutParams().height = GarriVikUtils.convertDpToPixel(46, headerContainer.getContext());
                    headerContainer.requestLayout();
                }
            }
        }
    }


    private class StickyFilterViewHolder extends RecyclerView.ViewHolder {
        StickyFilterView stickyFilterView;

        public StickyFilterViewHolder(StickyFilterView stickyFilterView) {
            super(stickyFilterView);
            this.stickyFilterView = stickyFilterView;
        }
    }

    /**
     * Holder for card-mode app rows in either layout. Theme colours are applied once at creation,
     * and the overflow selector is made visible here and again on every bind.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        ViewGroup baseLayout;
        SCTextView appName;
        SCTextView appDesc;
        ImageView appIcon;
        SCTextView appCount;
        ImageView menuSelector;
        boolean gridType;


        public AppViewHolder(View itemView, boolean isGrid) {
            super(itemView);
            baseLayout = itemView.findViewById(R.id.base_layout);
            appName = itemView.findViewById(R.id.app_name);
            appDesc = itemView.findViewById(R.id.app_desc);
            appIcon = itemView.findViewById(R.id.app_icon);
            appCount = itemView.findViewById(R.id.app_count);
            menuSelector = itemView.findViewById(R.id.menu_selector);
            menuSelector.setVisibility(View.VISIBLE);
            this.gridType = isGrid;
            ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getDarkTextColor());
            ColoriseUtil.coloriseText(appDesc,
                    AppTheme.getInstance(appDesc.getContext()).getLightGreyTextColor());
            ColoriseUtil.coloriseText(appCount, AppTheme.getInstance(appCount.getContext()).getLightColor());
            ColoriseUtil.coloriseBackgroundView(baseLayout,
                    AppTheme.getInstance(baseLayout.getContext()).getLightColor());
            ColoriseUtil.coloriseImageView(menuSelector,
                    AppTheme.getInstance(menuSelector.getContext()).getGreyTextColor());
        }

    }

    /**
     * Holder for pinned tiles. The base layout height is fixed to viewHeight at creation, so every
     * tile is half the display width tall.
     */
    class PinnedAppViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout baseLayout;
        SCTextView appName;
        SCTextView appDesc;
        ImageView appIcon;
        ImageView pinIcon;

        public PinnedAppViewHolder(View itemView) {
            super(itemView);
            baseLayout = itemView.findViewById(R.id.base_layout);
            baseLayout.getLayoutParams().height = viewHeight;
            appName = itemView.findViewById(R.id.app_name);
            appDesc = itemView.findViewById(R.id.app_desc);
            appIcon = itemView.findViewById(R.id.app_icon);
            pinIcon = itemView.findViewById(R.id.micro_app_pin);

            ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getDarkTextColor());
            ColoriseUtil.coloriseText(appDesc,
                    AppTheme.getInstance(appDesc.getContext()).getLightGreyTextColor());
            ColoriseUtil.coloriseBackgroundView(baseLayout,
                    AppTheme.getInstance(baseLayout.getContext()).getLightColor());
        }

    }

    private class SearchWebViewHolder extends RecyclerView.ViewHolder {

        SearchWebview searchWebView;

        public SearchWebViewHolder(SearchWebview searchWebview) {
            super(searchWebview);
            searchWebView = searchWebview;

        }
    }

    /**
     * Builds the per-app popup anchored to the pin icon and aligned to its end. Install is shown
     * only when isFirstUpdate is true and clear-cache only when it is false, so exactly one of
     * them appears. Update visibility is decided separately by needToShowUpdateButton.
     */
    private void showAppPopupMenu(PinnedAppViewHolder holder, WebAppInfo appInfo, View view) {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuListView);
        PopupMenu popupMenu = new PopupMenu(wrapper, holder.pinIcon, Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.menu_clear_cache, popupMenu.getMenu());
        MenuItem install = popupMenu.getMenu().findItem(R.id.app_install);
        MenuItem update = popupMenu.getMenu().findItem(R.id.app_update);
        MenuItem clearCache = popupMenu.getMenu().findItem(R.id.clear_cache);
        install.setVisible(WebAppBundleUtils.Companion.isFirstUpdate(appInfo.getUrl()));
        clearCache.setVisible(!WebAppBundleUtils.Companion.isFirstUpdate(appInfo.getUrl()));
        update.setVisible(WebAppBundleUtils.Companion.needToShowUpdateButton(context.getApplicationContext(), appInfo.getUrl()));

        // Each menu choice is handled for the app this popup was built for.
        popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(appInfo, item));
        popupMenu.show();
    }

    /**
     * The tap on a pinned tile's body is launched with the NORMAL_LAUNCH type.
     */
    private void onNormalLaunchClick(WebAppInfo webAppInfo, View view) {
        launchWebApp(webAppInfo, "NORMAL_LAUNCH");
    }


    /**
     * Returns true for every item, so the popup treats each click as handled. Clear cache deletes
     * the stored bundle without launching anything; install and update launch the app with
     * INSTALL_APP or UPDATE_APP as the launch type.
     */
    private boolean handleMenuItem(WebAppInfo appInfo, MenuItem item) {
        if (item.getItemId() == R.id.clear_cache) {
            SCLogsManager.getSCLogger().logInfo(appInfo.getName() + " - Clearing the App Cache");
            WebAppBundleUtils.Companion.deleteAppBundle(context.getApplicationContext(), appInfo.getUrl());
        } else if (item.getItemId() == R.id.app_install) {
            SCLogsManager.getSCLogger().logInfo(appInfo.getName() + " - App Install Clicked");
            launchWebApp(appInfo, "INSTALL_APP");
        } else if (item.getItemId() == R.id.app_update) {
            SCLogsManager.getSCLogger().logInfo(appInfo.getName() + " - App Update Clicked");
            launchWebApp(appInfo, "UPDATE_APP");
        }
        return true;
    }


    /**
     * Binds a pinned tile. The adapter position is used directly as the list index, because pinned
     * mode has no extra rows.
     */
    private void setValues(int position, PinnedAppViewHolder holder) {
        WebAppInfo webAppInfo = filteredWList.get(position);
        holder.appName.setText(webAppInfo.getName());
        holder.appDesc.setText(webAppInfo.getDescription());
        holder.appDesc.setSelected(true);
        // The pin icon appears only for local web apps that are neither in-app browser tabs nor
        // standalone; all others hide it, so they get no popup menu.
        if (WebAppBundleUtils.Companion.isLocalWebApp(webAppInfo.getUrl())) {
            holder.pinIcon.setVisibility((webAppInfo.isInAppBrowserTab() || webAppInfo.isStandalone()) ? View.GONE : View.VISIBLE);
        } else {
            holder.pinIcon.setVisibility(View.GONE);
        }
        // Icon precedence is the theme icon, drawn on a tinted circle with a colour filter, then
        // the plain icon, then nothing. The lower branches clear the background and colour filter
        // because a recycled holder may still carry the tint from a themed app.
        if (webAppInfo.getTheme_icon() != null && !webAppInfo.getTheme_icon().isEmpty()) {
            holder.appIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_background, null));
            GlideUtils.loadImage(webAppInfo.getTheme_icon(), holder.appIcon);
            ColoriseUtil.coloriseShapeDrawable(holder.appIcon, AppTheme.getInstance(holder.appIcon.getContext()).getSecondaryColor(), AppTheme.getInstance(holder.appIcon.getContext()).getSecondaryColor(), 0);
            holder.appIcon.setColorFilter(AppTheme.getInstance(holder.appIcon.getContext()).getPrimaryDarkColor());

        } else if (webAppInfo.getIcon() != null && !ObjectHelper.isEmpty(webAppInfo.getIcon())) {
            holder.appIcon.setBackground(null);
            holder.appIcon.clearColorFilter();
            GlideUtils.loadImage(webAppInfo.getIcon(), holder.appIcon);
        } else {
            holder.appIcon.setBackground(null);
            holder.appIcon.clearColorFilter();
            holder.appIcon.setImageDrawable(null);
        }
        // Listeners are replaced on each bind so that they capture this row's WebAppInfo and not
        // the one the holder showed before.
        holder.pinIcon.setOnClickListener(view -> showAppPopupMenu(holder, webAppInfo, view));
        holder.baseLayout.setOnClickListener(view -> onNormalLaunchClick(webAppInfo, view));
    }

    @SuppressLint("SetTextI18n")
    private void setCardValues(AppViewHolder appViewHolder) {
        int position = appViewHolder.getAdapterPosition();
        if (isHeaderPresent)
            position -= 1;
        if (isStickyFilterPresent)
            position -= 1;
        if (isWebHeaderPresent)
            position -= 1;
        appViewHolder.appName.setText(filteredWList.get(position).getName());
        // Grid cards hide the description; list rows show it and select it so the text view can
        // scroll it.
        if (appViewHolder.gridType) {
            appViewHolder.appDesc.setVisibility(View.GONE);
        } else {
            appViewHolder.appDesc.setVisibility(View.VISIBLE);
            appViewHolder.appDesc.setText(filteredWList.get(position).getDescription());
            appViewHolder.appDesc.setSelected(true);
        }
        // The entry named "Chats" gets the chat icon and the unread badge from preferences, and
        // the badge is hidden for "0". Every other entry has its badge hidden.
        if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Chats")) {
            GlideUtils.loadImage(ResourcesCompat.getDrawable(appViewHolder.appIcon.getResources(), R.drawable.chat_grid, null), appViewHolder.appIcon);
            String unreadCount = PreferenceManager.getUnreadCount(PreferenceManager.getChannelDBId());
            appViewHolder.appCount.setText(unreadCount);
            if (appViewHolder.appCount.getText().toString().equalsIgnoreCase("0")) {
                appViewHolder.appCount.setVisibility(View.GONE);
            } else {
                appViewHolder.appCount.setVisibility(View.VISIBLE);
            }
        } else {
            appViewHolder.appCount.setVisibility(View.GONE);
        }
        // Same icon precedence as pinned tiles, with theme-icon tinting taken from th_primary.
        // When an entry has neither icon, built-in drawables are chosen by name: "Activity" or
        // "Feed", then "Chats", "Groups" or "Bots". Names matching none of these are left with the
        // background and filter cleared.
        if (filteredWList.get(position).getTheme_icon() != null && !filteredWList.get(position).getTheme_icon().isEmpty()) {
            appViewHolder.appIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_background, null));
            GlideUtils.loadImage(filteredWList.get(position).getTheme_icon(), appViewHolder.appIcon);
            ColoriseUtil.coloriseShapeDrawable(appViewHolder.appIcon, ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), 0);
            appViewHolder.appIcon.setColorFilter(AppTheme.getInstance(appViewHolder.appIcon.getContext()).getWhiteTextColor());
        } else if (filteredWList.get(position).getIcon() != null && !ObjectHelper.isEmpty(filteredWList.get(position).getIcon())) {
            appViewHolder.appIcon.setBackground(null);
            appViewHolder.appIcon.clearColorFilter();
            GlideUtils.loadImage(filteredWList.get(position).getIcon(), appViewHolder.appIcon);
        } else {
            appViewHolder.appIcon.setBackground(null);
            appViewHolder.appIcon.clearColorFilter();
            if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Activity") || ObjectHelper.isSame(filteredWList.get(position).getName(), "Feed")) {
                appViewHolder.appIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_background, null));
                GlideUtils.loadImage(ContextCompat.getDrawable(appViewHolder.appIcon.getContext(), R.drawable.activity_grid), appViewHolder.appIcon);
                ColoriseUtil.coloriseShapeDrawable(appViewHolder.appIcon, ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), 0);
                appViewHolder.appIcon.setColorFilter(AppTheme.getInstance(appViewHolder.appIcon.getContext()).getWhiteTextColor());
            }
            if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Chats")) {
                appViewHolder.appIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_background, null));
                GlideUtils.loadImage(ContextCompat.getDrawable(appViewHolder.appIcon.getContext(), R.drawable.chat_grid), appViewHolder.appIcon);
                ColoriseUtil.coloriseShapeDrawable(appViewHolder.appIcon, ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), 0);
                appViewHolder.appIcon.setColorFilter(AppTheme.getInstance(appViewHolder.appIcon.getContext()).getWhiteTextColor());
            } else if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Groups")) {
                appViewHolder.appIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_background, null));
                GlideUtils.loadImage(ContextCompat.getDrawable(appViewHolder.appIcon.getContext(), R.drawable.group_grid), appViewHolder.appIcon);
                ColoriseUtil.coloriseShapeDrawable(appViewHolder.appIcon, ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), 0);
                appViewHolder.appIcon.setColorFilter(AppTheme.getInstance(appViewHolder.appIcon.getContext()).getWhiteTextColor());
            } else if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Bots")) {
                appViewHolder.appIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circle_background, null));
                GlideUtils.loadImage(ContextCompat.getDrawable(appViewHolder.appIcon.getContext(), R.drawable.bots_grid), appViewHolder.appIcon);
                ColoriseUtil.coloriseShapeDrawable(appViewHolder.appIcon, ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), ContextCompat.getColor(appViewHolder.appIcon.getContext(), R.color.th_primary), 0);
                appViewHolder.appIcon.setColorFilter(AppTheme.getInstance(appViewHolder.appIcon.getContext()).getWhiteTextColor());
            }
        }
        // The click handler gets the list index, not the adapter position, because onAppItemClick
        // indexes filteredWList directly.
        final int itemPosition = position;
        appViewHolder.baseLayout.setOnClickListener(view -> onAppItemClick(appViewHolder, itemPosition, view));
        appViewHolder.menuSelector.setVisibility(View.VISIBLE);
        appViewHolder.menuSelector.setOnClickListener(view -> onMenuSelectorClick(view));
    }

    /**
     * When ObjectHelper.isEmpty reports webUrl as empty, the row shows a shimmer placeholder
     * instead of loading the URL.
     */
    private void setWebCardValues(SearchWebViewHolder holder) {
        if (ObjectHelper.isEmpty(webUrl)) {
            holder.searchWebView.setShimmer();
        } else {
            holder.searchWebView.setCardValue(webUrl);
        }
    }

    /**
     * Search only works when a TransitionAttachedListener was supplied, which only the second
     * constructor does.
     */
    private void onSearchClick(View view) {
        if (mTransitionAttachedListener != null) {
            mTransitionAttachedListener.openSearchFragment();
        }
    }

    /**
     * Stores the grid preference and asks the listener to switch with false; onListClick passes
     * true. Only the clicked box is checked here; the other box is updated the next time the
     * sticky row is bound.
     */
    private void onGridClick(CheckBox cardBtn, View view) {
        cardBtn.setChecked(true);
        PreferenceManager.setGridType(true);
        if (mTransitionAttachedListener != null)
            mTransitionAttachedListener.switchToLayoutList(false);
    }

    private void onListClick(CheckBox listBtn, View view) {
        listBtn.setChecked(true);
        PreferenceManager.setGridType(false);
        if (mTransitionAttachedListener != null)
            mTransitionAttachedListener.switchToLayoutList(true);
    }

    @SuppressLint("CheckResult")
    private void onAppItemClick(AppViewHolder appViewHolder, int position, View view) {
        GarriVikUtils.hideKeyboard(appViewHolder.baseLayout);
        WebAppInfo webAppInfo = filteredWList.get(position);
        if (ObjectHelper.isSame(webAppInfo.getType(), "MICROAPPS")) {
            loadTabsAsMicroApps(position);
        } else {
            PreferenceManager.saveWebAppId(webAppInfo.get_id());
            final String appUrl = WebAppUtils.buildWebAppUrl(appViewHolder.baseLayout.getContext(), webAppInfo);
            if (webAppInfo.isInAppBrowserTab()) {
                if (mOnWebAppItemClickListener != null) {
                    mOnWebAppItemClickListener.openInAppBrowserLink(webAppInfo.getUrl());
                } else {
                    SCLogsManager.getSCLogger().logWarn("Listener not attached");
                }
            } else if (webAppInfo.isStandalone()) {
                Bundle bundle = new Bundle();
                bundle.putString("app_name", webAppInfo.getName());
                bundle.putString("app_url", appUrl);
                // The standalone route casts the row view's context to Activity, while the
                // MicroAppsFragment route casts the adapter's context to BaseActivity.
                FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) appViewHolder.baseLayout.getContext(), ThirdPartyWebFragment.class, bundle, true, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("app_id", webAppInfo.get_id());
                bundle.putString("app_name", webAppInfo.getName());
                bundle.putString("app_url", appUrl);
                FragmentUtils.getInstance().loadFragmentWithTagForAdd((BaseActivity) (context), MicroAppsFragment.class, bundle, true, false);
            }
        }
    }

    /**
     * Launches from pinned tiles and their popup. It returns early, with a log entry and a toast,
     * when there is no network. Unlike onAppItemClick, in-app browser apps go through the current
     * fragment of the hosting BaseHomeActivity. MicroAppsFragment also receives the launch type
     * under APP_LAUNCH_TYPE.
     */
    private void launchWebApp(WebAppInfo webAppInfo, String launchApp) {
        if (context == null) return;
        if (!NetworkUtils.isNetworkConnected()) {
            SCLogsManager.getSCLogger().logInfo(webAppInfo.getName() + " - No Internet Connection");
            Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
            return;
        }

        PreferenceManager.saveWebAppId(webAppInfo.get_id());
        final String appUrl = WebAppUtils.buildWebAppUrl(context, webAppInfo);
        if (webAppInfo.isInAppBrowserTab()) {
            // The context must be a BaseHomeActivity for this cast; a null current fragment simply
            // skips opening the tab.
            BaseFragment currentFragment = ((BaseHomeActivity) context).getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.loadChromeCustomTabs(webAppInfo.getUrl());
            }
        } else if (webAppInfo.isStandalone()) {
            Bundle bundle = new Bundle();
            bundle.putString("app_name", webAppInfo.getName());
            bundle.putString("app_url", appUrl);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) context, ThirdPartyWebFragment.class, bundle, true, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("app_id", webAppInfo.get_id());
            bundle.putString("app_name", webAppInfo.getName());
            bundle.putString("app_url", appUrl);
            bundle.putString("APP_LAUNCH_TYPE", launchApp);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd((BaseActivity) context, MicroAppsFragment.class, bundle, true, false);
        }
    }

    /**
     * Opens AppMenuSelectorFragment through the activity's support fragment manager, using the
     * fragment's own tag.
     */
    private void loadAppMenuSelector() {
        AppMenuSelectorFragment selectorFragment = new AppMenuSelectorFragment();
        selectorFragment.show(((BaseActivity) context).getSupportFragmentManager(), selectorFragment.getTag());
    }

    @SuppressLint("RestrictedApi")
    private void loadTabsAsMicroApps(int position) {
        FragmentManager supFragManager = ((BaseActivity) context).getSupportFragmentManager();
        Fragment fragment = null;
        if (supFragManager != null) {
            fragment = supFragManager.findFragmentById(R.id.fragment_container);
        }
        if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Feed")) {
            if (fragment instanceof SpotHomeFragment) {
                ((SpotHomeFragment) fragment).loadFeedTabFragment();
            }
        } else if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Chats")) {
            if (fragment instanceof SpotHomeFragment) {
                ((SpotHomeFragment) fragment).loadChatFragment();
            }
        } else if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Groups")) {
            if (fragment instanceof SpotHomeFragment) {
                ((SpotHomeFragment) fragment).loadGroupFragment();
            }
        } else if (ObjectHelper.isSame(filteredWList.get(position).getName(), "Bots")) {
            if (fragment instanceof SpotHomeFragment) {
                ((SpotHomeFragment) fragment).loadBotFragment();
            }
        }
    }

    /**
     * Every row's selector opens the same menu; the row that was tapped is not passed on.
     */
    private void onMenuSelectorClick(View view) {
        loadAppMenuSelector();
    }

    /**
     * Returns the one shared filter instance, so a new filter request uses the same WebAppFilter
     * as the last.
     */
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Filter that narrows webAppInfoList by name into filteredWList.
     */
    private WebAppFilter mFilter = new WebAppFilter();

    /**
     * Name filter over webAppInfoList. Filter runs performFiltering on a worker thread and
     * publishResults on the main thread. Only publishResults touches filteredWList.
     */
    private class WebAppFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on the name: "ch" keeps "Chats" but
            // not "Groups".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            final List<WebAppInfo> list;
            // The list is copied under its own lock so that setWebAppListAdapter cannot change it
            // during the scan.
            synchronized (webAppInfoList) {
                list = new ArrayList<>(webAppInfoList);
            }

            final int count = list.size();
            final ArrayList<WebAppInfo> nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                if (list.get(i).getName().toLowerCase().contains(filterString.toLowerCase())) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressLint("CheckResult")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                filteredWList.clear();
                filteredWList.addAll((ArrayList<WebAppInfo>) results.values);
                notifyDataSetChanged();
                if (filteredWList.size() == 0) {
                    Toast.makeText(context, context.getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Logger.e(e);
                SCLogsManager.getSCLogger().logError(e);
            }
        }
    }

    /**
     * Adds the same extra-row offset that setCardValues subtracts. For example, position 2 with a
     * header and a sticky filter notifies row 4, but only when filteredWList has more than 2
     * entries. Any action other than APP_COUNT_PAYLOAD does nothing.
     */
    public void editWebAppListAdapter(int position, String action) {
        // The offset comes from the same flags setCardValues subtracts, so both sides agree once
        // the row count has been asked for.
        int head = 0;
        if (isHeaderPresent)
            head += 1;
        if (isStickyFilterPresent)
            head += 1;
        if (isWebHeaderPresent)
            head += 1;
        if (!ObjectHelper.isEmpty(action)) {
            if (action.equalsIgnoreCase("APP_COUNT_PAYLOAD")) {
                if (ObjectHelper.getSize(filteredWList) > position) {
                    notifyItemChanged(position + head, action);
                }
            }
        }

    }

    /**
     * Replaces the data and the mode together, then redraws everything. Any active filter result
     * is discarded, since filteredWList is reset to the full new list. isWebHeaderPresent is set
     * directly from webUrl; the other flags wait for the next getItemCount.
     */
    public void setWebAppListAdapter(List<WebAppInfo> webAppInfoList, boolean isCard, boolean ignoreHeader, String webUrl) {
        synchronized (this.webAppInfoList) {
            this.webAppInfoList.clear();
            this.webAppInfoList.addAll(webAppInfoList);
        }
        filteredWList.clear();
        filteredWList.addAll(webAppInfoList);
        // Recomputed here so pinned tiles created after this call use the current display width.
        viewHeight = DeviceDimensionsHelper.getDisplayWidth(context) / 2;
        this.isCard = isCard;
        this.ignoreHeader = ignoreHeader;
        this.webUrl = webUrl;
        this.isWebHeaderPresent = webUrl != null;
        notifyDataSetChanged();
    }

    @Override
    public void setupStickyHeaderView(View stickyHeader) {
        ViewCompat.setElevation(stickyHeader, 100.0F);
        if (mTransitionAttachedListener != null) {
            mTransitionAttachedListener.setTransition(true);
        }
    }

    @Override
    public void teardownStickyHeaderView(View stickyHeader) {
        // Undoes setupStickyHeaderView: elevation goes back to 0 and the listener is told the
        // transition ended.
        ViewCompat.setElevation(stickyHeader, 0.0F);
        if (mTransitionAttachedListener != null) {
            mTransitionAttachedListener.setTransition(false);
        }
    }
}
