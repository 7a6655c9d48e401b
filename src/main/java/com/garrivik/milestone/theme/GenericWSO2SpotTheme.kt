/*
 * A singleton that recolors the child views of several account screens: password change, password
 * sent, registration, approval pending, forgotten username, blocked message, registration
 * validation, password creation and new-user sign-in. Each method takes a screen's root view and
 * looks up children by resource id. It passes each child and a color to ColoriseUtil, or sets the
 * color on the view directly. Colors come either from fixed color resources read through
 * ContextCompat with the stored context, or from the AppTheme singleton. Callers get the instance
 * through getInstance, and clear discards it so that the next getInstance call builds a new one.
 */
package com.garrivik.milestone.theme

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.garrivik.R
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.LoadingButton
import java.lang.ref.WeakReference

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class GenericWSO2SpotTheme private constructor(context: Context) : IGenericWSO2SpotTheme {
    /**
     * The WeakReference is read straight away and not kept, so this field holds a strong reference
     * to the application context rather than to the Activity or View context that was passed in.
     */
    private val mCtx: Context = WeakReference(context.applicationContext).get()!!


    /**
     * Paints both root containers white, the submit button th_primary, and the title, hint and
     * five password-rule labels th_dark_text. The view must be non-null and must contain a
     * LoadingButton with id btn_submit, because the unchecked cast below throws otherwise.
     */
    override fun changePasswordTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
                view?.findViewById(R.id.cl_root),
                ContextCompat.getColor(mCtx, R.color.white))
        ColoriseUtil.coloriseBackgroundView(view?.findViewById(R.id.nested_root),
                ContextCompat.getColor(mCtx, R.color.white))
        (view?.findViewById<View>(R.id.btn_submit) as LoadingButton).setButtonColor(
                ContextCompat.getColor(mCtx,
                        R.color.th_primary))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_change_password),
                ContextCompat.getColor(mCtx, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_password_hint),
                ContextCompat.getColor(mCtx, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_validation_range),
                ContextCompat.getColor(mCtx, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_validation_uppercase),
                ContextCompat.getColor(mCtx, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_validation_lowercase),
                ContextCompat.getColor(mCtx, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_validation_number),
                ContextCompat.getColor(mCtx, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_validation_special),
                ContextCompat.getColor(mCtx, R.color.th_dark_text))
    }

    /**
     * Puts white text on a primary-colored background and gives the resend button the
     * th_primary_dark resource color. As in changePasswordTheme, the cast on btn_resend requires a
     * non-null view that holds a LoadingButton.
     */
    override fun userPasswordSentTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
                view?.findViewById(R.id.root_layout),
                AppTheme.getInstance(mCtx).primaryColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_username_sent_to),
                AppTheme.getInstance(mCtx).whiteTextColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_email),
                AppTheme.getInstance(mCtx).whiteTextColor)
        ColoriseUtil.coloriseText(view?.findViewById(R.id.et_otp),
                AppTheme.getInstance(mCtx).whiteTextColor)
        // The resend button gets both its text color here and its fill color from the cast call
        // that follows.
        ColoriseUtil.coloriseLoadingButtonText(view?.findViewById(R.id.btn_resend),
                AppTheme.getInstance(mCtx).whiteTextColor)
        (view?.findViewById<View>(R.id.btn_resend) as LoadingButton).setButtonColor(
                ContextCompat.getColor(mCtx,
                        R.color.th_primary_dark))
        // Unlike the other lookups, this one passes the view's own context to AppTheme.getInstance
        // instead of mCtx.
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_not_received),
                AppTheme.getInstance(view?.context).whiteTextColor)
    }


    /**
     * Takes every color from AppTheme: white button text, a primary-tinted spot logo, a grey spot
     * name and dark text for the input fields and labels. Each lookup uses a safe call, so a null
     * view passes null views to ColoriseUtil.
     */
    override fun spotRegTheme(view: View?) {
        val button = view?.findViewById<LoadingButton>(R.id.btn_submit)
        ColoriseUtil.coloriseLoadingButtonText(button, AppTheme.getInstance(mCtx).whiteTextColor)
        val ivSpotLogo = view?.findViewById<ImageView>(R.id.iv_spot_logo)
        ColoriseUtil.coloriseImageView(ivSpotLogo, AppTheme.getInstance(mCtx).primaryColor)
        val tietEmail = view?.findViewById<TextView>(R.id.tiet_email)
        ColoriseUtil.coloriseText(tietEmail, AppTheme.getInstance(mCtx).darkTextColor)
        val tietFirstName = view?.findViewById<TextView>(R.id.tiet_first_name)
        ColoriseUtil.coloriseText(tietFirstName, AppTheme.getInstance(mCtx).darkTextColor)
        val tietLastName = view?.findViewById<TextView>(R.id.tiet_last_name)
        ColoriseUtil.coloriseText(tietLastName, AppTheme.getInstance(mCtx).darkTextColor)
        val tietCountryCode = view?.findViewById<TextView>(R.id.tiet_country_code)
        ColoriseUtil.coloriseText(tietCountryCode, AppTheme.getInstance(mCtx).darkTextColor)
        val tietMobile = view?.findViewById<TextView>(R.id.tiet_mobile)
        ColoriseUtil.coloriseText(tietMobile, AppTheme.getInstance(mCtx).darkTextColor)
        val tvSpotName = view?.findViewById<TextView>(R.id.tv_spot_name)
        ColoriseUtil.coloriseText(tvSpotName, AppTheme.getInstance(mCtx).greyTextColor)
        val tvMsgUsername = view?.findViewById<TextView>(R.id.tv_msg_username)
        ColoriseUtil.coloriseText(tvMsgUsername, AppTheme.getInstance(mCtx).darkTextColor)
        val tvSignUpWith = view?.findViewById<TextView>(R.id.tv_sign_up_with)
        ColoriseUtil.coloriseText(tvSignUpWith, AppTheme.getInstance(mCtx).darkTextColor)
        val tvOr = view?.findViewById<TextView>(R.id.tv_or)
        ColoriseUtil.coloriseText(tvOr, AppTheme.getInstance(mCtx).darkTextColor)
    }


    /**
     * The let block skips all lookups when the view is null, so no ColoriseUtil call happens in
     * that case.
     */
    override fun approvalPendingTheme(view: View?) {
        view?.let {
            val bgApprovalPending = it.findViewById<View>(R.id.bg_approval_pending)
            // The approval background uses the theme's tertiaryLightColor, while the spot name
            // below is grey like on the registration screen.
            ColoriseUtil.coloriseBackgroundView(bgApprovalPending, AppTheme.getInstance(mCtx).tertiaryLightColor)
            val tvAdminApproval = it.findViewById<TextView>(R.id.tv_admin_approval)
            ColoriseUtil.coloriseText(tvAdminApproval, AppTheme.getInstance(mCtx).darkTextColor)
            val spotName = it.findViewById<TextView>(R.id.spot_name)
            ColoriseUtil.coloriseText(spotName, AppTheme.getInstance(mCtx).greyTextColor)
            val resendMessage = it.findViewById<TextView>(R.id.resend_message)
            ColoriseUtil.coloriseText(resendMessage, AppTheme.getInstance(mCtx).darkTextColor)
        }
    }


    /**
     * Paints the title, the message, the email, country-code and mobile fields and the "or" label
     * in the th_primary resource color, read from resources rather than from AppTheme.
     */
    override fun forgotUserTheme(view: View?) {
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_title),
                ContextCompat.getColor(mCtx, R.color.th_primary))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_username_msg),
                ContextCompat.getColor(mCtx, R.color.th_primary))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tiet_email),
                ContextCompat.getColor(mCtx, R.color.th_primary))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tiet_country_code),
                ContextCompat.getColor(mCtx, R.color.th_primary))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tiet_mobile),
                ContextCompat.getColor(mCtx, R.color.th_primary))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_or),
                ContextCompat.getColor(mCtx, R.color.th_primary))

    }

    /**
     * Recolors only the blocked-message text, setting it white from resources.
     */
    override fun blockedMsgTheme(view: View?) {
        ColoriseUtil.coloriseText(view?.findViewById(R.id.msg_blocked),
                ContextCompat.getColor(mCtx, R.color.white))
    }

    /**
     * Sets a secondaryLightColor background, dark text for the messages and labels, a
     * primary-tinted logo and a grey spot name. Register-again is primaryDarkColor and the resend
     * control is primaryColor.
     */
    override fun regValidationTheme(view: View?) {
        val clRoot = view?.findViewById<View>(R.id.cl_root)
        ColoriseUtil.coloriseBackgroundView(clRoot, AppTheme.getInstance(mCtx).secondaryLightColor)
        val tvVerify = view?.findViewById<TextView>(R.id.tv_verify)
        ColoriseUtil.coloriseText(tvVerify, AppTheme.getInstance(mCtx).darkTextColor)
        val tvApprovedMsg = view?.findViewById<TextView>(R.id.tv_approved_msg)
        ColoriseUtil.coloriseText(tvApprovedMsg, AppTheme.getInstance(mCtx).darkTextColor)
        val ivSpotLogo = view?.findViewById<ImageView>(R.id.iv_spot_logo)
        ColoriseUtil.coloriseImageView(ivSpotLogo, AppTheme.getInstance(mCtx).primaryColor)
        val tvSpotName = view?.findViewById<TextView>(R.id.tv_spot_name)
        ColoriseUtil.coloriseText(tvSpotName, AppTheme.getInstance(mCtx).greyTextColor)
        val tvLinkSentMsg = view?.findViewById<TextView>(R.id.tv_link_sent_msg)
        ColoriseUtil.coloriseText(tvLinkSentMsg, AppTheme.getInstance(mCtx).darkTextColor)
        val tvLinkSentTo = view?.findViewById<TextView>(R.id.tv_link_sent_to)
        ColoriseUtil.coloriseText(tvLinkSentTo, AppTheme.getInstance(mCtx).darkTextColor)
        // The unchecked cast requires a non-null view that contains a TextInputEditText with this
        // id, otherwise it throws. The text color is then set directly instead of through
        // ColoriseUtil.
        val tietVerificationCode = view?.findViewById<View>(R.id.tiet_verification_code) as TextInputEditText
        tietVerificationCode.setTextColor(AppTheme.getInstance(mCtx).darkTextColor)
        val button = view?.findViewById<LoadingButton>(R.id.btn_submit)
        ColoriseUtil.coloriseLoadingButtonText(button, AppTheme.getInstance(mCtx).whiteTextColor)
        val tvLinkNotReceived = view?.findViewById<TextView>(R.id.tv_link_not_received)
        ColoriseUtil.coloriseText(tvLinkNotReceived, AppTheme.getInstance(mCtx).darkTextColor)
        val registerAgain = view?.findViewById<TextView>(R.id.register_again)
        ColoriseUtil.coloriseText(registerAgain, AppTheme.getInstance(mCtx).primaryDarkColor)
        // btn_resend is looked up as a TextView here, so it is recolored as text, not through
        // coloriseLoadingButtonText.
        val btnResend = view?.findViewById<TextView>(R.id.btn_resend)
        ColoriseUtil.coloriseText(btnResend, AppTheme.getInstance(mCtx).primaryColor)
    }

    /**
     * Colors the same hint and five rule labels as changePasswordTheme, but takes darkTextColor
     * from AppTheme instead of the th_dark_text resource. It leaves backgrounds and buttons alone.
     */
    override fun createPassTheme(view: View?) {
        val tvPasswordHint = view?.findViewById<TextView>(R.id.tv_password_hint)
        ColoriseUtil.coloriseText(tvPasswordHint, AppTheme.getInstance(mCtx).darkTextColor)

        val tvValidationRange = view?.findViewById<TextView>(R.id.tv_validation_range)
        ColoriseUtil.coloriseText(tvValidationRange, AppTheme.getInstance(mCtx).darkTextColor)

        val tvValidationUppercase = view?.findViewById<TextView>(R.id.tv_validation_uppercase)
        ColoriseUtil.coloriseText(tvValidationUppercase, AppTheme.getInstance(mCtx).darkTextColor)

        val tvValidationLowercase = view?.findViewById<TextView>(R.id.tv_validation_lowercase)
        ColoriseUtil.coloriseText(tvValidationLowercase, AppTheme.getInstance(mCtx).darkTextColor)

        val tvValidationNumber = view?.findViewById<TextView>(R.id.tv_validation_number)
        ColoriseUtil.coloriseText(tvValidationNumber, AppTheme.getInstance(mCtx).darkTextColor)

        val tvValidationSpecial = view?.findViewById<TextView>(R.id.tv_validation_special)
        ColoriseUtil.coloriseText(tvValidationSpecial, AppTheme.getInstance(mCtx).darkTextColor)
    }

    /**
     * Paints the four sign-in and join labels in the th_light resource color.
     */
    override fun signInNewUserTheme(view: View?) {
        ColoriseUtil.coloriseText(view?.findViewById(R.id.new_user),
                ContextCompat.getColor(mCtx, R.color.th_light))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.join_message),
                ContextCompat.getColor(mCtx, R.color.th_light))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_returning_user),
                ContextCompat.getColor(mCtx, R.color.th_light))
        ColoriseUtil.coloriseText(view?.findViewById(R.id.tv_join_message),
                ContextCompat.getColor(mCtx, R.color.th_light))
    }


    companion object {

        /**
         * Holds the single cached instance shared by every getInstance caller until clear resets
         * it.
         */
        private var sMGenericNativeSpotTheme: GenericWSO2SpotTheme? = null

        /**
         * A null context falls back to AppHolder.getContext(). The context matters only on the
         * first call, which builds the instance. Later calls return the cached object and ignore
         * their argument.
         */
        fun getInstance(context: Context?): GenericWSO2SpotTheme {
            val ctx = context ?: AppHolder.getContext()
            if (sMGenericNativeSpotTheme == null) {
                sMGenericNativeSpotTheme = GenericWSO2SpotTheme(ctx)
            }
            return sMGenericNativeSpotTheme!!
        }

        /**
         * Drops the cached instance so the next getInstance creates a new one from the context it
         * is given then. When nothing is cached, the call does nothing.
         */
        fun clear() {
            sMGenericNativeSpotTheme?.let {
                sMGenericNativeSpotTheme = null
            }
        }
    }
}
