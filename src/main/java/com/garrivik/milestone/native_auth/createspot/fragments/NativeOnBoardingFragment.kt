/*
 * Shows the onboarding choices and sends each tap to the next screen through FragmentUtils. If the
 * fragment arguments carry a tenant URL, onCreate opens the hybrid web login at once, passing that
 * URL under the "loadUrl" key. onViewCreated looks up the views, themes them and sets this
 * fragment as the one click listener for all of them. onDestroyView clears those listeners again,
 * so the lateinit view fields must already be set when removeListeners runs. onClick picks a
 * branch from the id of the tapped view.
 */
package com.garrivik.milestone.native_auth.createspot.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.databinding.NativeOnboardingFragmentBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.native_auth.hybrid.HybridWebLoginFragment
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.scanner.SpotScanningFragment
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextView
import java.util.Locale

/**
 * Onboarding screen offering join, create, sign-in, WSO sign-in and "what is a spot" actions.
 */
class NativeOnBoardingFragment : BaseFragment(), View.OnClickListener {
    /**
     * These fields are bound in onViewCreated. They are lateinit, so reading any of them before
     * then throws.
     */
    private lateinit var joinOrganizationButton: MaterialButton
    private lateinit var createSpotButton: MaterialButton
    private lateinit var signInButton: MaterialButton
    private lateinit var whatIsSpotButton: SCTextView
    /**
     * Set in onCreateView. It is also how the code reaches the WSO sign-in button, which has no
     * field of its own.
     */
    private lateinit var mBinding: NativeOnboardingFragmentBinding
    companion object {
        /**
         * Argument key read in onCreate. A non-null string under this key skips the onboarding
         * choices and goes straight to HybridWebLoginFragment.
         */
        const val TENANT_DOMAIN_URL = "tenant_domain_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key and a stored null both give null here, and in that case nothing is
            // loaded.
            val tenantUrl = it.getString(TENANT_DOMAIN_URL, null)
            tenantUrl?.let {
                val bundle = Bundle()
                bundle.putString("loadUrl", tenantUrl)
                FragmentUtils.getInstance().loadFragment(activity, HybridWebLoginFragment::class.java, bundle, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = NativeOnboardingFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unhooks this fragment from the buttons, so the old views stop calling onClick once the
        // view is torn down.
        removeListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        joinOrganizationButton = view.findViewById(R.id.join_your_organization_button)
        createSpotButton = view.findViewById(R.id.create_spot_button)
        signInButton = view.findViewById(R.id.sign_in_button)
        whatIsSpotButton = view.findViewById(R.id.what_is_a_spot)
        // The labels are upper-cased in code using the device's default locale, so the casing
        // rules follow the user's language.
        joinOrganizationButton.text = getString(R.string.join_a_spot).uppercase(Locale.getDefault())
        createSpotButton.text = getString(R.string.create_your_spot).uppercase(Locale.getDefault())
        // The theme is applied only after the views are bound, because setTheme passes the
        // fragment's current view to the theme helper.
        setupActionBar()
        setTheme()
        setListeners()
    }

    private fun removeListeners() {
        joinOrganizationButton.setOnClickListener(null)
        createSpotButton.setOnClickListener(null)
        signInButton.setOnClickListener(null)
        whatIsSpotButton.setOnClickListener(null)
        mBinding.wsoSignInButton.setOnClickListener(null)
    }

    private fun setListeners() {
        joinOrganizationButton.setOnClickListener(this)
        createSpotButton.setOnClickListener(this)
        signInButton.setOnClickListener(this)
        whatIsSpotButton.setOnClickListener(this)
        mBinding.wsoSignInButton.setOnClickListener(this)
    }

    private fun setTheme() {
        GenericNativeSpotTheme.getInstance(
            activity
        ).onBoardingTheme(view)
    }

    override fun onClick(v: View?) {
        // Every branch hands activity to a helper, so a tap that arrives while the fragment is
        // detached is ignored.
        if (activity == null) return
        when (v?.id) {
            R.id.create_spot_button -> {
                // All branches except WSO sign-in clear the stored custom auth type before moving
                // on.
                PreferenceManager.clearCustomAuthType()
                GarriVikUtils.setRegistrationVerificationUiNavigation("sign_in_new")
                FragmentUtils.getInstance().loadFragment(activity, NativeSignUpFragment::class.java, null, false)
            }
            R.id.sign_in_button -> {
                PreferenceManager.clearCustomAuthType()
                // Plain sign-in differs from create and join in two ways: it does not set the
                // registration navigation marker, and it uses the tag-based replace loader.
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(activity, NativeSignInFragment::class.java, null, false)
            }
            R.id.join_your_organization_button -> {
                PreferenceManager.clearCustomAuthType()
                GarriVikUtils.setRegistrationVerificationUiNavigation("sign_in_new")
                FragmentUtils.getInstance().loadFragment(activity, SpotScanningFragment::class.java, null, true)
            }
            R.id.what_is_a_spot -> {
                PreferenceManager.clearCustomAuthType()
                // The bottom sheet is shown only while a fragment manager exists, because
                // requireFragmentManager throws when there is none.
                if (fragmentManager != null) {
                    val bottomSheetFragment =
                        SpotDescriptionBottomSheetFragment()
                    bottomSheetFragment.show(
                        requireFragmentManager(),
                        SpotDescriptionBottomSheetFragment::class.java.simpleName
                    )
                }
            }
            R.id.wso_sign_in_button -> {
                // WSO sign-in keeps the stored custom auth type. It opens the hybrid login with no
                // URL bundle, unlike the tenant path in onCreate.
                GarriVikUtils.setRegistrationVerificationUiNavigation("sign_in_new")
                FragmentUtils.getInstance().loadFragment(activity, HybridWebLoginFragment::class.java, null, true)
            }
        }
    }
}
