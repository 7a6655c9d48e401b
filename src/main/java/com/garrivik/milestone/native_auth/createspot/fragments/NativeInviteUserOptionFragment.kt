package com.garrivik.milestone.native_auth.createspot.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrivik.R
import com.garrivik.databinding.FragmentNativeInviteUserOptionBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.fragments.ChannelListFragment
import com.garrivik.milestone.inviteuser.InviteUserOptionFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper

/**
 * class acts as a parent to connect invite user screens
 */
class NativeInviteUserOptionFragment : BaseFragment(), View.OnClickListener {

    companion object {
        // argument key telling whether the fragment is loaded for a new native user
        const val IS_NEW_USER = "IS_NEW_USER"
    }

    private lateinit var mBinding: FragmentNativeInviteUserOptionBinding
    private var isNewUser: Boolean = false

    // created spot details
    private var spot: Spot? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, spot stays null and isNewUser stays false.
        arguments?.apply {
            spot = getParcelable("current_channel")
            isNewUser = getBoolean(IS_NEW_USER, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentNativeInviteUserOptionBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreate, so the child receives the isNewUser value already read. A new
        // child is added only when the container does not already hold one.
        if (childFragmentManager.findFragmentById(R.id.child_fragment_container) == null) {
            addInviteUserOptionFragment()
        }

        setTheme()
        setListeners()
        setData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are cleared after super.onDestroyView, while the binding is still referenced.
        removeListeners()
    }

    /**
     * adds invite user option child fragment.
     */
    private fun addInviteUserOptionFragment() {
        val transaction = childFragmentManager.beginTransaction()

        // load invite user option fragment
        val fragment = InviteUserOptionFragment()
        val bundle = Bundle()
        bundle.putBoolean("IS_CHILD_FRAGMENT", true)
        bundle.putBoolean(IS_NEW_USER, isNewUser)

        fragment.arguments = bundle

        transaction.add(R.id.child_fragment_container, fragment)
        // The back stack entry is named after the child's simple class name.
        transaction.addToBackStack(InviteUserOptionFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Back is always consumed and replaced by ChannelListFragment, whatever the child back stack
     * holds.
     */
    public override fun onFragmentBackPressed(): Boolean {
        handleBackPress()
        return true
    }

    /**
     * method responsible to handle back press on toolbar and device back press.
     */
    private fun handleBackPress() {
        FragmentUtils.getInstance().loadFragmentWithTagForReplace(
            activity, ChannelListFragment::class.java, null, false
        )
    }

    /**
     * method responsible to setup action bar, for this UI
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            setupActionBar()
        }
    }

    /**
     * method sets data on views.
     */
    private fun setData() {
        mBinding.header.headerTitle.text = getString(R.string.invite_team_title)
        mBinding.header.headerSubTitle.text =
            String.format(getString(R.string.invite_team_sub_title), spot?.name)
        // The close button is hidden but keeps its layout space, and its click listener is still
        // set.
        mBinding.header.closeButtonLayout.visibility = View.INVISIBLE
    }

    /**
     * method responsible for view theme
     */
    private fun setTheme() {
        // background color
        ColoriseUtil.coloriseBackgroundView(
            mBinding.parentLayout,
            AppTheme.getInstance(context).tertiaryLightColor
        )

        // button color
        mBinding.goToNetworkBtn.setButtonColor(AppTheme.getInstance(context).lightColor)

        // button text color
        mBinding.goToNetworkBtn.setTextColor(AppTheme.getInstance(context).primaryColor)
    }

    /***
     * sets OnClick Listener to views
     */
    private fun setListeners() {
        // header close button click
        mBinding.header.closeButtonLayout.setOnClickListener(this)

        // progress button click
        mBinding.goToNetworkBtn.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                navigateToSpot()
            }
        })
    }

    override fun onClick(view: View?) {
        // The close button and the network button both lead to navigateToSpot.
        when (view?.id) {
            // close button selected
            R.id.close_button_layout -> {
                navigateToSpot()
            }
        }
    }

    /**
     * method removes all click from views.
     */
    private fun removeListeners() {
        // header close button click
        mBinding.header.closeButtonLayout.setOnClickListener(null)

        // progress button click
        mBinding.goToNetworkBtn.setButtonOnClickListener(null)
    }

    /**
     * method responsible to navigate to created channel
     */
    private fun navigateToSpot() {
        val bundle = Bundle()
        // This uses the same key that onCreate reads, so the next screen gets the spot under the
        // name this screen expects.
        bundle.putParcelable("current_channel", spot)

        // launch home screen with selected channel.
        activity?.also {
            // A spot with custom field details opens CompleteProfileFragment first. Otherwise the
            // spot home opens directly. Both receive the same bundle.
            if (ObjectHelper.isEmpty(spot?.customFieldDetails)) {
                FragmentUtils.getInstance().loadSpotHome(it, bundle, false)
            } else {
                FragmentUtils.getInstance().loadFragment(
                    it, CompleteProfileFragment::class.java, bundle, false
                )
            }
        }
    }
}
