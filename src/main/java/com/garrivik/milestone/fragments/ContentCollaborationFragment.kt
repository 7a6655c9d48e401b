/*
 * Keeps eight switches and a feed-order label in step with the current spot's preferences cached
 * in SpotHomeUtilsMemoryCache, and saves them through a presenter. onViewCreated binds the
 * switches, attaches the presenter and shows the cached values before any listener is set. Every
 * later change is judged by comparing buildPreferences with savedValues: both are nine-entry
 * lists, in the order of switches() followed by the sort string. save builds an
 * UpdateSpotPreferenceRequest and marks the presenter as loading. The result arrives through
 * onSpotUpdated, which copies the sent values into the cache, or through onSpotUpdationFailed,
 * which leaves the cache as it was.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.garrivik.R
import com.garrivik.databinding.FragmentContentCollaborationBinding
import com.garrivik.milestone.UpdateSpotPreferenceRequest
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.SpotGroupPreference
import com.garrivik.milestone.models.SpotPrefrences
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.SCLogsManager

/**
 * The admin's content collaboration settings of the current spot: who may chat, post and like in
 * the activity feed and in groups, whether attachments may be downloaded, and the feed's order.
 * Each switch the admin flips is confirmed in a dialog (ConfirmDialogRunnable, whose index names
 * the switch); the save button is enabled while the switches differ from the spot's preferences.
 */
class ContentCollaborationFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener,
    ContentCollaborationPresenterContract.View {

    /**
     * Set only between onCreateView and onDestroyView; every use goes through a null check, so a
     * callback that comes after the view is gone does nothing.
     */
    private var binding: FragmentContentCollaborationBinding? = null
    /**
     * Outlives the view: it is created once, attached and detached with each view, and dropped
     * only in onDestroy, so its loading state survives a rebuilt view.
     */
    private var presenter: ContentCollaborationPresenterContract.Presenter? = null

    /** The dialog open for the last flipped switch; ConfirmDialogRunnable sets it. */
    var alertDialog: AlertDialog? = null

    // Index 0 to 7 of ConfirmDialogRunnable, in this order.
    lateinit var switchUsersCanChatWithPeers: SwitchCompat
    lateinit var switchActivityFeedForPost: SwitchCompat
    lateinit var switchFeedStyleGroupsForPost: SwitchCompat
    lateinit var switchActivityFeedForLIke: SwitchCompat
    lateinit var switchFeedStyleGroupsForLIke: SwitchCompat
    lateinit var switchActivityFeedForLIkeOnAdmin: SwitchCompat
    lateinit var switchFeedStyleGroupsForLIkeOnAdmin: SwitchCompat
    lateinit var switchAllowDownload: SwitchCompat

    /** The feed order shown and saved: "RECENT" or "UPDATED". */
    private var sortingOrder: String = SORT_RECENT

    /**
     * Setting isChecked in code, as showSavedPreferences does, leaves isPressed false.
     */
    private val switchListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        // Only a flip by the user asks for confirmation; setting the saved values does not.
        if (buttonView.isPressed) {
            // A view that is not one of the eight gives -1 and is ignored.
            val index = switches().indexOf(buttonView)
            if (index >= 0) {
                // !isChecked is the state the switch had before this flip. Posting opens the
                // dialog after this listener returns, not inside it.
                notLeakyHandler.post(ConfirmDialogRunnable(this, index, !isChecked))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = FragmentContentCollaborationBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the lateinit switches stay unset, and switches() would throw if it ran
        // before they are assigned below.
        val b = binding ?: return
        switchUsersCanChatWithPeers = b.switchUsersCanChatWithPeers
        switchActivityFeedForPost = b.switchActivityFeed1
        switchFeedStyleGroupsForPost = b.switchFeedStylegroups1
        switchActivityFeedForLIke = b.switchActivityFeed2
        switchFeedStyleGroupsForLIke = b.switchFeedStylegroups2
        switchActivityFeedForLIkeOnAdmin = b.switchActivityFeed2OnAdmin
        switchFeedStyleGroupsForLIkeOnAdmin = b.switchFeedStylegroups2OnAdmin
        switchAllowDownload = b.switchAllowDownload
        // Only the first view creation makes a presenter; later ones reuse it.
        if (presenter == null) {
            presenter = ContentCollaborationPresenter(SpotApiService.getInstance())
        }
        presenter?.attachView(this)
        // Values are shown before the listener is attached, and onDestroyView removes it, so
        // filling the switches fires nothing.
        showSavedPreferences()
        for (switch in switches()) {
            switch.setOnCheckedChangeListener(switchListener)
        }
        b.layoutFeedSort.setOnClickListener(this)
        b.saveButton.setOnClickListener(this)
        setupActionBar()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.content_collaboration))
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onDestroyView() {
        // The presenter is detached first, so a late save result no longer reaches this view. The
        // dialog is dismissed so it does not outlive the window that opened it.
        presenter?.detachView()
        alertDialog?.dismiss()
        alertDialog = null
        binding?.let { b ->
            for (switch in switches()) {
                switch.setOnCheckedChangeListener(null)
            }
            b.layoutFeedSort.setOnClickListener(null)
            b.saveButton.setOnClickListener(null)
        }
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cleared only here, not in onDestroyView, so a save started before the view was rebuilt
        // is still tracked.
        presenter = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        val b = binding ?: return
        when (v?.id) {
            R.id.layout_feed_sort -> {
                // The feed has two orders; a tap switches to the other one.
                sortingOrder = if (sortingOrder == SORT_RECENT) SORT_UPDATED else SORT_RECENT
                // The label shows the raw order string, the same value that save sends.
                b.tvSortSelected.text = sortingOrder
                enableDisableBtnUI()
            }
            R.id.save_button -> save()
        }
    }

    /**
     * The save button is enabled only while some setting differs from the spot's preferences.
     */
    fun enableDisableBtnUI() {
        val b = binding ?: return
        // Compares the lists entry by entry. With the cache all allowed and RECENT, switching off
        // downloads makes entry 7 false, the lists differ and the button is enabled; switching it
        // back makes them equal again.
        val changed = buildPreferences() != savedValues()
        // A missing presenter counts as not loading. During a save the button stays disabled,
        // whatever has changed.
        b.saveButton.setButtonEnabled(changed && presenter?.isLoading() != true)
    }

    override fun onSpotUpdated(updateSpotPreferenceRequest: UpdateSpotPreferenceRequest) {
        runOnUIThread(Runnable {
            // The saved values become the spot's cached preferences, so the screen and the rest
            // of the app read the new settings.
            val spot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
            val saved = updateSpotPreferenceRequest.getPreferences()
            // With no cached spot or preferences nothing is copied, so savedValues keeps returning
            // its defaults.
            spot?.preferences?.let { prefs ->
                prefs.setOne_1_chat_disabled(saved.getOne_1_chat_disabled())
                prefs.setUgc_enabled(saved.getUgc_enabled())
                prefs.setLike_enabled(saved.getLike_enabled())
                prefs.setComment_enabled(saved.getComment_enabled())
                prefs.setSponsored_like_enabled(saved.getSponsored_like_enabled())
                prefs.setSponsored_comment_enabled(saved.getSponsored_comment_enabled())
                prefs.setAttachment_download_disabled(saved.getAttachment_download_disabled())
                prefs.setPost_sorting_order(saved.getPost_sorting_order())
                prefs.setGroup(saved.getGroup())
            }
            binding?.saveButton?.onStopLoading()
            // The cache now matches the switches, so the comparison finds no change unless a
            // switch moved during the save.
            enableDisableBtnUI()
            context?.let { Toast.makeText(it, R.string.settings_updated, Toast.LENGTH_SHORT).show() }
        })
    }

    override fun onSpotUpdationFailed(error: String?) {
        runOnUIThread(Runnable {
            // The cache is untouched, so the unsaved switches still differ from it and the button
            // can be enabled again for a retry.
            binding?.saveButton?.onStopLoading()
            enableDisableBtnUI()
            context?.let {
                Toast.makeText(it, error ?: it.getString(R.string.settings_updated_failed), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * This order is shared by ConfirmDialogRunnable's index, savedValues and buildPreferences;
     * reordering one without the others pairs switches with the wrong settings. A new list is
     * built on each call, and indexOf matches views by identity.
     */
    private fun switches(): List<SwitchCompat> = listOf(
        switchUsersCanChatWithPeers, switchActivityFeedForPost, switchFeedStyleGroupsForPost,
        switchActivityFeedForLIke, switchFeedStyleGroupsForLIke, switchActivityFeedForLIkeOnAdmin,
        switchFeedStyleGroupsForLIkeOnAdmin, switchAllowDownload
    )

    /**
     * The switch states the spot's preferences stand for, in the order of switches(). A missing
     * preference counts as allowed.
     */
    private fun savedValues(): List<Any> {
        // The chat and download entries are negated because the stored flags say "disabled" while
        // the switches say "allowed". With no cached preferences the result is eight trues and
        // RECENT. The three group entries read prefs.getGroup().
        val prefs: SpotPrefrences? = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo?.preferences
        val group: SpotGroupPreference? = prefs?.getGroup()
        return listOf(
            prefs?.getOne_1_chat_disabled() != true,
            prefs?.getUgc_enabled() != false,
            group?.getUgc_enabled() != false,
            prefs?.getLike_enabled() != false,
            group?.getLike_enabled() != false,
            prefs?.getSponsored_like_enabled() != false,
            group?.getSponsored_like_enabled() != false,
            prefs?.getAttachment_download_disabled() != true,
            prefs?.getPost_sorting_order() ?: SORT_RECENT
        )
    }

    /**
     * Same shape as savedValues, eight Booleans and then the sort string, so the two lists compare
     * with List equality.
     */
    private fun buildPreferences(): List<Any> = switches().map { it.isChecked } + sortingOrder

    private fun showSavedPreferences() {
        val values = savedValues()
        // The casts rely on the layout of savedValues: the first eight entries are Booleans, and
        // the last, index 8, is the sort string.
        switches().forEachIndexed { i, switch -> switch.isChecked = values[i] as Boolean }
        sortingOrder = values.last() as String
        binding?.tvSortSelected?.text = sortingOrder
        enableDisableBtnUI()
    }

    private fun save() {
        val b = binding ?: return
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(requireContext(), R.string.no_internet_conn, Toast.LENGTH_SHORT).show()
            return
        }
        // A second tap during a save is ignored.
        if (presenter?.isLoading() == true) {
            return
        }
        // A null spot leaves owner and ownerId null in the request.
        val spot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        val request = UpdateSpotPreferenceRequest()
        // These are fresh objects, not a copy of the cached preferences, so the request carries
        // only the fields set below.
        val prefs = SpotPrefrences()
        // A like switch also covers comments, as its row says "like and comment".
        prefs.setOne_1_chat_disabled(!switchUsersCanChatWithPeers.isChecked)
        prefs.setUgc_enabled(switchActivityFeedForPost.isChecked)
        prefs.setLike_enabled(switchActivityFeedForLIke.isChecked)
        prefs.setComment_enabled(switchActivityFeedForLIke.isChecked)
        prefs.setSponsored_like_enabled(switchActivityFeedForLIkeOnAdmin.isChecked)
        prefs.setSponsored_comment_enabled(switchActivityFeedForLIkeOnAdmin.isChecked)
        prefs.setAttachment_download_disabled(!switchAllowDownload.isChecked)
        prefs.setPost_sorting_order(sortingOrder)
        val group = SpotGroupPreference()
        // The group switches fill the nested group preferences, pairing like with comment just as
        // the feed switches do.
        group.setUgc_enabled(switchFeedStyleGroupsForPost.isChecked)
        group.setLike_enabled(switchFeedStyleGroupsForLIke.isChecked)
        group.setComment_enabled(switchFeedStyleGroupsForLIke.isChecked)
        group.setSponsored_like_enabled(switchFeedStyleGroupsForLIkeOnAdmin.isChecked)
        group.setSponsored_comment_enabled(switchFeedStyleGroupsForLIkeOnAdmin.isChecked)
        prefs.setGroup(group)
        request.setPreferences(prefs)
        // Both channel fields get the same id, and both owner fields below get the same owner.
        request.set_channel(PreferenceManager.getChannelDBId())
        request.setChannelId(PreferenceManager.getChannelDBId())
        request.set_user(PreferenceManager.getUserId())
        request.set_owner(spot?.owner)
        request.setOwnerId(spot?.owner)
        SCLogsManager.getSCLogger().logInfo("Saving content collaboration settings")
        b.saveButton.onStartLoading()
        (presenter as? ContentCollaborationPresenter)?.setMIsLoading(true)
        presenter?.updateSpotPref(request)
    }

    companion object {
        /**
         * The two feed orders: toggled by the sort row, shown as they are and sent as
         * post_sorting_order. RECENT is also the default when the cache holds none.
         */
        private const val SORT_RECENT = "RECENT"
        private const val SORT_UPDATED = "UPDATED"
    }
}
