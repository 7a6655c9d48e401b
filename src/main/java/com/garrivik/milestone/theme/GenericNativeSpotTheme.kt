/*
 * Colours the widgets of many screens, among them sign-in, PIN entry, registration, spot creation,
 * onboarding, language options and admin settings. Each override takes the root view of one
 * screen, finds child views by resource id and hands each one a colour. The colour comes either
 * from a colour resource resolved through ContextCompat or from a property of AppTheme. The
 * overrides share no state apart from the stored application context, so they can be called in any
 * order, but only once the layout is inflated, because the lookups need the ids to be present. The
 * companion object keeps a single instance, builds it on first request and can drop it.
 */
package com.garrivik.milestone.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.garrivik.R
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import java.lang.ref.WeakReference

/**
 * The constructor is private, so instances come only from getInstance in the companion object, and
 * every caller shares that one object and its stored context.
 */
class GenericNativeSpotTheme private constructor(
    context: Context
) : IGenericNativeSpotTheme {
    /**
     * The weak reference is read back at once, so mCtx holds a strong reference to the application
     * context rather than to the passed context. The long-lived singleton therefore never keeps an
     * Activity alive, and every colour lookup below resolves resources against the
     * application-level configuration.
     */
    private val mCtx: Context = WeakReference(context.applicationContext).get()!!
    /**
     * Sets the four text views of the forgot-PIN screen to the dark text colour and gives the
     * submit LoadingButton the primary fill with light text. The view lookups are passed on with
     * view?., so a null root sends null to ColoriseUtil for the first four calls. Execution then
     * stops with a NullPointerException at the button, because the root view must be non-null and
     * must contain submit_button.
     */
    override fun forgotPinTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_sub_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.forgot_pin_hint_text_view),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.user_email_mobile_text_view),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        // The trailing !! is a precondition: if view is null or the layout lacks submit_button,
        // findViewById yields null and this throws before the text colour step runs.
        view?.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        // The same button is looked up a second time rather than reused. The view!! here cannot be
        // reached with a null view, because the line above already throws in that case.
        view!!.findViewById<LoadingButton>(R.id.submit_button)!!.setTextColor(
            ContextCompat.getColor(mCtx, R.color.th_light)
        )
    }

    /**
     * Themes the registration-validation screen: the secondary light colour on the root
     * background, dark text on the messages, primary on the spot logo, grey on the spot name and
     * two link-style texts in primary and primary dark. The verification input is the one required
     * view. If view is null or the input is absent, the !! on its lookup throws, after the earlier
     * helper calls have already run.
     */
    override fun regValidationTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.cl_root),
            ContextCompat.getColor(mCtx, R.color.th_secondary_light)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_verify),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_approved_msg),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.iv_spot_logo),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_spot_name),
            ContextCompat.getColor(mCtx, R.color.th_grey_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_link_sent_msg),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_link_sent_to),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        // The text colour is set on the TextInputEditText directly instead of through a
        // ColoriseUtil helper, and the !! makes tiet_verification_code mandatory in this layout.
        view?.findViewById<TextInputEditText>(R.id.tiet_verification_code)!!
            .setTextColor(ContextCompat.getColor(mCtx, R.color.th_dark_text))
        // Only the label of btn_submit is coloured here, through the LoadingButton-specific helper
        // with the white text colour. The fill of the button is not touched in this method, so it
        // keeps whatever the layout or another caller gave it.
        ColoriseUtil.coloriseLoadingButtonText(
            view?.findViewById<LoadingButton>(R.id.btn_submit),
            ContextCompat.getColor(mCtx, R.color.th_white_text))


        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_link_not_received),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.register_again),
            ContextCompat.getColor(mCtx, R.color.th_primary_dark)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.btn_resend),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
    }
    /**
     * Themes the create-spot form: headings, close button, hints, icons, three input fields, the
     * create button and the add-logo frame. The whole body sits inside view?.let, so a null root
     * makes the method do nothing. Inside, the !! lookups make the three input fields and
     * create_button required; a missing id throws a NullPointerException partway through the
     * styling.
     */
    override fun createSpotTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_sub_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )

            // The close button is tinted with the dark text colour, which is the same colour as
            // the headings, so it matches them.
            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.close_button),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )


            ColoriseUtil.coloriseText(
                view.findViewById(R.id.network_hint_text),
                ContextCompat.getColor(mCtx, R.color.th_grey_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.email_helper_text),
                ContextCompat.getColor(mCtx, R.color.th_grey_text)
            )

            ColoriseUtil.coloriseText(
                view.findViewById(R.id.upload_cover_image_hint_text),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.logo_hint_text),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.logo_image_hint_text),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            // edit_icon receives two colours through two different helpers: th_dark_text here,
            // then th_white_text further down through coloriseViewDrawable. If both helpers end up
            // acting on the same drawable, the later call wins, so keep this order when moving
            // either call.
            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.edit_icon),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.ic_add),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.delete_icon),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            // Each of the three inputs gets two steps: the primary colour through
            // coloriseEditText, then a separate hint colour set directly on the EditText.
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.create_network_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            // This hint uses the plain grey resource, while the spot-type and email hints below
            // use th_grey_text. A change to the themed grey therefore does not reach this field.
            view.findViewById<EditText>(R.id.create_network_input_edit_text)!!.setHintTextColor(
                ContextCompat.getColor(
                    mCtx,
                    R.color.grey
                )
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.spot_type_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<EditText>(R.id.spot_type_input_edit_text)!!.setHintTextColor(
                ContextCompat.getColor(
                    mCtx,
                    R.color.th_grey_text
                )
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.email_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<EditText>(R.id.email_input_edit_text)!!.setHintTextColor(
                ContextCompat.getColor(
                    mCtx,
                    R.color.th_grey_text
                )
            )

            // The create button gets the primary fill and a light label. This matches the submit
            // buttons on the PIN and sign-in screens, so a change here should be mirrored there to
            // keep the screens consistent.
            view.findViewById<LoadingButton>(R.id.create_button)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.create_button)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
            // This is the second colour applied to edit_icon, this time through the view-drawable
            // helper with the white text colour.
            ColoriseUtil.coloriseViewDrawable(
                view.findViewById(R.id.edit_icon),
                ContextCompat.getColor(mCtx, R.color.th_white_text)
            )

            // The radius is 4 dp, converted to pixels for the device density through
            // GarriVikUtils.convertDpToPixel. Both colour arguments are th_white_text.
            ColoriseUtil.coloriseShapeDrawablewithRadius(
                GarriVikUtils.convertDpToPixel(4f, mCtx).toFloat(),
                view.findViewById(R.id.add_logo_view),
                ContextCompat.getColor(mCtx, R.color.th_white_text),
                ContextCompat.getColor(mCtx, R.color.th_white_text),
                0
            )
        }
    }

    /**
     * Sets the hint and the five password-rule lines (range, uppercase, lowercase, number,
     * special) to the dark text colour. There is no null guard of its own, so a null root simply
     * passes null lookups to ColoriseUtil. changePasswordTheme colours the same rule ids the same
     * way further down.
     */
    override fun createPassTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_password_hint),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_validation_range),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_validation_uppercase),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_validation_lowercase),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_validation_number),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_validation_special),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
    }

    /**
     * Themes the create-PIN screen inside view?.let, so a null root is a no-op. Headings and close
     * button get the dark text colour, three hint texts get fixed black shades, and submit_button
     * gets the primary fill with a light label. The button must exist in the layout because of the
     * !!.
     */
    override fun createPinTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_sub_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.close_button),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            // The hint texts here use black_54 and black_38. These are plain resources without the
            // th_ prefix, so they stay the same whatever the theme colours are set to;
            // password_hint gets the lighter black_38.
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.pin_hint_text_view),
                ContextCompat.getColor(mCtx, R.color.black_54)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.password_hint),
                ContextCompat.getColor(mCtx, R.color.black_38)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.confirm_sign_in_pin_text_view),
                ContextCompat.getColor(mCtx, R.color.black_54)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
        }
    }

    /**
     * Colours the set-password screen: three dark text views, four inputs in the primary colour
     * and the fill of submit_button. The label colour of the button is not set here.
     */
    override fun setPasswordTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.register_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.create_password_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.password_rules_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.first_name_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.last_name_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.password_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.confirm_password_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        // This is the only lookup with !!, so submit_button must exist. A null view throws at this
        // point, after the seven calls above have run with null arguments.
        view?.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
    }

    /**
     * Themes the username screen inside view?.let. The title and message get the dark text colour,
     * and the username itself stands out in the primary colour. The submit button takes the usual
     * primary fill with a light label and must be present because of the !!.
     */
    override fun setUsernameTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.title_text_view),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )

            ColoriseUtil.coloriseText(
                view.findViewById(R.id.message_text_view),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.username_text_view),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
        }
    }

    /**
     * Colours the enter-password screen's title and username in dark text. tiet_password goes
     * through coloriseText, not coloriseEditText, with the primary colour. The method has no !!,
     * so it never throws on a null root itself.
     */
    override fun enterPassTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_username),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tiet_password),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
    }

    /**
     * Themes the enter-PIN screen: dark headings and close button, a black_54 hint, the two error
     * image and text pairs in the accent colour, a primary forgot-PIN link, and submit_button with
     * the primary fill and light label. Only the submit button is mandatory. A null root runs
     * every helper with null and then throws at the button.
     */
    override fun enterPinTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_sub_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.close_button),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )


        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.enter_pin_hint_text_view),
            ContextCompat.getColor(mCtx, R.color.black_54)
        )

        // Both error rows, the PIN error and the max-attempts error, use th_accent for the icon
        // and the text alike, so each icon always matches its message.
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.enter_pin_error_image_view),
            ContextCompat.getColor(mCtx, R.color.th_accent)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.enter_pin_error_text_view),
            ContextCompat.getColor(mCtx, R.color.th_accent)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.forgot_pin_text_view),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.max_attempts_error_image_view),
            ContextCompat.getColor(mCtx, R.color.th_accent)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.max_attempts_error_text_view),
            ContextCompat.getColor(mCtx, R.color.th_accent)
        )

        // The !! after the safe call makes submit_button required. With a null view this throws,
        // so the view!! on the next statement is never reached with null.
        view?.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        view!!.findViewById<LoadingButton>(R.id.submit_button)!!.setTextColor(
            ContextCompat.getColor(mCtx, R.color.th_light)
        )


    }

    /**
     * Themes the spot-registration form. The submit label is white, the five inputs (email, first
     * and last name, country code, mobile) are dark text, the spot name is grey and three captions
     * are dark. Every lookup uses view?. with no !!, so this method does not throw by itself on a
     * null root or on missing ids.
     */
    override fun spotRegTheme(view: View?) {
        ColoriseUtil.coloriseLoadingButtonText(
            view?.findViewById<LoadingButton>(R.id.btn_submit),
            ContextCompat.getColor(mCtx, R.color.th_white_text))
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.tiet_email),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.tiet_first_name),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.tiet_last_name),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.tiet_country_code),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.tiet_mobile),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_spot_name),
            ContextCompat.getColor(mCtx, R.color.th_grey_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_msg_username),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_sign_up_with),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_or),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
    }

    /**
     * Themes the change-PIN screen inside view?.let. The current-password input is primary and
     * three PIN hints are black_54. The submit button gets the primary fill with a plain white
     * label, and the bottom container gets a plain white background.
     */
    override fun changePinTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.current_password_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.current_pin_hint_text_view),
                ContextCompat.getColor(mCtx, R.color.black_54)
            )

            ColoriseUtil.coloriseText(
                view.findViewById(R.id.pin_hint_text_view),
                ContextCompat.getColor(mCtx, R.color.black_54)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.confirm_sign_in_pin_text_view),
                ContextCompat.getColor(mCtx, R.color.black_54)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            // Unlike the other submit buttons, which use th_light, this label and the cl_bottom
            // background use the fixed white resource, so they do not follow changes to the
            // theme's light colour.
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.white)
            )
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById<View>(R.id.cl_bottom),
                ContextCompat.getColor(mCtx, R.color.white)
            )
        }
    }

    /**
     * Themes the forgot-username screen inside view?.let. The headings, message and "or" separator
     * are dark text, and the email, country-code and mobile inputs are primary. submit_button must
     * exist; it gets the primary fill and a light label.
     */
    override fun forgotUsernameTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_sub_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.username_message_text_view),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.email_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.country_code_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.mobile_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_or),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
        }
    }

    /**
     * Colours the GIF picker. Unlike most methods, it reads colours from
     * AppTheme.getInstance(mCtx) properties instead of colour resources, so these widgets follow
     * whatever values AppTheme currently holds. The search and close icons are primary and the
     * search field uses the dark text colour.
     */
    override fun giphyTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.giphy_search_image),
                AppTheme.getInstance(mCtx).primaryColor
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById<EditText>(R.id.giphy_edit_text),
                AppTheme.getInstance(mCtx).darkTextColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.giphy_close_image),
                AppTheme.getInstance(mCtx).primaryColor
            )
            // AppTheme is asked for its instance again for each argument; the three colours passed
            // are primary, dark text and primary, in the parameter order that coloriseTabLayout
            // expects.
            ColoriseUtil.coloriseTabLayout(
                view.findViewById<TabLayout>(R.id.giphy_tab_layout),
                AppTheme.getInstance(mCtx).primaryColor,
                AppTheme.getInstance(mCtx).darkTextColor,
                AppTheme.getInstance(
                    mCtx
                ).primaryColor
            )
        }

    }
    /**
     * Themes the onboarding screen. There is no null guard: view!! throws on a null root before
     * anything is coloured. It recolours the top banner, sets white texts on it and a dark
     * "already a user" line, and styles four MaterialButtons directly through text colour, icon
     * tint, background tint and, for one of them, stroke.
     */
    override fun onBoardingTheme(view: View?) {

        // top_view must have a background, and that background must be a GradientDrawable. A null
        // background makes the !! throw a NullPointerException, and any other drawable type makes
        // the cast throw a ClassCastException. setColor then changes the fill of that drawable
        // object in place.
        val topViewBg = view!!.findViewById<View>(R.id.top_view)!!.background
        (topViewBg as GradientDrawable?)!!.setColor(
            ContextCompat.getColor(
                mCtx,
                R.color.th_primary_dark
            )
        )
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.hello_text_view),
            ContextCompat.getColor(mCtx, R.color.th_white_text)
        )
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.welcome_text_view),
            ContextCompat.getColor(mCtx, R.color.th_white_text)
        )
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.get_team_text_view),
            ContextCompat.getColor(mCtx, R.color.th_white_text)
        )
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.join_organization_text),
            ContextCompat.getColor(mCtx, R.color.th_white_text)
        )
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.what_is_a_spot),
            ContextCompat.getColor(mCtx, R.color.th_white_text)
        )
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.already_a_user_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        // The join button pairs a primary-dark label and icon with a background tint of
        // th_secondary. getColorStateList is needed for the icon and background tint, while
        // setTextColor takes a single resolved int.
        view.findViewById<MaterialButton>(R.id.join_your_organization_button)!!.setTextColor(
            ContextCompat.getColor(mCtx, R.color.th_primary_dark)
        )
        view.findViewById<MaterialButton>(R.id.join_your_organization_button)!!.setIconTint(
            ContextCompat.getColorStateList(mCtx, R.color.th_primary_dark)
        )
        view.findViewById<MaterialButton>(R.id.join_your_organization_button)!!
            .backgroundTintList = ContextCompat.getColorStateList(mCtx, R.color.th_secondary)
        // The create-spot button uses the primary colour for its label and icon over a
        // th_tertiary_light background tint.
        view.findViewById<MaterialButton>(R.id.create_spot_button)!!.setTextColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        view.findViewById<MaterialButton>(R.id.create_spot_button)!!.setIconTint(
            ContextCompat.getColorStateList(mCtx, R.color.th_primary)
        )
        view.findViewById<MaterialButton>(R.id.create_spot_button)!!
            .backgroundTintList = ContextCompat.getColorStateList(mCtx, R.color.th_tertiary_light)
        // sign_in_button gets a primary label on a light background tint and, unlike the other
        // three buttons, no icon tint or stroke.
        view.findViewById<MaterialButton>(R.id.sign_in_button)!!.setTextColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        view.findViewById<MaterialButton>(R.id.sign_in_button)!!
            .backgroundTintList = ContextCompat.getColorStateList(mCtx, R.color.th_light)
        view.findViewById<MaterialButton>(R.id.wso_sign_in_button)!!.setTextColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        view.findViewById<MaterialButton>(R.id.wso_sign_in_button)!!
            .backgroundTintList = ContextCompat.getColorStateList(mCtx, R.color.th_tertiary_light)
        // Only wso_sign_in_button gets an outline: its stroke is primary, drawn over the tertiary
        // light tint set just above.
        view.findViewById<MaterialButton>(R.id.wso_sign_in_button)!!.strokeColor =
            ContextCompat.getColorStateList(mCtx, R.color.th_primary)
    }

    /**
     * Themes the sign-in screen inside view?.let. Dark headings and close button, primary inputs,
     * and three LoadingButtons that must all exist because of the !!. submit_button is the filled
     * one (primary fill, light label); other_sign_in_option and button_fingerprint are inverted
     * (light fill, primary label).
     */
    override fun signInTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.header_sub_title),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )

            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.close_button),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.country_code_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.mobile_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseEditText(
                view.findViewById(R.id.email_input_edit_text),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            // The alternative sign-in button reverses the colours of the submit button, so the
            // main action stands out as the only one filled with the primary colour.
            view.findViewById<LoadingButton>(R.id.other_sign_in_option)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
            view.findViewById<LoadingButton>(R.id.other_sign_in_option)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.submit_button)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
            // For the fingerprint button the label colour is set before the fill, the reverse of
            // the other buttons. The result is the same light-fill, primary-label pair.
            view.findViewById<LoadingButton>(R.id.button_fingerprint)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.button_fingerprint)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
        }
    }

    /**
     * Colours the sign-in-by-email-or-mobile screen. Every lookup goes through coloriseText,
     * including the input fields and the buttons, so each receives only what that helper applies.
     * The status line is white, the inputs and "or" are primary, and the scan, forgot-username and
     * fingerprint controls are primary dark.
     */
    override fun signInEmailMobTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_join_message),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.btn_scan_qr),
            ContextCompat.getColor(mCtx, R.color.th_primary_dark)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_new_user),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_sign_in),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_status),
            ContextCompat.getColor(mCtx, R.color.th_white_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_or),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.et_email_input),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.et_mobile_input),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.et_country_code_input),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.btn_forgot_username),
            ContextCompat.getColor(mCtx, R.color.th_primary_dark)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.btn_fingerprint),
            ContextCompat.getColor(mCtx, R.color.th_primary_dark)
        )
    }
    /**
     * Themes the sign-up screen: grey header name, dark headings, close button and inputs,
     * black_54 and black_38 PIN hints, a primary submit fill and a primary alternative sign-up
     * link. submit_button is the only required view. A null root makes every earlier call receive
     * null and then throws at the button.
     */
    override fun signUpTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_header_name),
            ContextCompat.getColor(mCtx, R.color.th_grey_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_sub_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.close_button),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.country_code_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        // email_spinner is passed to coloriseEditText together with the real input fields. The
        // lookup is untyped, so the view type is whatever that helper's parameter declares.
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.email_spinner),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.mobile_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.first_name_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.last_name_input_edit_text),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseEditText(
            view?.findViewById(R.id.tiet_email),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.username_hint_text_view),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.pin_hint),
            ContextCompat.getColor(mCtx, R.color.black_54)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.password_hint),
            ContextCompat.getColor(mCtx, R.color.black_38)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.confirm_pin_hint),
            ContextCompat.getColor(mCtx, R.color.black_54)
        )
        // Only the fill of submit_button is set here; its label colour comes from the layout or
        // the LoadingButton defaults. The !! makes the button mandatory.
        view?.findViewById<LoadingButton>(R.id.submit_button)!!.setButtonColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_or),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.btn_sign_up_alt),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
    }

    /**
     * Sets the four captions of the new-user and returning-user sign-in screen to the dark text
     * colour. It has no !!, so a null root or a missing id is passed on to ColoriseUtil.
     */
    override fun signInNewUserTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.new_user),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.join_message),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_returning_user),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_join_message),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

    }

    /**
     * Themes the OTP verification screen. The headings, close button, number, hint, resend text
     * and change-number text are dark, the restart link is primary, and the resend progress bar is
     * coloured primary through coloriseProgressDrawable. No lookup uses !!, so nothing here throws
     * on its own.
     */
    override fun verificationTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.header_sub_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.close_button),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.number_text_view),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.otp_hint_text_view),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.resend_otp_text_view),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.different_phone_number_text_view),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.restart_text_view),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseProgressDrawable(
            view?.findViewById(R.id.resend_progress_bar),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )

    }

    /**
     * Themes the username-sent confirmation inside view?.let. The root gets a th_tertiary_light
     * background, and sign_in_button is tinted with that same colour, so the button blends into
     * the page. Only its primary label sets it apart. The resend LoadingButton is the filled
     * action with a primary fill and light label.
     */
    override fun userNameSentTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(R.id.root_layout),
                ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
            )
            // sign_in_button is a MaterialButton here, not a LoadingButton, so its colours go
            // through setTextColor and setBackgroundTintList instead of setButtonColor.
            view.findViewById<MaterialButton>(R.id.sign_in_button)!!
                .setTextColor(ContextCompat.getColor(mCtx, R.color.th_primary))
            view.findViewById<MaterialButton>(R.id.sign_in_button)!!
                .setBackgroundTintList(ContextCompat.getColorStateList(mCtx, R.color.th_tertiary_light))


            ColoriseUtil.coloriseText(
                view.findViewById(R.id.username_sent_text_view),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.registered_email_mobile_text_view),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.not_received_text_view),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.resend_button)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            view.findViewById<LoadingButton>(R.id.resend_button)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_light)
            )
        }
    }

    /**
     * Themes the language-option screen inside view?.let: backgrounds, labels, icons and the
     * auto-translate switch. The labels pair a dark title and description with the current
     * selection in primary. The switch must exist because of the !!; its thumb and track each get
     * a two-state ColorStateList.
     */
    override fun languageOptionTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(R.id.top_view_overlay),
                ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
            )

            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(R.id.cl_rootLayout),
                ContextCompat.getColor(mCtx, R.color.white)
            )

            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_display_language),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )

            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_selected_language),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_display_language_description),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_inline_translation),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_selected_inline_translation),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_inline_translation_description),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.iv_display_language),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )

            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.iv_inline_translation),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )

            // The state sets are matched in order, and the negated attribute means "not checked".
            // The first entry therefore covers an unchecked switch and the second a checked one.
            // Each colour array below must keep the same length and order as this array.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
            )
            // Thumb colours by index: 0 is th_light for unchecked and 1 is th_primary for checked.
            // A checked switch, for example, fails the first state set, matches the second and
            // shows th_primary.
            val thumbColors = intArrayOf(
                ContextCompat.getColor(mCtx, R.color.th_light),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            // Track colours follow the same indices: unchecked uses th_tertiary and checked uses
            // th_primary_light. This keeps the track a lighter shade behind the primary thumb.
            val trackColors = intArrayOf(
                ContextCompat.getColor(mCtx, R.color.th_tertiary),
                ContextCompat.getColor(mCtx, R.color.th_primary_light)
            )

            // DrawableCompat.wrap is used so that setTintList works on drawables from all API
            // levels. The tint list is applied to the drawable that wrap returns.
            DrawableCompat.setTintList(
                DrawableCompat.wrap(
                    view.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat)!!.thumbDrawable
                ), ColorStateList(states, thumbColors)
            )
            // The same wrap-and-tint step for the track, with its own ColorStateList built from
            // the shared states array.
            DrawableCompat.setTintList(
                DrawableCompat.wrap(
                    view.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat)!!.trackDrawable
                ), ColorStateList(states, trackColors)
            )
        }
    }

    /**
     * Themes the spot-scanning screen inside view?.let. The upload link is primary and the
     * captions are dark. The integrated_ close button and both join titles are white. btn_submit
     * is inverted, with a th_tertiary_light fill and a primary label, and must exist because of
     * the !!.
     */
    override fun spotScanningTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_upload_qr_code),
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_or),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_invitation_code_hint),
                ContextCompat.getColor(mCtx, R.color.th_dark_text)
            )
            view.findViewById<LoadingButton>(R.id.btn_submit)!!.setButtonColor(
                ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
            )
            view.findViewById<LoadingButton>(R.id.btn_submit)!!.setTextColor(
                ContextCompat.getColor(mCtx, R.color.th_primary)
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById(R.id.integrated_close_button),
                ContextCompat.getColor(mCtx, R.color.th_white_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.integrated_tv_join),
                ContextCompat.getColor(mCtx, R.color.th_white_text)
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.integrated_tv_join_subtitle),
                ContextCompat.getColor(mCtx, R.color.th_white_text)
            )

        }
    }

    /**
     * Gives the blocked-message background the tertiary light colour and tints spot_Logo primary.
     * The ids are used with their exact casing, so a layout rename must match it character for
     * character.
     */
    override fun blockedMsgTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.bg_blocked_mgg),
            ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.spot_Logo),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
    }

    /**
     * Themes the admin settings list inside view?.let. Each row pairs a dark-text label with a
     * primary-tinted icon, and the overlay and root get AppTheme's tertiary light and light
     * colours. Here AppTheme is reached through view.context, not mCtx, so the lookup depends on
     * the context of the passed view.
     */
    override fun adminSettingTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_cover_logo),
                AppTheme.getInstance(view.context).darkTextColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.iv_cover_logo),
                AppTheme.getInstance(view.context).primaryColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_manage_users),
                AppTheme.getInstance(view.context).darkTextColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.iv_manage_users),
                AppTheme.getInstance(view.context).primaryColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_invite_users),
                AppTheme.getInstance(view.context).darkTextColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.iv_invite_users),
                AppTheme.getInstance(view.context).primaryColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_content_collaboration),
                AppTheme.getInstance(view.context).darkTextColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.iv_content_collaboration),
                AppTheme.getInstance(view.context).primaryColor
            )

            // The overlay and root background use AppTheme properties, while languageOptionTheme
            // colours the same ids from resources. The root here gets lightColor, whereas
            // languageOptionTheme uses plain white.
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById<View>(R.id.top_view_overlay),
                AppTheme.getInstance(view.context).tertiaryLightColor
            )
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById<View>(R.id.cl_rootLayout),
                AppTheme.getInstance(view.context).lightColor
            )
        }
    }
    /**
     * Themes the approval-pending screen: dark messages, a th_tertiary_light background, a grey
     * spot name and a primary register-again link. It has no !!, so nothing in this method throws
     * on a null root.
     */
    override fun approvalPendingTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_admin_approval),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.bg_approval_pending),
            ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.spot_name),
            ContextCompat.getColor(mCtx, R.color.th_grey_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.resend_message),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.register_again),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
    }

    /**
     * Themes the invitation-status screen inside view?.let with AppTheme colours. The
     * go-to-network button is primary with a light label; add_more_users_button is the inverse
     * with a light fill and primary label. Both buttons must be in the layout because of the !!.
     */
    override fun invitationStatusTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(R.id.view_background),
                AppTheme.getInstance(mCtx).tertiaryLightColor
            )
            view.findViewById<LoadingButton>(R.id.btn_go_to_my_network)!!.setButtonColor(
                AppTheme.getInstance(
                    mCtx
                ).primaryColor
            )
            view.findViewById<LoadingButton>(R.id.btn_go_to_my_network)!!
                .setTextColor(AppTheme.getInstance(mCtx).lightColor)
            view.findViewById<LoadingButton>(R.id.add_more_users_button)!!
                .setButtonColor(AppTheme.getInstance(mCtx).lightColor)
            view.findViewById<LoadingButton>(R.id.add_more_users_button)!!
                .setTextColor(AppTheme.getInstance(mCtx).primaryColor)
        }
    }

    /**
     * Themes the logo-and-cover settings screen inside view?.let with AppTheme colours. Each of
     * the cover and logo sections repeats one pattern: a dark title, a grey hint, a primary
     * link-style text, and primary-tinted edit and add icons. save_button must exist; it gets the
     * primary fill and a light label.
     */
    override fun spotLogoSettingTheme(view: View?) {
        view?.let {
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.upload_cover_image_hint_text),
                AppTheme.getInstance(mCtx).darkTextColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.cover_image_hint_text),
                AppTheme.getInstance(mCtx).greyTextColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.cover_hint_text),
                AppTheme.getInstance(mCtx).primaryColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.edit_cover_icon),
                AppTheme.getInstance(mCtx).primaryColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.ic_add_cover),
                AppTheme.getInstance(mCtx).primaryColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.upload_logo_hint_text),
                AppTheme.getInstance(mCtx).darkTextColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.logo_image_hint_text),
                AppTheme.getInstance(mCtx).greyTextColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(R.id.logo_hint_text),
                AppTheme.getInstance(mCtx).primaryColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.edit_logo_icon),
                AppTheme.getInstance(mCtx).primaryColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById<ImageView>(R.id.ic_add_logo),
                AppTheme.getInstance(mCtx).primaryColor
            )

            view.findViewById<LoadingButton>(R.id.save_button)!!.setButtonColor(
                AppTheme.getInstance(
                    mCtx
                ).primaryColor
            )
            view.findViewById<LoadingButton>(R.id.save_button)!!
                .setTextColor(AppTheme.getInstance(mCtx).lightColor)
            // As in createSpotTheme, each edit icon receives two colours through two helpers:
            // primary through coloriseImageView above and whiteTextColor through
            // coloriseViewDrawable here. Keep this order if either call moves.
            ColoriseUtil.coloriseViewDrawable(
                view.findViewById<View>(R.id.edit_cover_icon),
                AppTheme.getInstance(
                    mCtx
                ).whiteTextColor
            )
            ColoriseUtil.coloriseViewDrawable(
                view.findViewById<View>(R.id.edit_logo_icon),
                AppTheme.getInstance(
                    mCtx
                ).whiteTextColor
            )
        }
    }
    /**
     * Colours the custom user-error dialog: dark title and subtitle, and dialog_button with the
     * primary fill and light label. The button is required. A null root makes both text calls
     * receive null and then throws at the first !!.
     */
    override fun customUserErrorDialogTheme(view: View?) {
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.dialog_title),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.dialog_subtitle),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        view?.findViewById<LoadingButton>(R.id.dialog_button)!!.setButtonColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        view!!.findViewById<LoadingButton>(R.id.dialog_button)!!.setTextColor(
            ContextCompat.getColor(mCtx, R.color.th_light)
        )
    }

    /**
     * Themes the change-password screen: th_tertiary_light on the root and the nested container,
     * primary on the three password inputs through coloriseText, a primary fill on btn_submit, and
     * dark text on the title and the five rule lines. The rule lines repeat the ids and colours of
     * createPassTheme.
     */
    override fun changePasswordTheme(view: View?) {
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.cl_root),
            ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
        )
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.nested_root),
            ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tiet_current_password),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tiet_password),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tiet_confirm_password),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        // btn_submit is mandatory. With a null view this !! throws, so the repeated view!! on the
        // following statements only ever runs with a non-null view.
        view?.findViewById<LoadingButton>(R.id.btn_submit)!!.setButtonColor(
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )
        // From here on the code uses view!! instead of view?., which is redundant once the button
        // line has passed. tv_change_password is the only text on this screen that createPassTheme
        // lacks.
        ColoriseUtil.coloriseText(
            view!!.findViewById(R.id.tv_change_password),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view!!.findViewById(R.id.tv_password_hint),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view!!.findViewById(R.id.tv_validation_range),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view!!.findViewById(R.id.tv_validation_uppercase),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view!!.findViewById(R.id.tv_validation_lowercase),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
        ColoriseUtil.coloriseText(
            view!!.findViewById(R.id.tv_validation_number),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            view!!.findViewById(R.id.tv_validation_special),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )
    }

    /**
     * Holds the single shared instance. Nothing here synchronizes access, so creation and clearing
     * happen on whichever thread calls them.
     */
    companion object {
        /**
         * Null until the first getInstance call and again after clear; at any other time it holds
         * the instance that every caller receives.
         */
        private var sMGenericNativeSpotTheme: GenericNativeSpotTheme? = null
        /**
         * Drops the shared instance so that the next getInstance builds a new one with a fresh
         * application context. Callers that already hold the old object keep using it.
         */
        fun clear() {
            if (sMGenericNativeSpotTheme != null) {
                sMGenericNativeSpotTheme = null
            }
        }

        // Lazily creates the shared instance, falling back to the application context.
        @JvmStatic
        fun getInstance(context: Context?): GenericNativeSpotTheme {
            // The parameter is copied into a local var so that the AppHolder fallback can replace
            // a null argument.
            var context = context
            // The context argument matters only when the instance does not exist yet; once it is
            // built, later calls ignore whatever context they pass.
            if (context == null) {
                context = AppHolder.getContext()
            }
            // The first call creates the instance. If both the argument and the AppHolder fallback
            // are null, the !! throws a NullPointerException and no instance is stored.
            if (sMGenericNativeSpotTheme == null) {
                sMGenericNativeSpotTheme = GenericNativeSpotTheme(context!!)
            }
            // By now the field has been set, either earlier or just above, so this !! only turns
            // the nullable field into the non-null return type.
            return sMGenericNativeSpotTheme!!
        }
    }
}
