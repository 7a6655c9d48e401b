/*
 * Applies colour theming to inflated Android screens, dialogs and list rows. Each method finds
 * child widgets by resource id inside the view it is given and passes each widget, with a colour,
 * to ColoriseUtil helpers or to platform setters. Most colours come from the AppTheme object
 * returned by AppTheme.getInstance, resolved through either the stored context or the view's own
 * context. A few colours are fixed resource colours read through ContextCompat.getColor, and those
 * do not follow AppTheme. The class keeps no state besides the context, and the caller must pass a
 * view whose layout holds the ids a method looks up.
 */
package com.garrivik.milestone.theme

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.tabs.TabLayout
import com.garrivik.R
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Abstract base that holds the context used for AppTheme lookups, resource colour reads and dp
 * conversion. It can only be used through a concrete subclass, which may override any of these
 * methods to recolour one screen while keeping the rest.
 */
abstract class GenericSpotTheme(val context: Context) : IGenericSpotTheme {

    /**
     * Handles the theme logic for the Add user theme
     * @param view
     */
    override fun addUserTheme(view: View) {
        // The selection checkbox is tinted with the theme's primary colour. The !! after
        // AppTheme.getInstance throws NullPointerException if no theme instance is returned, and
        // every theme lookup in this class uses it.
        val cbSelection = view.findViewById<CheckBox>(R.id.cb_selection)
        ColoriseUtil.setCheckBoxTint(
            cbSelection,
            AppTheme.getInstance(context)!!.primaryColor
        )

        // The initial, name and email take falling emphasis: primary dark for the initial, dark
        // text for the name and grey for the email. shareContactTheme uses the same three colours.
        val tvUserInitial = view.findViewById<TextView>(R.id.tv_user_initial)
        ColoriseUtil.coloriseText(
            tvUserInitial,
            AppTheme.getInstance(context)!!.primaryDarkColor
        )

        val tvUserName = view.findViewById<TextView>(R.id.tv_user_name)
        ColoriseUtil.coloriseText(
            tvUserName,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        val tvEmail = view.findViewById<TextView>(R.id.tv_email)
        ColoriseUtil.coloriseText(
            tvEmail,
            AppTheme.getInstance(context)!!.greyTextColor
        )

        // The invite status text and its icon both take the accent colour. Change both together or
        // the label and image will differ.
        val inviteStatus = view.findViewById<TextView>(R.id.invite_status)
        ColoriseUtil.coloriseText(
            inviteStatus,
            AppTheme.getInstance(context)!!.accentColor
        )

        val inviteStatusImage = view.findViewById<ImageView>(R.id.invite_status_image_view)
        ColoriseUtil.coloriseImageView(
            inviteStatusImage,
            AppTheme.getInstance(context)!!.accentColor
        )
    }

    /**
     * Handles the theme logic for the Chat options
     * @param view
     */
    override fun chatOptionsBottomSheet(view: View) {
        // Unlike the stored-context methods, this method resolves AppTheme through view.context,
        // so the theme lookup uses whatever context inflated the sheet.
        val ivUserDirectory = view.findViewById<ImageView>(R.id.iv_user_directory)
        ColoriseUtil.coloriseImageView(
            ivUserDirectory,
            AppTheme.getInstance(view.context)!!.primaryColor
        )

        val icCreateChatGroup = view.findViewById<ImageView>(R.id.iv_create_chat_group)
        ColoriseUtil.coloriseImageView(
            icCreateChatGroup,
            AppTheme.getInstance(view.context)!!.primaryColor
        )

        // Both option labels use dark text, while their icons above use primary.
        val tvStartCharGroup = view.findViewById<TextView>(R.id.tv_start_chat)
        ColoriseUtil.coloriseText(
            tvStartCharGroup,
            AppTheme.getInstance(view.context)!!.darkTextColor
        )

        val tvCreateCharGroup = view.findViewById<TextView>(R.id.tv_create_chat_group)
        ColoriseUtil.coloriseText(
            tvCreateCharGroup,
            AppTheme.getInstance(view.context)!!.darkTextColor
        )
    }

    /**
     * Handles the theme logic for the Group Options Bottom Sheet
     * @param view
     */
    override fun groupOptionsBottomSheet(view: View) {
        // Follows the same pattern as chatOptionsBottomSheet: icons in primary, labels in dark
        // text, all resolved through view.context.
        val ivCreateGroup = view.findViewById<ImageView>(R.id.iv_create_group)
        ColoriseUtil.coloriseImageView(
            ivCreateGroup,
            AppTheme.getInstance(view.context)!!.primaryColor
        )
        val ivJoinGroup = view.findViewById<ImageView>(R.id.iv_join_group)
        ColoriseUtil.coloriseImageView(
            ivJoinGroup,
            AppTheme.getInstance(view.context)!!.primaryColor
        )
        val tvCreateGroup = view.findViewById<TextView>(R.id.tv_create_group)
        ColoriseUtil.coloriseText(
            tvCreateGroup,
            AppTheme.getInstance(view.context)!!.darkTextColor
        )
        val tvJoinGroup = view.findViewById<TextView>(R.id.tv_join_group)
        ColoriseUtil.coloriseText(
            tvJoinGroup,
            AppTheme.getInstance(view.context)!!.darkTextColor
        )
    }

    /**
     * Handles the theme logic for the Header background color
     * @param view
     */
    override fun headerMicroAppBg(view: View, color: Int) {
        // This is the only method in the class that takes its colour as an argument instead of
        // reading AppTheme. The colour goes on the given view itself, not on a child.
        view.setBackgroundColor(color)
    }

    /**
     * Handles the theme logic for the Invitation status theme
     * @param view
     */
    override fun invitationStatusTheme(view: View) {
        // The background panel uses the fixed th_tertiary_light resource through ContextCompat, so
        // it keeps the same colour whatever AppTheme holds.
        val view_background = view.findViewById<View>(R.id.view_background)
        ColoriseUtil.coloriseBackgroundView(
            view_background,
            ContextCompat.getColor(context, R.color.th_tertiary_light)
        )

        // findViewById returns a platform type here, so a layout without btn_go_to_my_network
        // throws NullPointerException on the setButtonColor call. This button is primary with
        // light text, and the next button mirrors it with light fill and primary text.
        val go_to_my_network = view.findViewById<LoadingButton>(R.id.btn_go_to_my_network)
        go_to_my_network
            .setButtonColor(AppTheme.getInstance(context)!!.primaryColor)
        go_to_my_network
            .setTextColor(AppTheme.getInstance(context)!!.lightColor)

        // This button uses the inverse scheme of the one above. Swapping either colour pair would
        // make the two buttons look the same.
        val add_more_users_btn = view.findViewById<LoadingButton>(R.id.add_more_users_button)
        add_more_users_btn
            .setButtonColor(AppTheme.getInstance(context)!!.lightColor)
        add_more_users_btn
            .setTextColor(AppTheme.getInstance(context)!!.primaryColor)
    }

    /**
     * Handles the theme logic for the Invite contact adapter
     * @param view
     */
    override fun inviteContactAdapterTheme(view: View) {
        // The row root's background is set from whiteTextColor, so it follows the theme's white
        // text value rather than a separate background colour.
        val cl_root = view.findViewById<View>(R.id.cl_root)
        ColoriseUtil.coloriseBackgroundView(
            cl_root,
            AppTheme.getInstance(context)!!.whiteTextColor
        )
        val tvUserInitial = view.findViewById<TextView>(R.id.tv_user_initial)
        ColoriseUtil.coloriseText(
            tvUserInitial,
            AppTheme.getInstance(context)!!.primaryDarkColor
        )

        // Here the checkbox is tinted primary dark, while addUserTheme and shareContactTheme tint
        // theirs primary.
        val cbSelection = view.findViewById<CheckBox>(R.id.cb_selection)
        ColoriseUtil.setCheckBoxTint(
            cbSelection,
            AppTheme.getInstance(context)!!.primaryDarkColor
        )

        // Title and subtitle both take dark text.
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        ColoriseUtil.coloriseText(
            tvTitle,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        val tvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)
        ColoriseUtil.coloriseText(
            tvSubTitle,
            AppTheme.getInstance(context)!!.darkTextColor
        )
    }

    /**
     * Handles the theme logic for the Invite contact adapter
     * @param view
     */
    override fun inviteContactTheme(view: View) {
        // The loading indicator is tinted primary.
        val progressBar = view.findViewById<ProgressBar>(R.id.pb_loading)
        ColoriseUtil.coloriseProgressDrawable(
            progressBar,
            AppTheme.getInstance(context)!!.primaryColor
        )

        // The list container goes through coloriseViewBackground, while several other methods use
        // coloriseBackgroundView. These are two separate helpers, so keep whichever one a widget
        // already uses when editing.
        val clInviteUserList = view.findViewById<View>(R.id.cl_invite_user_list)
        ColoriseUtil.coloriseViewBackground(
            clInviteUserList,
            AppTheme.getInstance(context)!!.tertiaryLightColor
        )

        // btn_positive is looked up twice: once as View for its background and once as TextView
        // for its text. Both lookups on the same root return the same widget, so the button gets a
        // primary fill with white text.
        val btnPositiveBg = view.findViewById<View>(R.id.btn_positive)
        ColoriseUtil.coloriseViewBackground(
            btnPositiveBg,
            AppTheme.getInstance(context)!!.primaryColor
        )
        val btnPositiveTv = view.findViewById<TextView>(R.id.btn_positive)
        ColoriseUtil.coloriseText(
            btnPositiveTv,
            AppTheme.getInstance(context)!!.whiteTextColor
        )

        // The negative button inverts the positive one, with a white fill and primary text.
        val btnNegativeBg = view.findViewById<View>(R.id.btn_negative)
        ColoriseUtil.coloriseViewBackground(
            btnNegativeBg,
            AppTheme.getInstance(context)!!.whiteTextColor
        )
        val btnNegativeTv = view.findViewById<TextView>(R.id.btn_negative)
        ColoriseUtil.coloriseText(
            btnNegativeTv,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Handles the theme logic for the Invitation add adapter theme
     * @param view
     */
    override fun inviteManualAdapterAddTheme(view: View) {
        // The add-another-user button is also found twice by one id, and gets a tertiary light
        // fill with primary text.
        val btnAddAnotherUserBG = view.findViewById<View>(R.id.btn_add_another_user)
        ColoriseUtil.coloriseViewBackground(
            btnAddAnotherUserBG,
            AppTheme.getInstance(context)!!.tertiaryLightColor
        )

        val btnAddAnotherUserTv = view.findViewById<TextView>(R.id.btn_add_another_user)
        ColoriseUtil.coloriseText(
            btnAddAnotherUserTv,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Handles the theme logic for the Invitation form adapter theme
     * @param view
     */
    override fun inviteManualAdapterFormTheme(view: View) {
        // Colours one row of the manual invite form. The index and contact labels are dark text
        // over a tertiary light panel.
        val tvUserIndex = view.findViewById<TextView>(R.id.tv_user_index)
        ColoriseUtil.coloriseText(
            tvUserIndex,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        val viewBg = view.findViewById<View>(R.id.view_bg)
        ColoriseUtil.coloriseBackgroundView(
            viewBg,
            AppTheme.getInstance(context)!!.tertiaryLightColor
        )

        val tvContact = view.findViewById<TextView>(R.id.tv_contact)
        ColoriseUtil.coloriseText(
            tvContact,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        // The email radio button's indicator is replaced with report_radio_button tinted primary.
        // The drawable comes from the resources of the stored context.
        val rbEmail = view.findViewById<RadioButton>(R.id.rb_email)
        rbEmail.setButtonDrawable(
            ColoriseUtil.getTintedDrawable(
                context.resources,
                R.drawable.report_radio_button,
                AppTheme.getInstance(context)!!.primaryColor
            )
        )
        // Padding is applied right after the indicator is replaced, in relative order: start, top,
        // end, bottom. That gives 12 dp at the start, 4 dp at top and bottom and 0 dp at the end,
        // each converted to pixels and cut to an int by toInt. Because the padding is relative,
        // the 12 dp side is on the right in right-to-left layouts.
        rbEmail.setPaddingRelative(
            GarriVikUtils.convertDpToPixel(12f, context).toInt(),
            GarriVikUtils.convertDpToPixel(4f, context).toInt(),
            GarriVikUtils.convertDpToPixel(0f, context).toInt(),
            GarriVikUtils.convertDpToPixel(4f, context).toInt()
        )
        // The radio label is set to dark text through the radio-specific helper rather than
        // coloriseText.
        ColoriseUtil.coloriseRBText(
            rbEmail,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        // The mobile radio button gets the same tinted indicator, padding and text colour as the
        // email one. Keep the two blocks in step so the pair matches.
        val rbMobile = view.findViewById<RadioButton>(R.id.rb_mobile)
        rbMobile.setButtonDrawable(
            ColoriseUtil.getTintedDrawable(
                context.resources,
                R.drawable.report_radio_button,
                AppTheme.getInstance(context)!!.primaryColor
            )
        )
        rbMobile.setPaddingRelative(
            GarriVikUtils.convertDpToPixel(12f, context).toInt(),
            GarriVikUtils.convertDpToPixel(4f, context).toInt(),
            GarriVikUtils.convertDpToPixel(0f, context).toInt(),
            GarriVikUtils.convertDpToPixel(4f, context).toInt()
        )
        ColoriseUtil.coloriseRBText(
            rbMobile,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        // The widget type for findViewById is inferred from coloriseEditText's parameter. This
        // field uses the fixed th_dark_text resource rather than AppTheme's darkTextColor, so
        // theme changes do not reach it.
        ColoriseUtil.coloriseEditText(
            view.findViewById(R.id.email_spinner),
            ContextCompat.getColor(context, R.color.th_dark_text)
        )

        val tvRemove = view.findViewById<TextView>(R.id.tv_remove)
        ColoriseUtil.coloriseText(
            tvRemove,
            AppTheme.getInstance(context)!!.accentColor
        )

        // ImageView.setColorFilter with a single colour applies it in SRC_ATOP mode. That tints
        // the remove icon accent, matching the remove label above.
        val ivRemove = view.findViewById<ImageView>(R.id.iv_remove)
        ivRemove.setColorFilter(AppTheme.getInstance(context)!!.accentColor)

        // Seven text input layouts, from first name to username, each get the primary colour. A
        // new input field added to this form needs its own call in this run.
        val tilFirstName = view.findViewById<SCTextInputLayout>(R.id.til_first_name)
        ColoriseUtil.setTextInputLayoutColor(
            tilFirstName,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val tilLastName = view.findViewById<SCTextInputLayout>(R.id.til_last_name)
        ColoriseUtil.setTextInputLayoutColor(
            tilLastName,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val tilEmail = view.findViewById<SCTextInputLayout>(R.id.til_email)
        ColoriseUtil.setTextInputLayoutColor(
            tilEmail,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val tilEmailDomain = view.findViewById<SCTextInputLayout>(R.id.til_email_domain)
        ColoriseUtil.setTextInputLayoutColor(
            tilEmailDomain,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val tilCountryCode = view.findViewById<SCTextInputLayout>(R.id.til_country_code)
        ColoriseUtil.setTextInputLayoutColor(
            tilCountryCode,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val tilMobile = view.findViewById<SCTextInputLayout>(R.id.til_mobile)
        ColoriseUtil.setTextInputLayoutColor(
            tilMobile,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val tilUsername = view.findViewById<SCTextInputLayout>(R.id.til_username)
        ColoriseUtil.setTextInputLayoutColor(
            tilUsername,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Handles the theme logic for the Invitation manual adapter theme
     * @param view
     */
    override fun inviteManualTheme(view: View) {
        // Uses the same positive and negative button scheme as inviteContactTheme, without that
        // method's progress bar and list background.
        val btnPositiveBg = view.findViewById<View>(R.id.btn_positive)
        ColoriseUtil.coloriseViewBackground(
            btnPositiveBg,
            AppTheme.getInstance(context)!!.primaryColor
        )
        val btnPositiveTv = view.findViewById<TextView>(R.id.btn_positive)
        ColoriseUtil.coloriseText(
            btnPositiveTv,
            AppTheme.getInstance(context)!!.whiteTextColor
        )

        val btnNegativeBg = view.findViewById<View>(R.id.btn_negative)
        ColoriseUtil.coloriseViewBackground(
            btnNegativeBg,
            AppTheme.getInstance(context)!!.whiteTextColor
        )
        val btnNegativeTv = view.findViewById<TextView>(R.id.btn_negative)
        ColoriseUtil.coloriseText(
            btnNegativeTv,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Handles the theme logic for the Invitation message theme
     * @param view
     */
    override fun inviteMessageTheme(view: View) {
        // Only the fill of the send button is set here. No text colour is applied, unlike
        // invitationStatusTheme, which sets both.
        val btnSendInvitation = view.findViewById<LoadingButton>(R.id.btn_send_invitation)
        btnSendInvitation.setButtonColor(AppTheme.getInstance(context)!!.primaryColor)

        val tvInviteMsg = view.findViewById<View>(R.id.tv_default_msg)
        // The default-message box uses the fixed background_color resource for both fill and
        // stroke. With both the same, the stroke of width 1 shows no separate edge.
        val bgColor = ContextCompat.getColor(context, R.color.background_color)
        val strokeWidth = 1
        ColoriseUtil.coloriseShapeDrawable(
            tvInviteMsg,
            bgColor,
            bgColor,
            strokeWidth
        )

        val tvMsgPreview = view.findViewById<TextView>(R.id.tv_msg_preview)
        ColoriseUtil.coloriseText(
            tvMsgPreview,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        val tilCustomMsgPreview = view.findViewById<SCTextInputLayout>(R.id.til_custom_message)
        ColoriseUtil.setTextInputLayoutColor(
            tilCustomMsgPreview,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        ColoriseUtil.coloriseProgressDrawable(
            progressBar,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Handles the theme logic for the Invitation option adapter copy link theme
     * @param view
     */
    override fun inviteOptionAdapterCopyLinkTheme(view: View) {
        // The copy-link icon is tinted primary.
        val ivContent = view.findViewById<ImageView>(R.id.iv_content)
        ColoriseUtil.coloriseImageView(
            ivContent,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Handles the theme logic for the Invitation option adapter theme
     * @param view
     */
    override fun inviteOptionAdapterTheme(view: View) {
        // Title and subtitle start in dark text. The action label, arrow and copy-link icon below
        // use primary.
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        ColoriseUtil.coloriseText(
            tvTitle,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        val tvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)
        ColoriseUtil.coloriseText(
            tvSubTitle,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        val tvAction = view.findViewById<TextView>(R.id.tv_action)
        ColoriseUtil.coloriseText(
            tvAction,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val ivRightArrow = view.findViewById<ImageView>(R.id.iv_right_arrow)
        ColoriseUtil.coloriseImageView(
            ivRightArrow,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val ivCopyLink = view.findViewById<ImageView>(R.id.iv_copy_link)
        ColoriseUtil.coloriseImageView(
            ivCopyLink,
            AppTheme.getInstance(context)!!.primaryColor
        )

        // tv_sub_title is looked up again and coloured primary after the dark text call above.
        // This call runs later, so its colour is applied over the earlier one.
        val tvSub_title = view.findViewById<TextView>(R.id.tv_sub_title)
        ColoriseUtil.coloriseText(
            tvSub_title,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Handles the theme logic for the Invitation indivisual adapter theme
     * @param view
     */
    override fun inviteOptionTheme(view: View) {
        // The option screen's root gets a tertiary light background.
        val clRoot = view.findViewById<View>(R.id.cl_root)

        ColoriseUtil.coloriseBackgroundView(
            clRoot,
            AppTheme.getInstance(context)!!.tertiaryLightColor
        )
    }

    /**
     * Accepts a nullable view and returns at once on null, so nothing is coloured. Every lookup
     * after the null check resolves AppTheme through view.context.
     */
    override fun languageOptionTheme(view: View?) {
        if (view == null) return
        val top_view_overlay = view.findViewById<View>(R.id.top_view_overlay)
        // The top overlay takes tertiary light, and the sheet body below it takes whiteTextColor.
        ColoriseUtil.coloriseBackgroundView(top_view_overlay, AppTheme.getInstance(view.context)!!.tertiaryLightColor)

        val bottom_dialog_backround = view.findViewById<View>(R.id.cl_rootLayout)
        ColoriseUtil.coloriseBackgroundView(bottom_dialog_backround, AppTheme.getInstance(view.context)!!.whiteTextColor)

        // Headings and descriptions use dark text. The two selected-value labels and both icons
        // use primary.
        val tv_display_language = view.findViewById<TextView>(R.id.tv_display_language)
        ColoriseUtil.coloriseText(tv_display_language, AppTheme.getInstance(view.context)!!.darkTextColor)

        val tv_selected_language = view.findViewById<TextView>(R.id.tv_selected_language)
        ColoriseUtil.coloriseText(tv_selected_language, AppTheme.getInstance(view.context)!!.primaryColor)

        val tv_display_language_description = view.findViewById<TextView>(R.id.tv_display_language_description)
        ColoriseUtil.coloriseText(tv_display_language_description, AppTheme.getInstance(view.context)!!.darkTextColor)

        val tv_inline_translation = view.findViewById<TextView>(R.id.tv_inline_translation)
        ColoriseUtil.coloriseText(tv_inline_translation, AppTheme.getInstance(view.context)!!.darkTextColor)

        val tv_selected_inline_translation = view.findViewById<TextView>(R.id.tv_selected_inline_translation)
        ColoriseUtil.coloriseText(tv_selected_inline_translation, AppTheme.getInstance(view.context)!!.primaryColor)

        val tv_inline_translation_description = view.findViewById<TextView>(R.id.tv_inline_translation_description)
        ColoriseUtil.coloriseText(tv_inline_translation_description, AppTheme.getInstance(view.context)!!.darkTextColor)

        val iv_display_language = view.findViewById<ImageView>(R.id.iv_display_language)
        ColoriseUtil.coloriseImageView(iv_display_language, AppTheme.getInstance(view.context)!!.primaryColor)

        val iv_inline_translation = view.findViewById<ImageView>(R.id.iv_inline_translation)
        ColoriseUtil.coloriseImageView(iv_inline_translation, AppTheme.getInstance(view.context)!!.primaryColor)

        // These two state specs drive both tint lists. The negated attribute matches a switch that
        // is not checked, and the plain one matches a checked switch. A ColorStateList picks the
        // first spec that matches, and colour i in each array belongs to spec i.
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
        )
        // Thumb colours in state order: lightColor when off, primaryColor when on.
        val thumbColors = intArrayOf(
                AppTheme.getInstance(view.context)!!.lightColor,
                AppTheme.getInstance(view.context)!!.primaryColor
        )

        // Track colours in state order: tertiaryColor when off, primaryLightColor when on. Adding
        // a state means adding a colour at the same index in both arrays.
        val trackColors = intArrayOf(
                AppTheme.getInstance(view.context)!!.tertiaryColor,
                AppTheme.getInstance(view.context)!!.primaryLightColor
        )

        // first set the thumb colors
        DrawableCompat.setTintList(
                DrawableCompat.wrap(view.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).thumbDrawable),
                ColorStateList(
                        states,
                        thumbColors
                )
        )

        // second set the track colors
        DrawableCompat.setTintList(
                DrawableCompat.wrap(view.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).trackDrawable),
                ColorStateList(
                        states,
                        trackColors
                )
        )
    }

    /**
     * Apply manage device theme for list item
     * @param view the view item of managed device.
     */
    override fun manageDeviceListTheme(view: View) {
        // All three texts use fixed resource colours: dark for the device name, primary for
        // sign-out and grey for the description. AppTheme values do not reach this list item.
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_device_name),
                ContextCompat.getColor(context, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_device_signOut),
                ContextCompat.getColor(context, R.color.th_primary))
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_device_description),
                ContextCompat.getColor(context, R.color.th_grey_text))
    }

    /**
     * Applies the manage device theme.
     *
     * @param view
     * view for manage device.
     * */
    override fun manageDeviceTheme(view: View) {
        // The progress bar uses the fixed th_primary resource rather than AppTheme's primaryColor.
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(R.id.pb_loading),
                ContextCompat.getColor(context, R.color.th_primary))
    }

    /**
     * Applies the manage user count theme.
     *
     * @param view
     * view for manage user count.
     * */
    override fun manageUserCountTheme(view: View) {
        // The count and its label share primary dark. The background image below is tinted
        // secondary through setColorFilter.
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.tv_user_count),
            AppTheme.getInstance(context)!!.primaryDarkColor)
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.tv_user_count_label),
            AppTheme.getInstance(context)!!.primaryDarkColor)
        view.findViewById<ImageView>(R.id.iv_user_count_bg)
            .setColorFilter(AppTheme.getInstance(context)!!.secondaryColor)
    }

    /**
     * Applies the manage user count items theme.
     *
     * @param view
     * view for manage user count items.
     * */
    override fun manageUserOptionListItemNoBgTheme(view: View) {
        // The no-background variant shows its count in primary. The with-background variant below
        // uses whiteTextColor, and the caller picks which method to run.
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.tv_count),
            AppTheme.getInstance(context)!!.primaryColor)
    }

    /**
     * Applies the manage user count items theme.
     *
     * @param view
     * view for manage user count items.
     * */
    override fun manageUserOptionListItemWithBgTheme(view: View) {
        // Shows the count in white text, the counterpart of the primary count in
        // manageUserOptionListItemNoBgTheme.
        ColoriseUtil.coloriseText(
                view.findViewById(R.id.tv_count),
                AppTheme.getInstance(context)!!.whiteTextColor)
    }

    /**
     * Applies the manage user list theme.
     *
     * @param view
     * view for manage user list.
     * */
    override fun manageUserOptionListTheme(view: View) {
        // The label is dark, the description grey, and the arrow is tinted primary through
        // ImageView.setColorFilter.
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.tv_label),
            AppTheme.getInstance(context)!!.darkTextColor)
        ColoriseUtil.coloriseText(
            view.findViewById(R.id.tv_label_description),
            AppTheme.getInstance(context)!!.greyTextColor)
        view.findViewById<ImageView>(R.id.iv_right_arrow)
            .setColorFilter(AppTheme.getInstance(context)!!.primaryColor)
    }

    /**
     * Applies the manage user option theme.
     *
     * @param view
     * view for manage user.
     * */
    override fun manageUserOptionTheme(view: View) {
        // btn_positive gets a primary fill with white text, and btn_negative below gets the
        // inverse.
        val goToMyNetwork = view.findViewById<LoadingButton>(R.id.btn_positive)
        goToMyNetwork.setButtonColor(AppTheme.getInstance(context)!!.primaryColor)
        goToMyNetwork.setTextColor(AppTheme.getInstance(context)!!.whiteTextColor)

        val addMoreUsersBtn = view.findViewById<LoadingButton>(R.id.btn_negative)
        addMoreUsersBtn.setButtonColor(AppTheme.getInstance(context)!!.whiteTextColor)
        addMoreUsersBtn.setTextColor(AppTheme.getInstance(context)!!.primaryColor)

        // btn_deselect_all is found twice: as View for a white fill and as TextView for primary
        // text.
        val viewBg = view.findViewById<View>(R.id.btn_deselect_all)
        ColoriseUtil.coloriseViewBackground(viewBg, AppTheme.getInstance(context)!!.whiteTextColor)
        val deselectAll = view.findViewById<TextView>(R.id.btn_deselect_all)
        ColoriseUtil.coloriseText(deselectAll, AppTheme.getInstance(context)!!.primaryColor)
        val progressBar = view.findViewById<ProgressBar>(R.id.pb_loading)
        ColoriseUtil.coloriseProgressDrawable(
            progressBar,
            AppTheme.getInstance(context)!!.primaryColor
        )
    }

    /**
     * Apply manage user theme
     * @param view the view item of managed user.
     */
    override fun manageUserTheme(view: View) {
        // Only the loading indicator is themed on this screen.
        val progressBar = view.findViewById<ProgressBar>(R.id.pb_loading)
        ColoriseUtil.coloriseProgressDrawable(progressBar,
            AppTheme.getInstance(context)!!.primaryColor)
    }

    /**
     * Apply micro app container theme
     * @param view1 the view item.
     * @param view2 the view item, micro access container layout.
     */
    override fun microAppsContainerTheme(view1: View, view2: View) {
        // view1 gets a shape with both fill and stroke in secondary and a stroke width of 0. view2
        // gets a plain secondary background, so both containers carry the same colour.
        val colorForDrawable = AppTheme.getInstance(context)!!.secondaryColor
        val colorForStroke = AppTheme.getInstance(context)!!.secondaryColor
        ColoriseUtil.coloriseShapeDrawable(view1, colorForDrawable, colorForStroke, 0)
        ColoriseUtil.coloriseBackgroundView(
            view2,
            AppTheme.getInstance(context)!!.secondaryColor
        )
    }

    /**
     * Colours the fingerprint prompt from fixed resource colours only. tv_yes gets white, the
     * skip, thumb and dismiss labels get dark text, the top layout gets tertiary light and the
     * thumb icon gets primary.
     */
    override fun registerFingerPrintTheme(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_yes),
                ContextCompat.getColor(context, R.color.th_white_text))
        ColoriseUtil.coloriseText(view.findViewById(R.id.skip_thumblogin),
                ContextCompat.getColor(context, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_thumb),
                ContextCompat.getColor(context, R.color.th_dark_text))
        ColoriseUtil.coloriseText(view.findViewById(R.id.dismiss_text),
                ContextCompat.getColor(context, R.color.th_dark_text))
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.rr_top_layout),
                ContextCompat.getColor(context, R.color.th_tertiary_light))
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_thumb),
                ContextCompat.getColor(context, R.color.th_primary))
    }

    /**
     * Handles the theme logic for search chat group adapter
     *
     * @param view
     */
    override fun searchChatGroupListItemTheme(view: View) {
        // The title is dark, and the description uses lightGreyTertiaryTextColor.
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(context)!!.darkTextColor)

        val tvDescription = view.findViewById<TextView>(R.id.tv_description)
        ColoriseUtil.coloriseText(
            tvDescription,
            AppTheme.getInstance(context)!!.lightGreyTertiaryTextColor
        )

        // group_badge is found twice. Its drawable is tinted primary through coloriseViewDrawable
        // and its text is set white, giving white text on a primary badge.
        val group_badge = view.findViewById<View>(R.id.group_badge)
        ColoriseUtil.coloriseViewDrawable(
            group_badge,
            AppTheme.getInstance(context)!!.primaryColor
        )
        val tvGroup_badge = view.findViewById<TextView>(R.id.group_badge)
        ColoriseUtil.coloriseText(
            tvGroup_badge,
            AppTheme.getInstance(context)!!.whiteTextColor
        )
    }

    /**
     * Handles the theme logic for search group adapter
     *
     * @param view
     */
    override fun searchGroupListItemTheme(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(context)!!.darkTextColor)

        val tvDescription = view.findViewById<TextView>(R.id.tv_description)
        ColoriseUtil.coloriseText(
            tvDescription,
            AppTheme.getInstance(context)!!.lightGreyTertiaryTextColor
        )

        // Both join frames get a shape with a secondary fill, a lightColor stroke and a stroke
        // width of 1.
        val flJoinGroup = view.findViewById<View>(R.id.fl_join_group)
        ColoriseUtil.coloriseShapeDrawable(
            flJoinGroup,
            AppTheme.getInstance(context)!!.secondaryColor,
            AppTheme.getInstance(context)!!.lightColor,
            1
        )

        val flJoinGroupLock = view.findViewById<View>(R.id.fl_join_group_lock)
        ColoriseUtil.coloriseShapeDrawable(
            flJoinGroupLock,
            AppTheme.getInstance(context)!!.secondaryColor,
            AppTheme.getInstance(context)!!.lightColor,
            1
        )

        // The join, joined and lock labels all share primary dark text.
        val tvGroup_explore_join = view.findViewById<TextView>(R.id.tv_group_explore_join)
        ColoriseUtil.coloriseText(
            tvGroup_explore_join,
            AppTheme.getInstance(context)!!.primaryDarkColor
        )
        val tvGroup_explore_joined = view.findViewById<TextView>(R.id.tv_group_explore_joined)
        ColoriseUtil.coloriseText(
            tvGroup_explore_joined,
            AppTheme.getInstance(context)!!.primaryDarkColor
        )
        // The joined label also gets a shape, but with fill and stroke both secondary. Unlike the
        // join frames, its edge therefore does not differ from its fill.
        val tvGroup_explore_joined_bg = view.findViewById<View>(R.id.tv_group_explore_joined)
        ColoriseUtil.coloriseShapeDrawable(
            tvGroup_explore_joined_bg,
            AppTheme.getInstance(context)!!.secondaryColor,
            AppTheme.getInstance(context)!!.secondaryColor,
            1
        )


        // This widget is found as SCTextView to set the lock drawable, then again as TextView to
        // set its text colour. Both lookups return the same widget.
        val tv_group_explore_join_lock =
            view.findViewById<SCTextView>(R.id.tv_group_explore_join_lock)

        // The tinted lock drawable goes in the left slot, with the top, right and bottom slots
        // cleared. Intrinsic bounds keep the drawable at its own size, and being left rather than
        // start, it stays on the left in right-to-left layouts.
        tv_group_explore_join_lock.setCompoundDrawablesWithIntrinsicBounds(
            ColoriseUtil.getTintedDrawable(
                context.resources,
                R.drawable.lock,
                AppTheme.getInstance(context)!!.primaryDarkColor
            ), null, null, null
        )

        val tvGroupExploreJoinLock = view.findViewById<TextView>(R.id.tv_group_explore_join_lock)
        ColoriseUtil.coloriseText(
            tvGroupExploreJoinLock,
            AppTheme.getInstance(context)!!.primaryDarkColor
        )

        // The badge is coloured the same way as in searchChatGroupListItemTheme.
        val group_badge = view.findViewById<View>(R.id.group_badge)
        ColoriseUtil.coloriseViewDrawable(
            group_badge,
            AppTheme.getInstance(context)!!.primaryColor
        )
        val tvGroup_badge = view.findViewById<TextView>(R.id.group_badge)
        ColoriseUtil.coloriseText(
            tvGroup_badge,
            AppTheme.getInstance(context)!!.whiteTextColor
        )
    }

    /**
     * Handles the theme logic for search group adapter based on unread availability
     *
     * @param view
     * @param isUnreadAvailable
     */
    override fun searchGroupListItemUnreadAvailable(view: View, isUnreadAvailable: Boolean) {
        // The time label is primary when unread items exist and tertiary otherwise. Both branches
        // look up the same id, so calling again with the opposite flag sets the other colour.
        if (isUnreadAvailable) {
            val tvTime = view.findViewById<TextView>(R.id.tv_time)
            ColoriseUtil.coloriseText(tvTime, AppTheme.getInstance(context)!!.primaryColor)
        } else {
            val tvTime = view.findViewById<TextView>(R.id.tv_time)
            ColoriseUtil.coloriseText(tvTime, AppTheme.getInstance(context)!!.tertiaryColor)
        }
    }

    /**
     * Handles the share contact theme
     *
     * @param view
     */
    override fun shareContactTheme(view: View) {
        // Applies the same checkbox, initial, name and email colours as addUserTheme, without the
        // invite status widgets.
        val cbSelection = view.findViewById<CheckBox>(R.id.cb_selection)
        ColoriseUtil.setCheckBoxTint(cbSelection, AppTheme.getInstance(context)!!.primaryColor)

        val tvUserInitial = view.findViewById<TextView>(R.id.tv_user_initial)
        ColoriseUtil.coloriseText(
            tvUserInitial,
            AppTheme.getInstance(context)!!.primaryDarkColor
        )

        val tvUserName = view.findViewById<TextView>(R.id.tv_user_name)
        ColoriseUtil.coloriseText(tvUserName, AppTheme.getInstance(context)!!.darkTextColor)

        val tvEmail = view.findViewById<TextView>(R.id.tv_email)
        ColoriseUtil.coloriseText(tvEmail, AppTheme.getInstance(context)!!.greyTextColor)
    }

    /**
     * Handles the theme logic for user profile
     *
     * @param view
     */
    override fun userProfileTheme(view: View) {
        // Resolves AppTheme through view.context. The profile toolbar gets primary dark.
        val toolbarProfile = view.findViewById<View>(R.id.toolbar_profile)
        ColoriseUtil.coloriseBackgroundView(
            toolbarProfile,
            AppTheme.getInstance(view.context)!!.primaryDarkColor
        )

        // Field captions are grey, and their values are primary.
        val emailId = view.findViewById<TextView>(R.id.tv_emailId)
        ColoriseUtil.coloriseText(emailId, AppTheme.getInstance(view.context)!!.greyTextColor)

        val emailAddress = view.findViewById<TextView>(R.id.tv_email_address)
        ColoriseUtil.coloriseText(emailAddress, AppTheme.getInstance(view.context)!!.primaryColor)

        val phone = view.findViewById<TextView>(R.id.tv_phone)
        ColoriseUtil.coloriseText(phone, AppTheme.getInstance(view.context)!!.greyTextColor)

        val phoneNumber = view.findViewById<TextView>(R.id.tv_phone_number)
        ColoriseUtil.coloriseText(phoneNumber, AppTheme.getInstance(view.context)!!.primaryColor)

        // individual_name1 is found twice: primary text over a secondary background.
        val individual_name1 = view.findViewById<TextView>(R.id.individual_name1)
        ColoriseUtil.coloriseText(
            individual_name1,
            AppTheme.getInstance(view.context)!!.primaryColor
        )
        val individual_name1_bg = view.findViewById<View>(R.id.individual_name1)
        ColoriseUtil.coloriseBackgroundView(
            individual_name1_bg,
            AppTheme.getInstance(view.context)!!.secondaryColor
        )

        // edit_profile is found as View for a primary background fill and as ImageView for a white
        // tint, giving a white icon on primary.
        val edit_profile_bg = view.findViewById<View>(R.id.edit_profile)
        ColoriseUtil.coloriseViewBackground(
            edit_profile_bg,
            AppTheme.getInstance(view.context)!!.primaryColor
        )
        val edit_profile_tv = view.findViewById<ImageView>(R.id.edit_profile)
        ColoriseUtil.coloriseImageView(
            edit_profile_tv,
            AppTheme.getInstance(view.context)!!.whiteTextColor
        )
    }

    /**
     * Handles the theme logic for verification code
     *
     * @param view
     */
    override fun verificationCodeTheme(view: View) {
        // The progress bar is primary, and both labels below are dark text.
        val progressBar = view.findViewById<ProgressBar>(R.id.pb_loading)
        ColoriseUtil.coloriseProgressDrawable(
            progressBar,
            AppTheme.getInstance(context)!!.primaryColor
        )

        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        ColoriseUtil.coloriseText(tvLabel, AppTheme.getInstance(context)!!.darkTextColor)

        val tvVerificationCode = view.findViewById<TextView>(R.id.tv_verification_code)
        ColoriseUtil.coloriseText(
            tvVerificationCode,
            AppTheme.getInstance(context)!!.darkTextColor
        )

        // The share button gets a white fill with primary text through two lookups of the same id.
        val btnShareBG = view.findViewById<View>(R.id.btn_share)
        ColoriseUtil.coloriseViewBackground(
            btnShareBG,
            AppTheme.getInstance(context)!!.whiteTextColor
        )
        val btnShareTv = view.findViewById<TextView>(R.id.btn_share)
        ColoriseUtil.coloriseText(btnShareTv, AppTheme.getInstance(context)!!.primaryColor)
    }

    /**
     * Handles the theme logic for tab layout
     *
     * @param view
     */
    override fun viewLikeTabs(view: View) {
        // AppTheme is resolved through the tab layout's own context. The bar background is primary
        // dark, and the selected indicator is white.
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setBackgroundColor(
            AppTheme.getInstance(tabLayout.context)!!.primaryDarkColor
        )

        tabLayout.setSelectedTabIndicatorColor(
            AppTheme.getInstance(tabLayout.context)!!.whiteTextColor
        )
        // setTabTextColors takes the normal colour first, then the selected one. Unselected tabs
        // get whiteTextColor with its alpha byte replaced by 148, and the selected tab gets full
        // whiteTextColor. For opaque white 0xFFFFFFFF this gives 0x94FFFFFF, about 58 percent
        // opacity (148/255).
        tabLayout.setTabTextColors(
            ColorUtils.setAlphaComponent(
                AppTheme.getInstance(tabLayout.context)!!.whiteTextColor,
                148
            ),
            AppTheme.getInstance(tabLayout.context)!!.whiteTextColor
        )
    }
}
