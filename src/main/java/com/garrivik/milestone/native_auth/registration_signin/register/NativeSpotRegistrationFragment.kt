/*
 * Shows a native form for joining a spot, where the user signs up by email, by mobile number, or
 * by either with a switch button, depending on the spot's registration type. Arguments supply the
 * spot, any earlier user details and invitation link data. onViewCreated binds the views, wires
 * listeners and fills fields from stored preferences, the signed-in user, those details or the
 * invitation, then sets the field layout. Submitting turns the visible fields into a list of error
 * keys and, when the list is empty, sends a UserCreate to UserService. Results return as Otto bus
 * events: a register event goes to UserRegisterThread, a by-token event routes to the spot home,
 * profile completion or username and password setup, and a failure event shows a dialog or a
 * toast.
 */
package com.garrivik.milestone.native_auth.registration_signin.register

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.attributedtextview.NoUnderlinedClickableSpan
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.deep_linking.BranchParamInfo
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.GroupeRegisterFailedEvent
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.core.user.models.UserRegister
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.events.socketio.OnUserRegisterEvent
import com.garrivik.milestone.fragments.PrivacyPolicyFragment
import com.garrivik.milestone.fragments.TermsOfUseFragment
import com.garrivik.milestone.home.util.SpotLoadingUtil
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.models.SpotPrefrences
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment
import com.garrivik.milestone.native_auth.dialogs.NativeUsernameRegisteredDialog
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.MaterialSpinner
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Subscribe
import java.lang.ref.WeakReference

/**
 * Implements View.OnKeyListener so the root view, made focusable in setupListeners, can send the
 * back key to closeRegistration.
 */
class NativeSpotRegistrationFragment : BaseFragment(), View.OnKeyListener {

    private var countryCodeWatcher: ClearErrorTextWatcher? = null
    private lateinit var btnSubmit: LoadingButton
    private lateinit var ivClose: ImageView
    private lateinit var tvOr: SCTextView
    private lateinit var tvSpotName: SCTextView
    private lateinit var tvSignUpWith: SCTextView
    private lateinit var tietFirstName: SCTextInputEditText
    private lateinit var tietLastName: SCTextInputEditText
    private lateinit var tietEmail: SCTextInputEditText
    private lateinit var tietCountryCode: SCTextInputEditText
    private lateinit var tietMobileNumber: SCTextInputEditText
    private lateinit var msEmailDomain: MaterialSpinner
    private lateinit var tilFirstName: SCTextInputLayout
    private lateinit var tilLastName: SCTextInputLayout
    private lateinit var tilEmail: SCTextInputLayout
    private lateinit var tilCountryCode: SCTextInputLayout
    private lateinit var tilMobileNumber: SCTextInputLayout
    private lateinit var btnSignUpAlt: MaterialButton
    private lateinit var clRoot: ConstraintLayout
    private lateinit var tvMsgUsername: SCTextView
    private lateinit var tvPolicy: SCTextView
    private lateinit var fragmentUtils: FragmentUtils
    /**
     * Read from the "current_channel" argument. Its registration string picks the form mode and
     * its domains feed the email domain spinner. It is public so UserRegisterThread can hand it to
     * SpotLoadingUtil.
     */
    var currentSpot: Spot? = null
    private var isValidSession = false
    /**
     * Details passed in under "extra_user_details". When present, prefillUserData copies the
     * names, and the email only if the spot has no domains.
     */
    private var userRegister: UserRegister? = null
    /**
     * These watchers and countryCodeWatcher are kept in fields so removeListeners can detach the
     * same instances that setupListeners attached. They are null until setupListeners runs.
     */
    private var firstNameWatcher: ClearErrorTextWatcher? = null
    private var lastNameWatcher: ClearErrorTextWatcher? = null
    private var emailWatcher: ClearErrorTextWatcher? = null
    private var mobileWatcher: ClearErrorTextWatcher? = null
    /**
     * Soft input mode of the host window, read in onCreate before it is changed and put back in
     * onDestroy.
     */
    private var originalMode: Int? = null
    private var tvCheckBox: CheckBox? = null
    /**
     * Starts as "+1". initData replaces it with the device's code and falls back to "+1" if that
     * lookup throws. resetMobileEmail writes it back into the country field, and an invitation
     * that carries a mobile number blanks it.
     */
    private var countryCodeString: String? = "+1"
    private var privacy: SCTextView? = null
    private var termOfUse: SCTextView? = null
    private var submitBtn: Button? = null
    /**
     * Link data read from arguments under the class name. When its feature is "invitation", it
     * prefills and locks fields and supplies the invitation code sent with the registration.
     */
    private var branchParamInfo: BranchParamInfo? = null

    /**
     * Chooses where close and back lead from a configured navigation string. Any other value falls
     * back to the spot list when an app token is stored, and to onboarding when none is. Example:
     * "spots_list" opens the list even with no token.
     */
    private fun closeRegistration() {
        when (GarriVikUtils.getRegistrationVerificationUiNavigation()) {
            "sign_in" -> {
                loadSignInPage()
            }
            "sign_in_new" -> {
                loadNewUserSigninPage()
            }
            "spots_list" -> {
                loadChannelListPage()
            }

            else -> {
                if (PreferenceManager.getAppToken() != null && PreferenceManager.getAppToken().length > 0) {
                    loadChannelListPage()
                } else {
                    loadNewUserSigninPage()
                }
            }
        }
    }

    /**
     * Switches to email mode: shows the email field, hides the mobile pair, clears their errors,
     * relabels the texts and moves the username hint under the email field.
     */
    private fun enableEmailLogin() {
        tilCountryCode.visibility = View.GONE
        tilMobileNumber.visibility = View.GONE
        tilEmail.visibility = View.VISIBLE

        tilEmail.error = null
        tilMobileNumber.error = null
        tilCountryCode.error = null

        tilEmail.isErrorEnabled = false
        tilMobileNumber.isErrorEnabled = false
        tilCountryCode.isErrorEnabled = false

        // Mobile mode hides the spinner, so a spot with domains shows it again here. Only true
        // changes the layout: it hides the spinner and stretches the email field to the end
        // guideline. false leaves both untouched.
        if (!ObjectHelper.isEmpty(currentSpot?.domains)) msEmailDomain.visibility = View.VISIBLE
        setDomainUi(ObjectHelper.isEmpty(currentSpot?.domains))

        // No stored app token gives the sign-up texts; with a token the texts offer joining the
        // spot instead.
        if (ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            btnSignUpAlt.setText(R.string.sign_up_with_mobile)
            tvSignUpWith.setText(R.string.sign_up)
        } else {
            btnSignUpAlt.setText(R.string.join_with_mobile)
            tvSignUpWith.setText(R.string.join_spot)
        }

        // The hint was anchored below the mobile fields in mobile mode, and those are now gone, so
        // it is tied to the bottom of the email field.
        ConstraintSet().apply {
            clone(clRoot)
            connect(R.id.tv_msg_username, ConstraintSet.TOP, R.id.til_email, ConstraintSet.BOTTOM)
            applyTo(clRoot)
        }

        // Sets a 40 dp top margin, converted to pixels for the display density, by changing the
        // existing params object in place.
        val params = tilEmail.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = GarriVikUtils.convertDpToPixel(40f, tilEmail.context)
    }

    /**
     * Mirror of enableEmailLogin for mobile mode. It shows the country code and number fields,
     * hides the email field and domain spinner, and anchors the username hint to barrier_username
     * instead of the email field.
     */
    private fun enableMobileLogin() {
        tilCountryCode.visibility = View.VISIBLE
        tilMobileNumber.visibility = View.VISIBLE
        tilEmail.visibility = View.GONE
        msEmailDomain.visibility = View.GONE

        tilEmail.error = null
        tilMobileNumber.error = null
        tilCountryCode.error = null

        tilEmail.isErrorEnabled = false
        tilMobileNumber.isErrorEnabled = false
        tilCountryCode.isErrorEnabled = false

        if (ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            btnSignUpAlt.setText(R.string.sign_up_with_email)
            tvSignUpWith.setText(R.string.sign_up)
        } else {
            btnSignUpAlt.setText(R.string.join_with_email)
            tvSignUpWith.setText(R.string.join_spot)
        }

        ConstraintSet().apply {
            clone(clRoot)
            connect(R.id.tv_msg_username, ConstraintSet.TOP, R.id.barrier_username, ConstraintSet.BOTTOM)
            applyTo(clRoot)
        }

        // Both mobile-mode fields get the same 40 dp top margin so the country code and the number
        // line up.
        var params = tilMobileNumber.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = GarriVikUtils.convertDpToPixel(40f, tilMobileNumber.context)

        params = tilCountryCode.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = GarriVikUtils.convertDpToPixel(40f, tilCountryCode.context)
    }

    /**
     * Called from onCreateView before the theme is chosen from the spot. Missing keys leave
     * currentSpot, userRegister and branchParamInfo null and isValidSession false.
     */
    private fun getBundleData() {
        if (arguments != null) {
            val bundle = arguments
            bundle?.let {
                currentSpot = bundle.getParcelable("current_channel")
                isValidSession =
                    bundle.getBoolean("isValidSession", false)
                userRegister = bundle.getParcelable(
                    "extra_user_details"
                )
                branchParamInfo = bundle.getParcelable(BranchParamInfo::class.java.name)
            }
        }
    }

    private fun getEmailFromForm(): String {
        var email = ObjectHelper.getText(tietEmail)
        if (msEmailDomain.visibility == View.VISIBLE) {
            email = "${tietEmail.text}${msEmailDomain.getSpinner().selectedItem}"
        }
        return email
    }

    /**
     * Falls back to adjust-resize when there is no activity, window or attributes, which is the
     * same mode onCreate then sets, so nothing changes on restore.
     */
    private fun getSoftInputMode(activity: Activity?): Int {
        return if (null != activity && null != activity.window && null != activity.window
                .attributes
        ) {
            activity.window.attributes.softInputMode
        } else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * Must run after initViews. An exception from the country lookup is logged and replaced by
     * "+1".
     */
    private fun initData() {
        try {
            activity?.let { countryCodeString = GarriVikUtils.getCountryCode(it) }
        } catch (e: Exception) {
            countryCodeString = "+1"
            SCLogsManager.getSCLogger().logWarn(e)
        }

        if (countryCodeString != null && !ObjectHelper.isEmpty(countryCodeString)) {
            tietCountryCode.setText(countryCodeString)
        }

        currentSpot?.let {
            tvSpotName.text = it.name
            if (!ObjectHelper.isEmpty(it.domains)) {
                setDomainField(it.domains)
            }
        }

        // A stored app token marks a user who is already signed in, so their stored names and
        // number are put into the form.
        if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            val firstName = PreferenceManager.getFirstName()
            if (!ObjectHelper.isEmpty(firstName)) {
                tietFirstName.setText(firstName)
            }
            val lastName = PreferenceManager.getLastName()
            if (!ObjectHelper.isEmpty(lastName)) {
                tietLastName.setText(lastName)
            }
            // initRegistrationFields runs next, and its resetMobileEmail empties the mobile and
            // email fields again before refilling them from the signed-in user's info.
            val mobileNumber = PreferenceManager.getMobileNumber()
            if (!ObjectHelper.isEmpty(mobileNumber)) {
                // Drops as many leading characters as the country field now holds. For example,
                // "+15551234567" with "+1" in the field gives "5551234567". substring throws if
                // the stored number is shorter than that prefix.
                val mobile_num: String? = mobileNumber.substring(tietCountryCode.length())
                tietMobileNumber.setText(mobile_num)
            }
        }
    }

    /**
     * Applies invitation data only when the feature is "invitation" and the link's channel id
     * matches this spot's id; any other link changes nothing. Invited mobile and email values are
     * locked against editing.
     */
    private fun initDataInviteUser(branchParamInfo: BranchParamInfo) {
        if (ObjectHelper.isSame(
                branchParamInfo.feature,
                "invitation"
            )
        ) {
            if (ObjectHelper.isSame(branchParamInfo.channelId, currentSpot?._id)) {
                if (!ObjectHelper.isEmpty(branchParamInfo.firstName)) {
                    tietFirstName.setText(branchParamInfo.firstName)
                }
                if (!ObjectHelper.isEmpty(branchParamInfo.lastName)) {
                    tietLastName.setText(branchParamInfo.lastName)
                }
                if (!ObjectHelper.isEmpty(branchParamInfo.mobileNumber)) {
                    tietMobileNumber.setText(branchParamInfo.mobileNumber)
                    tietMobileNumber.setEnabled(false)

                    // Clearing the stored string as well keeps later calls to resetMobileEmail
                    // from putting a code back into the hidden field.
                    countryCodeString = ""
                    tietCountryCode.setText("")
                    tilCountryCode.visibility = View.GONE

                    // With the country field gone, the start of the mobile field is pinned to the
                    // start guideline so the field fills the row.
                    var constraintSet: ConstraintSet = ConstraintSet()
                    constraintSet.clone(clRoot)

                    constraintSet.connect(
                        R.id.til_mobile,
                        ConstraintSet.START,
                        R.id.guideline_start,
                        ConstraintSet.START
                    )

                    constraintSet.applyTo(clRoot)
                }
                if (!ObjectHelper.isEmpty(branchParamInfo.email)) {
                    tietEmail.setText(branchParamInfo.email)
                    tietEmail.setEnabled(false)
                    // Hides the domain spinner, so getEmailFromForm reads the invited address
                    // whole and does not append a domain to it.
                    setDomainUi(true)
                }
                // A missing registration type becomes "", which matches no branch. For
                // "EMAIL_MOBILE", the switch button and the "or" text stay only when the
                // invitation carries both an email and a number.
                val reg = currentSpot?.registration ?: ""
                when (reg) {
                    "EMAIL_MOBILE" -> {
                        if (ObjectHelper.isEmpty(branchParamInfo.email) || ObjectHelper.isEmpty(
                                branchParamInfo.mobileNumber
                            )
                        ) {
                            btnSignUpAlt.visibility = View.GONE
                            tvOr.visibility = View.GONE
                        } else {
                            btnSignUpAlt.visibility = View.VISIBLE
                            tvOr.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * "EMAIL_MOBILE" opens in mobile mode when linkType is 1 and in email mode otherwise, with
     * switching allowed. "EMAIL" and "MOBILE" fix one mode and hide the switch. Any other value is
     * only logged and leaves the inflated layout as it is. Each known type ends by resetting the
     * email and mobile inputs.
     */
    private fun initRegistrationFields() {
        when (currentSpot?.registration) {
            "EMAIL_MOBILE" -> {
                if (branchParamInfo != null && branchParamInfo?.linkType == 1) {
                    enableMobileLogin()
                } else {
                    enableEmailLogin()
                }
                tilEmail.error = null
                tilCountryCode.error = null
                tilMobileNumber.error = null

                tilEmail.isErrorEnabled = false
                tilMobileNumber.isErrorEnabled = false
                tilCountryCode.isErrorEnabled = false

                resetMobileEmail()
            }
            "EMAIL" -> {
                enableEmailLogin()
                btnSignUpAlt.visibility = View.GONE
                tvOr.visibility = View.GONE
                resetMobileEmail()
                tilEmail.error = null
                tilEmail.isErrorEnabled = false
            }
            "MOBILE" -> {
                enableMobileLogin()
                resetMobileEmail()
                btnSignUpAlt.visibility = View.GONE
                tvOr.visibility = View.GONE

                tilCountryCode.error = null
                tilMobileNumber.error = null

                tilMobileNumber.isErrorEnabled = false
                tilCountryCode.isErrorEnabled = false
            }
            else -> {
                SCLogsManager.getSCLogger().logWarn(
                    "Unknown registration type found: "
                            + currentSpot?.registration
                )
            }
        }
        // Repeated after the mode is set, so a spot with no domains ends with the spinner hidden
        // and the email field at full width, whichever branch ran.
        setDomainUi(ObjectHelper.isEmpty(currentSpot?.domains))

        // A signed-in user who did not arrive by invitation gets the name fields and the username
        // hint hidden. validateFormData still requires both names to be non-empty, so those hidden
        // fields must already hold the names initData filled from preferences.
        if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken()) && branchParamInfo?.feature != "invitation") {
            tilFirstName.visibility = View.GONE
            tilLastName.visibility = View.GONE
            tvMsgUsername.visibility = View.GONE
        }
    }

    /**
     * Binds every lateinit view. Any method that touches these views must run after this;
     * onViewCreated calls it before listener and data setup.
     */
    private fun initViews(view: View) {
        clRoot = view.findViewById(R.id.cl_root)
        ivClose = view.findViewById(R.id.iv_close)
        tvSpotName = view.findViewById(R.id.tv_spot_name)
        tvSignUpWith = view.findViewById(R.id.tv_sign_up_with)

        tilFirstName = view.findViewById(R.id.til_first_name)
        tietFirstName = view.findViewById(R.id.tiet_first_name)

        tilLastName = view.findViewById(R.id.til_last_name)
        tietLastName = view.findViewById(R.id.tiet_last_name)

        tilEmail = view.findViewById(R.id.til_email)
        tietEmail = view.findViewById(R.id.tiet_email)
        msEmailDomain = view.findViewById(R.id.ms_email_domain)
        msEmailDomain.setTextSize(16)

        tilCountryCode = view.findViewById(R.id.til_country_code)
        tietCountryCode = view.findViewById(R.id.tiet_country_code)

        tilMobileNumber = view.findViewById(R.id.til_mobile)
        tietMobileNumber = view.findViewById(R.id.tiet_mobile)

        tvMsgUsername = view.findViewById(R.id.tv_msg_username)
        btnSubmit = view.findViewById(R.id.btn_submit)

        tvOr = view.findViewById(R.id.tv_or)
        btnSignUpAlt = view.findViewById(R.id.btn_sign_up_alt)
        tvPolicy = view.findViewById(R.id.text_policy)

        tilEmail.error = null
        tilCountryCode.error = null
        tilMobileNumber.error = null

        tilEmail.isErrorEnabled = false
        tilMobileNumber.isErrorEnabled = false
        tilCountryCode.isErrorEnabled = false
    }

    /**
     * Saves the value from GarriVikUtils.getCurrentSSID in preferences, then opens the spot home
     * with the spot under "current_channel".
     */
    private fun loadChannelHomePage() {
        val bundle = Bundle()
        bundle.putParcelable("current_channel", currentSpot)
        PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(activity))
        if (activity != null) {
            fragmentUtils.loadSpotHome(activity, bundle, false)
        }
    }

    /**
     * The host activity must be a BaseActivity for this cast to succeed.
     */
    private fun loadChannelListPage() {
        if (activity != null) {
            (activity as BaseActivity).loadChannelList()
        }
    }

    /**
     * Opens the onboarding fragment, or the sign-in fragment in loadSignInPage below. Neither does
     * anything without an attached activity.
     */
    private fun loadNewUserSigninPage() {
        if (activity != null) {
            FragmentUtils.getInstance().loadFragment(
                activity,
                NativeOnBoardingFragment::class.java, null, false
            )
        }
    }

    private fun loadSignInPage() {
        if (activity != null) {
            FragmentUtils.getInstance().loadFragment(
                activity, NativeSignInFragment::class.java,
                null, false
            )
        }
    }

    /**
     * The email is copied only when the spot has no domains, because with domains the field
     * expects just the part before the @.
     */
    private fun prefillUserData() {
        val userRegister = userRegister
        if (userRegister != null) {
            tietFirstName.setText(userRegister.firstName)
            tietLastName.setText(userRegister.lastname)
            if (ObjectHelper.isEmpty(currentSpot?.domains)) {
                tietEmail.setText(userRegister.email)
            }
        }
    }

    /**
     * Called from onDestroyView while the views are still bound. It detaches exactly what
     * setupListeners attached.
     */
    private fun removeListeners() {
        ivClose.setOnClickListener(null)
        btnSubmit.setButtonOnClickListener(null)
        btnSignUpAlt.setOnClickListener(null)

        tietFirstName.removeTextChangedListener(firstNameWatcher)
        tietLastName.removeTextChangedListener(lastNameWatcher)
        tietEmail.removeTextChangedListener(emailWatcher)
        tietCountryCode.removeTextChangedListener(countryCodeWatcher)
        tietMobileNumber.removeTextChangedListener(mobileWatcher)
    }

    /**
     * Order matters here: inputs are cleared, the country code is restored, values from the
     * signed-in user's info are filled in, and invitation data is applied last, so invited values
     * win over the user's own.
     */
    private fun resetMobileEmail() {
        tilEmail.error = null
        tietEmail.setText("")
        tietCountryCode.setText(countryCodeString)

        tilEmail.error = null
        tilCountryCode.error = null
        tilMobileNumber.error = null

        tietMobileNumber.setText("")

        if (!TextUtils.isEmpty(PreferenceManager.getAppToken())) {
            val userInfo = UserUtil.getInstance().getUserInfo()
            if (userInfo != null) {
                if (userInfo.getEmail() != null && userInfo.getEmail().length > 0) {
                    tietEmail.setText(userInfo.getEmail())
                }
                // The user's number is placed as it is and the country field is emptied and
                // hidden, so setUserCreate does not put a code in front of it.
                if (userInfo.getMobileNumber() != null && userInfo.getMobileNumber().length > 0) {
                    tietMobileNumber.setText(userInfo.getMobileNumber())
                    tietCountryCode.setText("")
                    tilCountryCode.visibility = View.GONE
                }
            }
        }

        if (branchParamInfo != null) {
            initDataInviteUser(branchParamInfo!!)
        }
    }

    private fun setDomainField(list: List<String>) {
        if (!ObjectHelper.isEmpty(list)) {
            val domainLength = ObjectHelper.getSize(list)
            val arr = arrayOfNulls<String>(domainLength)
            for (i in 0 until domainLength) {
                arr[i] = "@" + list[i]
            }

            msEmailDomain.setDropDownVisibility(domainLength > 1)
            msEmailDomain.setItems(arr.requireNoNulls())
        }
    }

    /**
     * Callers pass whether the spot's domain list is empty, or true for an invited email.
     */
    private fun setDomainUi(visibility: Boolean) {
        if (visibility) {
            msEmailDomain.visibility = View.GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(clRoot)
            constraintSet.connect(
                R.id.til_email,
                ConstraintSet.END,
                R.id.guideline_end,
                ConstraintSet.END
            )
            constraintSet.applyTo(clRoot)
        }
    }

    /**
     * Finds the privacy policy and terms of use phrases inside the full message and makes each one
     * clickable, bold and in the primary colour. If a phrase is missing from the message, indexOf
     * gives -1 and setSpan throws, so the strings must stay consistent. LinkMovementMethod is what
     * sends taps to the clickable spans.
     */
    private fun setPrivacyPolicyText() {
        val record = getString(R.string.message_privacy_policy)
        val ss = SpannableString(record)

        val startPolicy = ss.indexOf(getString(R.string.privacy_policy))
        val endPolicy = startPolicy + getString(R.string.privacy_policy).length

        val startTermsOfUse = ss.indexOf(getString(R.string.terms_of_use))
        val endTermsOfUse = startTermsOfUse + getString(R.string.terms_of_use).length
        // Opens PrivacyPolicyFragment through FragmentUtils only while an activity is attached.
        val ncsPrivacyPolicy = object : NoUnderlinedClickableSpan() {
            override fun onClick(textView: View) {
                activity?.let {
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForReplace(
                            activity,
                            PrivacyPolicyFragment::class.java, null, true
                        )
                }
                SCLogsManager.getSCLogger().logDebug("Clicked Terms of Use")
            }
        }
        // Opens TermsOfUseFragment the same way as the privacy span above.
        val ncsTermsOfUse = object : NoUnderlinedClickableSpan() {
            override fun onClick(textView: View) {
                activity?.let {
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForReplace(
                            activity,
                            TermsOfUseFragment::class.java, null, true
                        )
                }
                SCLogsManager.getSCLogger().logDebug("Clicked Privacy policy")
            }
        }
        ss.setSpan(ncsPrivacyPolicy, startPolicy + 1, endPolicy, 0)
        ss.setSpan(ncsTermsOfUse, startTermsOfUse, endTermsOfUse - 1, 0)

        ss.setSpan(StyleSpan(android.graphics.Typeface.BOLD), startPolicy, endPolicy, 0)
        ss.setSpan(StyleSpan(android.graphics.Typeface.BOLD), startTermsOfUse, endTermsOfUse, 0)

        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    tvPolicy.context, R.color.th_primary
                )
            ),
            startPolicy, endPolicy, 0
        )

        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    tvPolicy.context, R.color.th_primary
                )
            ),
            startTermsOfUse, endTermsOfUse, 0
        )
        tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        tvPolicy.setText(ss)
    }

    /**
     * Builds the request from the form according to the registration type. The mobile number is
     * the country field text followed by the number, so "+1" and "5551234567" give "+15551234567";
     * it is left unset when the number field is empty. An unknown type sets only the names.
     */
    private fun setUserCreate(spot: Spot?): UserCreate {
        val userCreate = UserCreate()
        when (spot?.registration) {
            "EMAIL_MOBILE" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_EMAIL_MOBILE:")
                userCreate.email = getEmailFromForm()
                if (!ObjectHelper.isEmpty(tietMobileNumber)) {
                    userCreate.mobileNumber =
                        "${tietCountryCode.text}${tietMobileNumber.text}"
                }
            }
            "EMAIL" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_EMAIL:")
                userCreate.email = getEmailFromForm()
            }
            "MOBILE" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_MOBILE:")
                if (!ObjectHelper.isEmpty(tietMobileNumber)) {
                    userCreate.mobileNumber =
                        "${tietCountryCode.text}${tietMobileNumber.text}"
                }
            }
        }
        userCreate.firstName = ObjectHelper.getText(tietFirstName)
        userCreate.lastName = ObjectHelper.getText(tietLastName)
        return userCreate
    }

    /**
     * Wires the close, submit and switch actions, adds the error-clearing watchers and makes the
     * root view take key events for onKey.
     */
    private fun setupListeners() {
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeRegistration()
            }
        })

        // Without a connection, loading stops and a toast is shown. Otherwise the button keeps
        // loading until a validation error or a failure event stops it.
        btnSubmit.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GarriVikUtils.hideKeyboard(btnSubmit)
                if (!NetworkUtils.isNetworkConnected()) {
                    btnSubmit.onStopLoading()
                    Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                } else {
                    btnSubmit.onStartLoading()
                    submitForm()
                }
            }
        })

        btnSignUpAlt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchForm()
            }
        })

        firstNameWatcher = ClearErrorTextWatcher(tilFirstName)
        lastNameWatcher = ClearErrorTextWatcher(tilLastName)
        emailWatcher = ClearErrorTextWatcher(tilEmail)
        countryCodeWatcher = ClearErrorTextWatcher(tilCountryCode)
        mobileWatcher = ClearErrorTextWatcher(tilMobileNumber)

        tietFirstName.addTextChangedListener(firstNameWatcher)
        tietLastName.addTextChangedListener(lastNameWatcher)
        tietEmail.addTextChangedListener(emailWatcher)
        tietCountryCode.addTextChangedListener(countryCodeWatcher)
        tietMobileNumber.addTextChangedListener(mobileWatcher)

        // The root must be focusable in touch mode and hold focus for its key listener to receive
        // the back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(this)
    }

    /**
     * Either sends the registration or shows every error found. A successful send gives no return
     * value; its outcome arrives later as bus events.
     */
    private fun submitForm() {
        val list = validateFormData()
        // An invited mobile number is locked and sent exactly as given, without a country code.
        if (!tietMobileNumber.isEnabled) list.removeAll(listOf("country_code", "phone"))

        if (ObjectHelper.isEmpty(list)) {
            val createUser = setUserCreate(currentSpot)
            createUser._id = PreferenceManager.getUserId()
            var invitationCode: String? = null
            // An invitation code is sent only for a link whose feature is exactly "invitation" and
            // whose code is non-empty; otherwise null goes to the service.
            branchParamInfo?.let { branchParamInfo ->
                if (ObjectHelper.isExactlySame(
                        branchParamInfo.feature,
                        "invitation"
                    )
                ) {
                    if (!ObjectHelper.isEmpty(branchParamInfo.invitationCode)) {
                        invitationCode = branchParamInfo.invitationCode
                    }
                }
            }
            UserService.getInstance().doGroupeUserResgister(
                createUser, currentSpot?.get_id(), null, invitationCode,
                null
            )
        } else {
            // Each key sets its own message, so several fields can show errors at once.
            for (error in list) {
                when (error) {
                    "firstname" -> {
                        btnSubmit.onStopLoading()
                        tilFirstName.error = getString(R.string.first_name_required)
                    }
                    "lastname" -> {
                        btnSubmit.onStopLoading()
                        tilLastName.error = getString(R.string.last_name_required)
                    }
                    "mail" -> {
                        btnSubmit.onStopLoading()
                        tilEmail.error = getString(R.string.invalid_email)
                        // Moves the username hint below the email field, which now carries the
                        // error text.
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(clRoot)
                        constraintSet.connect(
                            R.id.tv_msg_username,
                            ConstraintSet.TOP,
                            R.id.til_email,
                            ConstraintSet.BOTTOM
                        )

                        constraintSet.applyTo(clRoot)
                    }
                    "phone" -> {
                        btnSubmit.onStopLoading()
                        tilMobileNumber.error = getString(R.string.invalid_mobile_number)
                    }
                    "country_code" -> {
                        btnSubmit.onStopLoading()
                        tilCountryCode.error = "Invalid"
                    }
                    "passcode" -> {
                        btnSubmit.onStopLoading()
                        Toast.makeText(activity, getString(R.string.invalid_passcode), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Picks the mode by the visibility of the email field, then resets both inputs so values do
     * not carry across. An INVISIBLE email field matches neither branch, so only the reset
     * happens.
     */
    private fun switchForm() {
        if (tilEmail.visibility == View.VISIBLE) {
            enableMobileLogin()
        } else if (tilEmail.visibility == View.GONE) {
            enableEmailLogin()
        }
        resetMobileEmail()
    }

    /**
     * Returns error keys in the order they are checked; an empty list means the form may be sent.
     * Both names are checked even when hidden. The email or mobile rules follow the spot type and,
     * for "EMAIL_MOBILE", the current mode. A null type checks only the names.
     */
    private fun validateFormData(): ArrayList<String> {
        val list = ArrayList<String>()
        val registrationType = currentSpot?.registration

        if (ObjectHelper.isEmpty(tietFirstName)) {
            list.add("firstname")
        }
        if (ObjectHelper.isEmpty(tietLastName)) {
            list.add("lastname")
        }

        if (registrationType != null) {
            when (registrationType) {
                "EMAIL_MOBILE" -> {
                    if (tilEmail.visibility == View.VISIBLE) {
                        val email = getEmailFromForm()
                        if (!GarriVikUtils.isMailValid(email)) {
                            list.add("mail")
                        }
                    } else if (tilEmail.visibility == View.GONE) {
                        // The country code is checked only while its field is visible, so a
                        // hidden, empty field is not flagged.
                        val countryCode = ObjectHelper.getText(tietCountryCode)
                        if (tilCountryCode.visibility == View.VISIBLE && (ObjectHelper.isEmpty(
                                countryCode
                            )
                                    || !GarriVikUtils.isValidCountryCode(
                                countryCode
                            ))
                        ) {
                            list.add("country_code")
                        }
                        val mobileNumber = ObjectHelper.getText(tietMobileNumber)
                        // A number that starts with "+" while a country code is present would
                        // repeat the code, so it is rejected at once and the rest of the number
                        // check is skipped. Code "+1" with number "+15551234567" adds "phone"
                        // after any earlier keys. With the country code empty, a "+" number falls
                        // through to isValidMobileNumber.
                        if (!ObjectHelper.isEmpty(countryCode) && !ObjectHelper.isEmpty(
                                mobileNumber
                            )
                        ) {
                            if (mobileNumber.startsWith("+")) {
                                list.add("phone")
                                return list
                            }
                        }
                        if (ObjectHelper.isEmpty(mobileNumber) || !GarriVikUtils
                                .isValidMobileNumber(mobileNumber)
                        ) {
                            list.add("phone")
                        }
                    }
                }
                "EMAIL" -> {
                    val email = getEmailFromForm()
                    if (!GarriVikUtils.isMailValid(email)) {
                        list.add("mail")
                    }
                }
                "MOBILE" -> {
                    // Same country code and number rules as the mobile mode of "EMAIL_MOBILE"
                    // above.
                    val countryCode = ObjectHelper.getText(tietCountryCode)
                    if (tilCountryCode.visibility == View.VISIBLE && (ObjectHelper.isEmpty(
                            countryCode
                        )
                                || !GarriVikUtils.isValidCountryCode(
                            countryCode
                        ))
                    ) {
                        list.add("country_code")
                    }

                    val mobileNumber = ObjectHelper.getText(tietMobileNumber)

                    if (!ObjectHelper.isEmpty(countryCode) && !ObjectHelper.isEmpty(
                            mobileNumber
                        )
                    ) {
                        if (mobileNumber.startsWith("+")) {
                            list.add("phone")
                            return list
                        }
                    }
                    if (ObjectHelper.isEmpty(mobileNumber) || !GarriVikUtils
                            .isValidMobileNumber(mobileNumber)
                    ) {
                        list.add("phone")
                    }
                }
            }
        }
        return list
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        BusProvider.getInstance().register(this)
    }

    /**
     * originalMode is read before the mode is changed, so it holds the host's own setting.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Resize the layout while the keyboard is shown, restored in onDestroy */
        originalMode = getSoftInputMode(activity)
        if (activity != null) {
            if (activity?.window != null) {
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    /**
     * Reads the arguments here so the spot theme can be chosen from the spot's preferences; with
     * no spot, null is passed to setCurrentSpotTheme.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_spot_reg_native, container, false)
        getBundleData()
        if (currentSpot == null) {
            AppTheme.getInstance(activity).setCurrentSpotTheme(null)
        } else {
            currentSpot?.let {
                val preferences: SpotPrefrences = it.preferences
                AppTheme.getInstance(activity).setCurrentSpotTheme(preferences.get_theme())
            }
        }
        return view
    }

    /**
     * Restores the mode captured in onCreate, but only while an activity and window are still
     * present.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (originalMode != null) {
            if (activity != null && activity?.window != null) {
                activity?.window?.setSoftInputMode(originalMode!!)
            }
        }
    }

    /**
     * Listeners are removed before super so the views are still bound. The keyboard is hidden
     * through the first-name field.
     */
    override fun onDestroyView() {
        removeListeners()
        GarriVikUtils.hideKeyboard(tilFirstName)
        super.onDestroyView()
    }

    /**
     * Otto throws when unregistering an object it does not hold; that exception is logged and not
     * rethrown.
     */
    override fun onDetach() {
        super.onDetach()
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Handles the result of a by-token fetch, such as the one userRegisteredSuccessfully starts
     * for a verified user. With both a username and a password set, the user goes to the spot
     * home, or to CompleteProfileFragment when the spot defines custom fields. Otherwise the
     * username and password screen opens with flags saying which is missing. Navigation goes
     * through runOnUIThread.
     */
    @Subscribe
    fun onGroupeUserByToken(userByTokenEvent: OnUserByTokenEvent) {
        UserUtil.getInstance().updateUser()
        UserService.getInstance().resetPushNotification()
        val user = UserUtil.getInstance().getUserInfo()
        SCLogsManager.getSCLogger().logDebug("received user", user)
        if (user.isUsernameSet() && user.isPasswordSet()) {
            runOnUIThread(object : Runnable {
                override fun run() {
                    if (currentSpot != null) {
                        if (ObjectHelper.isEmpty(currentSpot?.customFieldDetails)) {
                            loadChannelHomePage()
                        } else {
                            val bundle = Bundle()
                            bundle.putParcelable(
                                "current_channel",
                                currentSpot
                            )
                            FragmentUtils.getInstance().loadFragment(
                                activity,
                                CompleteProfileFragment::class.java, bundle, false
                            )
                        }
                    } else {
                        loadChannelHomePage()
                    }
                }
            })
        } else {
            runOnUIThread(object : Runnable {
                override fun run() {
                    fragmentUtils.loadUsernamePasswordFragment(
                        user.isUsernameSet(),
                        user.isPasswordSet(), user.getUsername(), activity, currentSpot
                    )
                }
            })
        }
    }

    /**
     * Acts only on the release of the back key and returns true so it is consumed. Other keys and
     * presses return false and pass through.
     */
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeRegistration()
                return true
            }
        }
        return false
    }

    /**
     * Hands the event and the form views to UserRegisterThread, passing an empty email as null.
     * Nothing happens without an attached activity.
     */
    @Subscribe
    fun onUserRegister(userRegisterEvent: OnUserRegisterEvent) {
        if (activity != null) {
            val email = getEmailFromForm()
            val thread: UserRegisterThread =
                UserRegisterThread(
                    activity, this, userRegisterEvent, tietFirstName, tietLastName,
                    if (ObjectHelper.isEmpty(email)) null else email,
                    tietCountryCode,
                    tietMobileNumber
                )
            thread.start()
        }
    }

    /**
     * Stops the loading state, then shows the server message in a dialog for the already-used
     * username and mobile-or-email codes, and as a toast for any other code.
     */
    @Subscribe
    fun onUserRegistrationFailed(registerFailedEvent: GroupeRegisterFailedEvent) {
        runOnUIThread(object : Runnable {
            public override fun run() {
                btnSubmit.onStopLoading()
                if (registerFailedEvent.code == BaseConstants.CODE_USERNAME_ALREADY_EXISTS
                    || registerFailedEvent.code == BaseConstants.CODE_MOBILE_OR_EMAIL_ALREADY_REGISTERED
                ) {
                    val dialog = NativeUsernameRegisteredDialog()
                    val bundle = Bundle()
                    bundle.putString("message", registerFailedEvent.message)
                    dialog.arguments = bundle
                    val activity = activity
                    if (activity != null) {
                        dialog.show(
                            activity.supportFragmentManager,
                            dialog.tag
                        )
                    }
                } else {
                    Toast.makeText(
                        activity, registerFailedEvent.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Setup order matters: views are bound before listeners and data, and initData sets the
     * country code before initRegistrationFields copies it back during the reset. prefillUserData
     * then overrides the names, and the invitation data is applied again last so its values
     * override the earlier ones.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentUtils = FragmentUtils.getInstance()
        this.view?.let {
            setupActionBar()
            initViews(it)
            setupListeners()
            GenericNativeSpotTheme.getInstance(activity).spotRegTheme(it)
            initData()
            initRegistrationFields()
            setPrivacyPolicyText()
            if (userRegister != null) {
                prefillUserData()
            }

            branchParamInfo?.let { info ->
                initDataInviteUser(info)
            }
        }
    }

    fun runOnBackgroundThread(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }

    /**
     * Holds the activity, the fragment and the form fields through weak references, so a pending
     * thread does not keep a closed screen in memory. run checks that all of them still exist and
     * only then posts userRegisteredSuccessfully to the UI thread; if any is gone, the event is
     * dropped.
     */
    inner class UserRegisterThread(
        activity: Activity?, fragment: NativeSpotRegistrationFragment, registerEvent: OnUserRegisterEvent,
        firstName: SCTextInputEditText?, lastName: SCTextInputEditText?, email: String?,
        countryCode: SCTextInputEditText?,
        mobileNumber: SCTextInputEditText?
    ) : Thread() {

        private val activityRef: WeakReference<Activity?>
        private val fragmentRef: WeakReference<NativeSpotRegistrationFragment>
        val registerEvent: OnUserRegisterEvent
        private val firstNameRef: WeakReference<SCTextInputEditText?>
        private val lastNameRef: WeakReference<SCTextInputEditText?>
        val email: String?
        private val countryCodeRef: WeakReference<SCTextInputEditText?>
        private val mobileNumberRef: WeakReference<SCTextInputEditText?>

        /**
         * A non-empty token together with a user status of exactly "VERIFIED" starts a fetch by
         * that token, whose result reaches onGroupeUserByToken as an OnUserByTokenEvent. Any other
         * outcome loads the fragment's spot directly through SpotLoadingUtil.
         */
        fun userRegisteredSuccessfully() {
            val fragment = fragmentRef.get()
            val activity = activityRef.get()
            if (fragment != null && activity != null) {
                if (!ObjectHelper.isEmpty(registerEvent.token)
                    && ObjectHelper.isExactlySame(
                        registerEvent.userStatus,
                        "VERIFIED"
                    )
                ) {
                    UserService.getInstance().fetchGroupeUserByToken(registerEvent.token)
                } else {
                    SpotLoadingUtil.getInstance().loadSpot(
                        fragment.currentSpot,
                        activity
                    )
                }
            }
        }

        override fun run() {
            val activity = activityRef.get()
            val fragment = fragmentRef.get()
            val firstName = firstNameRef.get()
            val lastName = lastNameRef.get()
            val countryCode = countryCodeRef.get()
            val mobileNumber = mobileNumberRef.get()
            if (activity != null && fragment != null && firstName != null && lastName != null
                && countryCode != null && mobileNumber != null
            ) {
                // Exceptions thrown while posting to the UI thread are logged and not rethrown.
                try {
                    fragment.runOnUIThread(Runnable { userRegisteredSuccessfully() })
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logWarn(e)
                }
            }
        }

        /**
         * The email is kept as a plain string, while the views and screens are held only weakly.
         */
        init {
            activityRef = WeakReference(activity)
            fragmentRef = WeakReference(fragment)
            this.registerEvent = registerEvent
            this.email = email
            firstNameRef = WeakReference(firstName)
            lastNameRef = WeakReference(lastName)
            countryCodeRef = WeakReference(countryCode)
            mobileNumberRef = WeakReference(mobileNumber)
        }
    }

    /**
     * Named forms of the error key strings. validateFormData and submitForm compare the literal
     * strings directly, so any change to a key must be made in those methods as well.
     */
    companion object {
        private const val VALIDATION_FIRSTNAME = "firstname"
        private const val VALIDATION_LASTNAME = "lastname"
        private const val VALIDATION_PASSCODE = "passcode"
        private const val VALIDATION_WRONG_MAIL_ID = "mail"
        private const val VALIDATION_WRONG_PHONE = "phone"
        private const val VALIDATION_WRONG_COUNTRY_CODE = "country_code"
        private const val VALIDATION_SUCCESS = "success"
    }
}
