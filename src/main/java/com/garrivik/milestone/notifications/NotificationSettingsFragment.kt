/*
 * Shows a screen of notification settings. It builds the list and themes the views, then asks a
 * NotificationSettingsViewModel for the settings and passes each result from the view model's
 * fetch channel to NotificationSettingsAdapter. Results are read on the IO dispatcher and applied
 * to the views on the main thread. Progress and Error models switch the screen between the list, a
 * spinner and a retry group. The save button sends the adapter's current state to the view model
 * and reports progress and the outcome from a separate update channel. The view model is created
 * in onViewCreated and stopped in onDestroyView, so it lives only as long as the view.
 */
package com.garrivik.milestone.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.R
import com.garrivik.databinding.FragmentNotificationSettingsBinding
import com.garrivik.milestone.adapters.NotificationSettingsAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.extension.isVisible
import com.garrivik.milestone.extension.setGone
import com.garrivik.milestone.extension.setInVisible
import com.garrivik.milestone.extension.setVisible
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ColoriseUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

class NotificationSettingsFragment : BaseFragment(), BackAndTitleOnly {

    private lateinit var mBinding: FragmentNotificationSettingsBinding
    private lateinit var mViewModel: NotificationSettingsViewModel
    private lateinit var notificationSettingsAdapter: NotificationSettingsAdapter
    /**
     * Holds the coroutine that consumes the fetch channel, so fetchData can tell whether a
     * collector is still running.
     */
    private var fetchJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentNotificationSettingsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        // The subtitle is reset to an empty string only in HYBRID auth mode. In every mode, the
        // click listeners are then detached from the bound buttons.
        if (BaseConstants.appAuth.HYBRID == BaseConstants.getAppAuth()) {
            setSubtitle("")
        }
        deRegisterClickListeners()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The view model made for this view leaves the bus and stops its work with the view.
        mViewModel.unRegisterEventBus()
        mViewModel.viewModelScope.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs again on resume so the title and the cleared subtitle come back when the screen
        // returns to the front.
        setupActionBar()
    }

    /**
     * Order matters here. The adapter must exist before fetchData adds rows to it, and mViewModel
     * is lateinit, so initializeViewModel must run before fetchData. The listeners can be
     * registered first because they read mViewModel only when clicked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        initializeViews()
        setTheme()
        registerClickListeners()
        initializeViewModel()
        fetchData()

    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.notification_settings))
        setSubtitle(null)
    }

    private fun fetchData() {
        // While a collector is active, only a new request is sent on IO, and its results arrive
        // through the existing collector, so the channel never gets a second consumer from this
        // method.
        if (fetchJob?.isActive == true) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                mViewModel.getNotificationSettings()
            }
            return
        }
        fetchJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            mViewModel.getNotificationSettings()
            // consumeEach suspends between models, so this coroutine keeps reading until the
            // channel closes or the view lifecycle scope is cancelled.
            mViewModel.notificationSettingFetchChannel.consumeEach { model ->
                withContext(Dispatchers.Main) {
                    when (model) {
                        is NotificationUIModel.Progress -> {
                            // With show = true, the list, save button and background are hidden
                            // and the progress bar is shown; show = false reverses this. In both
                            // cases the failure group is gone.
                            mBinding.notificationSettingsRecyclerView.isVisible(!model.show)
                            mBinding.saveButton.isVisible(!model.show)
                            mBinding.viewBackground.isVisible(!model.show)
                            mBinding.progressBar.isVisible(model.show)
                            mBinding.settingFetchFailedGroup.setGone()
                        }
                        is NotificationUIModel.Error -> {
                            // An error stops any save spinner, hides the content and shows the
                            // retry group together with a short toast.
                            mBinding.saveButton.onStopLoading()
                            mBinding.notificationSettingsRecyclerView.setInVisible()
                            mBinding.saveButton.setInVisible()
                            mBinding.viewBackground.setInVisible()
                            mBinding.settingFetchFailedGroup.setVisible()
                            Toast.makeText(requireContext(), getString(R.string.unable_to_fetch_settings), Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            // Any other model is treated as a settings row and appended to the
                            // adapter.
                            notificationSettingsAdapter.addItem(model)
                        }
                    }
                }
            }
        }
    }

    private fun initializeViewModel() {
        // A new instance is made for each view. onDestroyView cancels its scope, so it is not used
        // again after that.
        mViewModel = NotificationSettingsViewModel()
    }

    private fun initializeViews() {
        // The adapter starts with an empty list, and rows are added as models arrive from the
        // fetch channel.
        notificationSettingsAdapter = NotificationSettingsAdapter(requireContext(), ArrayList())
        mBinding.notificationSettingsRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        mBinding.notificationSettingsRecyclerView.addItemDecoration(
            NotificationSettingsItemDecoration(
                requireContext(), R.drawable.divider_drawable
            )
        )
        mBinding.notificationSettingsRecyclerView.adapter = notificationSettingsAdapter
    }

    private fun registerClickListeners() {

        mBinding.saveButton.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The adapter's current state is sent first. A new coroutine on the fragment's
                // lifecycleScope then reads progress and result models from the update channel,
                // and one is launched on every click.
                mViewModel.saveNotificationSettings(notificationSettingsAdapter.getNotificationSettingsState())
                lifecycleScope.launch(Dispatchers.IO) {
                    mViewModel.notificationSettingUpdateChannel.consumeEach { model ->
                        withContext(Dispatchers.Main) {
                            when (model) {
                                is NotificationUIModel.Progress -> {
                                    // Progress with show = true starts the button's loading state,
                                    // and show = false stops it.
                                    if (model.show)
                                        mBinding.saveButton.onStartLoading()
                                    else
                                        mBinding.saveButton.onStopLoading()
                                }
                                is NotificationUIModel.Update -> {
                                    if (model.success) {
                                        Toast.makeText(requireContext(), getString(R.string.settings_updated), Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(requireContext(), getString(R.string.settings_updated_failed), Toast.LENGTH_SHORT).show()
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }

        })

        mBinding.retryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry runs the fetch again; a new collector is started only if none is running.
                fetchData()
            }
        })
    }

    private fun deRegisterClickListeners() {
        // Passing null detaches the anonymous listeners, which capture this fragment.
        mBinding.saveButton.setButtonOnClickListener(null)
        mBinding.retryButton.setOnClickListener(null)
    }

    private fun setTheme() {
        // Colours come from AppTheme.getInstance for this context. Primary is used for the save
        // and retry buttons and the progress bar, white for the button text, dark for the failure
        // message, and tertiary light behind the list.
        mBinding.saveButton.setButtonColor(AppTheme.getInstance(requireContext()).getPrimaryColor())
        mBinding.saveButton.setTextColor(AppTheme.getInstance(requireContext()).getWhiteTextColor())
        mBinding.viewBackground.setBackgroundColor(AppTheme.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewBackground(
            mBinding.retryButton,
            AppTheme.getInstance(requireContext()).primaryColor
        )
        ColoriseUtil.coloriseText(
            mBinding.retryButton,
            AppTheme.getInstance(requireContext()).whiteTextColor
        )
        ColoriseUtil.coloriseText(
            mBinding.settingsFetchFailedTextView,
            AppTheme.getInstance(requireContext()).darkTextColor
        )
        ColoriseUtil.coloriseProgressDrawable(
            mBinding.progressBar,
            AppTheme.getInstance(requireContext()).primaryColor
        )
    }

}
