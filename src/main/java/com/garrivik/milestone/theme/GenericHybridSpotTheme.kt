/*
 * Recolours the child views of several screens by finding each view by id under a given root view
 * and handing it and a colour to ColoriseUtil, or in a few places calling the view's own colour
 * setter. Some methods read colours from AppTheme.getInstance(mCtx) on every call, and others use
 * fixed colour resources through ContextCompat.getColor. The companion object keeps one shared
 * instance, built lazily on the first getInstance call. Callers fetch it and call the method for
 * the screen whose root view they hold, once that view has been inflated so the lookups can find
 * their targets.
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

class GenericHybridSpotTheme private constructor(context: Context) : IGenericHybridSpotTheme {
    /**
     * The application context is stored rather than the caller's context, so the shared instance
     * holds no Activity. The get()!! happens at once, so the field keeps a strong reference.
     */
    private val mCtx: Context = WeakReference(context.applicationContext).get()!!

    /**
     * The whole body is skipped when view is null. Most other methods instead pass the result of
     * view?.findViewById, which may be null, straight to ColoriseUtil.
     */
    override fun approvalPendingTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(R.id.bg_approval_pending)
                , AppTheme.getInstance(mCtx).tertiaryLightColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById<TextView>(R.id.tv_admin_approval)
                , AppTheme.getInstance(mCtx).darkTextColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById<TextView>(R.id.spot_name)
                , AppTheme.getInstance(mCtx).greyTextColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById<TextView>(R.id.resend_message)
                , AppTheme.getInstance(mCtx).darkTextColor
            )
        }
    }

    /**
     * AppTheme.getInstance is read for each colour on every call, so a later call picks up
     * whatever colours AppTheme holds at that moment.
     */
    override fun spotRegTheme(view: View?) {
        ColoriseUtil.coloriseLoadingButtonText(
            view?.findViewById<LoadingButton>(R.id.btn_submit)
            , AppTheme.getInstance(mCtx).whiteTextColor
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById<ImageView>(R.id.iv_spot_logo)
            , AppTheme.getInstance(mCtx).primaryColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_email)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_first_name)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_last_name)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_country_code)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_mobile)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_spot_name)
            , AppTheme.getInstance(mCtx).greyTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_msg_username)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_sign_up_with)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_or)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
    }

    /**
     * The caller must pass a non-null root that contains tiet_verification_code as a
     * TextInputEditText. The cast after tv_link_sent_to throws on null, so every step after it
     * fails.
     */
    override fun regValidationTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.cl_root)
            , AppTheme.getInstance(mCtx).secondaryLightColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_verify)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_approved_msg)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById<ImageView>(R.id.iv_spot_logo)
            , AppTheme.getInstance(mCtx).primaryColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_spot_name)
            , AppTheme.getInstance(mCtx).greyTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_link_sent_msg)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_link_sent_to)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        (view?.findViewById<TextInputEditText>(
            R.id.tiet_verification_code
        ) as TextInputEditText).setTextColor(
            AppTheme.getInstance(mCtx).darkTextColor
        )
        // The cast just before this line has already dereferenced view, so view!! adds no new
        // failure point. The verification code field gets its colour through setTextColor rather
        // than ColoriseUtil.
        ColoriseUtil.coloriseLoadingButtonText(
            view!!.findViewById<LoadingButton>(R.id.btn_submit)
            , AppTheme.getInstance(mCtx).whiteTextColor
        )
        ColoriseUtil.coloriseText(
            view.findViewById<TextView>(R.id.tv_link_not_received)
            , AppTheme.getInstance(mCtx).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view.findViewById<TextView>(R.id.register_again)
            , AppTheme.getInstance(mCtx).primaryDarkColor
        )
        ColoriseUtil.coloriseText(
            view.findViewById<TextView>(R.id.btn_resend)
            , AppTheme.getInstance(mCtx).primaryColor
        )
    }

    /**
     * Fixed white colour resource, not taken from AppTheme.
     */
    override fun blockedMsgTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.msg_blocked)
            , ContextCompat.getColor(mCtx, R.color.white)
        )
    }

    override fun createPassTheme(view: View?) {
    }

    /**
     * All four texts get the same th_light resource colour, resolved against the application
     * context rather than through AppTheme.
     */
    override fun signInNewUserTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.new_user)
            , ContextCompat.getColor(mCtx, R.color.th_light)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.join_message)
            , ContextCompat.getColor(mCtx, R.color.th_light)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_returning_user)
            , ContextCompat.getColor(mCtx, R.color.th_light)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_join_message)
            , ContextCompat.getColor(mCtx, R.color.th_light)
        )
    }

    /**
     * btn_resend gets its text colour from AppTheme but its button colour from the fixed
     * th_primary resource. The cast below throws unless view is non-null and btn_resend is a
     * LoadingButton, and that happens before tv_not_received is coloured.
     */
    override fun userPasswordSentTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.root_layout)
            , ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_username_sent_to)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_email)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.et_otp)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseLoadingButtonText(
            view?.findViewById<LoadingButton>(R.id.btn_resend)
            , AppTheme.getInstance(mCtx).whiteTextColor
        )
        (view?.findViewById<LoadingButton>(R.id.btn_resend) as LoadingButton).setButtonColor(
            ContextCompat.getColor(
                mCtx, R.color.th_primary
            )
        )
        ColoriseUtil.coloriseText(
            view!!.findViewById<TextView>(R.id.tv_not_received)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
    }

    /**
     * Here the input fields and tv_or use th_primary, whereas spotRegTheme gives them the dark
     * text colour. The button goes through coloriseLoadingButton rather than
     * coloriseLoadingButtonText.
     */
    override fun forgotUserTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_title)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_username_msg)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_email)
            , ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_country_code)
            , ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tiet_mobile)
            , ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById<TextView>(R.id.tv_or)
            , ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseLoadingButton(
            view?.findViewById<LoadingButton>(R.id.btn_submit)
            , ContextCompat.getColor(mCtx, R.color.th_primary)
        )
    }

    /**
     * The lookup returns a plain View that is then cast to LoadingButton. A null root, or a
     * btn_submit of another type, throws before either text is coloured.
     */
    override fun changePasswordTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.cl_root)
            , ContextCompat.getColor(mCtx, R.color.white)
        )
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.nested_root)
            , ContextCompat.getColor(mCtx, R.color.white)
        )
        (view?.findViewById<View>(R.id.btn_submit) as LoadingButton).setButtonColor(
            ContextCompat.getColor(
                mCtx, R.color.th_primary
            )
        )
        ColoriseUtil.coloriseText(
            view!!.findViewById<TextView>(R.id.tv_change_password)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view.findViewById<TextView>(R.id.tv_password_hint)
            , ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
    }

    companion object {
        /**
         * Null until the first getInstance call, and again after clear.
         */
        private var sMGenericNativeSpotTheme: GenericHybridSpotTheme? = null

        /**
         * After this, the next getInstance call builds a new instance from whatever context it
         * receives.
         */
        fun clear() {
            if (sMGenericNativeSpotTheme != null) {
                sMGenericNativeSpotTheme = null
            }
        }

        /**
         * The context is used only when the instance is created. For example, a first call with
         * Activity A builds from A's application context, and a later call with Activity B returns
         * that same object. A null argument falls back to AppHolder.getContext(). If that is also
         * null, innerContext!! throws, but only while no instance exists yet.
         */
        @JvmStatic
        fun getInstance(context: Context?): GenericHybridSpotTheme {
            var innerContext = context
            if (innerContext == null) {
                innerContext = AppHolder.getContext()
            }
            if (sMGenericNativeSpotTheme == null) {
                sMGenericNativeSpotTheme = GenericHybridSpotTheme(innerContext!!)
            }
            return sMGenericNativeSpotTheme!!
        }
    }
}
