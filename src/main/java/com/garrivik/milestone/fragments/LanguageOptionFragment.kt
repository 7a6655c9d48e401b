/*
 * Shows a language settings screen with a display-language row, an inline-translation row and an
 * auto-translate switch. On view creation it binds the views, attaches listeners, applies one of
 * two themes chosen by the FROM_CHAT argument, then sets the toolbar and fills in the current
 * language names. When the fragment is shown again, onHiddenChanged repeats the toolbar and label
 * refresh. Clicking either row adds ChangeLanguageFragment on top, with an inline flag in the
 * bundle for the translation row, while toggling the switch writes the choice to preferences and
 * UserService. Click listeners are cleared in onDestroyView.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garrivik.R
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.translate.TranslateUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.views.custom.SCTextView

class LanguageOptionFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener {
    private lateinit var layoutDisplayLanguage: ConstraintLayout
    private lateinit var tvDisplayLanguage: SCTextView
    private lateinit var tvSelectedLanguage: SCTextView
    private lateinit var tvDisplayLanguageDescription: SCTextView
    private lateinit var layoutInlineTranslation: ConstraintLayout
    private lateinit var tvInlineTranslation: SCTextView
    private lateinit var tvSelectedInlineTranslation: SCTextView
    private lateinit var tvInlineTranslationDescription: SCTextView
    /**
     * Holds the latest switch state and is written only by the switch listener in setupListener.
     */
    private var autoTranslate: Boolean = false
    companion object {
        /**
         * Argument key; a true value selects GenericSpotThemeImpl in setTheme, while a false or
         * absent value selects GenericNativeSpotTheme.
         */
        const val FROM_CHAT = "fromChat"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_language_option, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Returns when there is no view, because initViews has then not run and the lateinit
            // labels used by setLanguageView would throw on access.
            view ?: return
            setupActionBar()
            setLanguageView()
        }
    }

    override fun onDestroyView() {
        // Runs before super so the fragment's view can still be looked up to clear the click
        // listeners.
        removeListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("LanguageOptionFragment closed")
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Loading LanguageOptionFragment: ")
        this.view?.let {
            // initViews must come before setTheme and setLanguageView, which rely on the view
            // being present and the lateinit fields being assigned.
            initViews(it)
            setupListener()
            setTheme()
            setupActionBar()
            setLanguageView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the toolbar colour and title on every resume.
        setupActionBar()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.th_primary_dark))
        setTitle(getString(R.string.language_setting))
    }

    private fun initViews(view: View) {
        layoutDisplayLanguage = view.findViewById(R.id.layout_display_language)
        tvDisplayLanguage = view.findViewById(R.id.tv_display_language)
        tvSelectedLanguage = view.findViewById(R.id.tv_selected_language)
        tvDisplayLanguageDescription = view.findViewById(R.id.tv_display_language_description)
        layoutInlineTranslation = view.findViewById(R.id.layout_inline_translation)
        tvInlineTranslation = view.findViewById(R.id.tv_inline_translation)
        tvSelectedInlineTranslation = view.findViewById(R.id.tv_selected_inline_translation)
        tvInlineTranslationDescription = view.findViewById(R.id.tv_inline_translation_description)

        // Visibility is decided once per view creation from the cached flag and is not rechecked
        // when the fragment is shown again.
        if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot)
            layoutInlineTranslation.visibility = View.VISIBLE
        else
            layoutInlineTranslation.visibility = View.GONE
    }

    private fun removeListeners() {
        (view?.findViewById<ConstraintLayout>(R.id.layout_display_language) as ConstraintLayout).setOnClickListener(null)
        (view?.findViewById<ConstraintLayout>(R.id.layout_inline_translation) as ConstraintLayout).setOnClickListener(null)
    }

    /**
     * Finds the current LocaleManager code in available_language_codes and shows the name at the
     * same index in available_script_languages, so both arrays must be parallel. For example, with
     * codes [x, y] and a current language of y, the label shows scriptLanguages[1]. A code with no
     * match leaves the label empty, and a null or empty codes array shows the generic language
     * string.
     */
    private fun setLanguageView() {
        val scriptLanguages = context?.resources?.getStringArray(R.array.available_script_languages)
        val languageCodes = context?.resources?.getStringArray(R.array.available_language_codes)
        if (!ObjectHelper.isEmpty(languageCodes)) {
            val language = LocaleManager.getInstance().language
            var selectedLanguage = ""
            // Script name at the same position as the current language code
            for (i in languageCodes!!.indices) {
                if (languageCodes[i] == language) {
                    selectedLanguage = scriptLanguages!![i]
                }
            }
            tvSelectedLanguage.text = selectedLanguage
        } else {
            tvSelectedLanguage.text = getString(R.string.language)
        }
        // The inline-translation name is set in both branches, even when the row is hidden.
        tvSelectedInlineTranslation.text = TranslateUtil.getInstance().getCurrentInlineLanguageName()
    }

    private fun setTheme() {
        view?.let {
            // A null arguments bundle or a missing key compares as not true and falls through to
            // the native theme.
            if (arguments?.getBoolean(FROM_CHAT) == true) {
                GenericSpotThemeImpl.getInstance(context).languageOptionTheme(it)
            } else {
                GenericNativeSpotTheme.getInstance(context).languageOptionTheme(it)
            }
        }
    }

    /**
     * The change listener is attached before the stored value is applied. If the preference
     * differs from the layout default, setting isChecked fires the listener, which saves the value
     * again and calls UserService.
     */
    private fun setupListener() {
        (view?.findViewById<ConstraintLayout>(R.id.layout_display_language) as ConstraintLayout).setOnClickListener(
            this
        )
        (view?.findViewById<ConstraintLayout>(R.id.layout_inline_translation) as ConstraintLayout).setOnClickListener(
            this
        )
        (view?.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat) as SwitchCompat).setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            PreferenceManager.saveAutoTranslateEnabled(isChecked)
            // The new value is also passed to UserService, in addition to the local preference.
            UserService.getInstance().updateUserLangAutoTranslate(isChecked)
            autoTranslate = isChecked
        }
        (view?.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat) as SwitchCompat).isChecked = PreferenceManager.isAutoTranslateEnabled()
    }

    /**
     * Both rows log the same message and open ChangeLanguageFragment. The translation row adds
     * inline_language_mode=true in the bundle, while the display row passes no bundle.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_display_language -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Change Language Menu Option")
                // Navigation only happens while the fragment is attached and has an activity,
                // which avoids loading a fragment after detach.
                if (isAdded && activity != null)
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(
                            activity,
                            ChangeLanguageFragment::class.java,
                            null,
                            true,
                            false
                        )
            }
            R.id.layout_inline_translation -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Change Language Menu Option")
                if (isAdded && activity != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("inline_language_mode", true)
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(
                            activity,
                            ChangeLanguageFragment::class.java,
                            bundle,
                            true,
                            false
                        )
                }
            }
        }
        // This check runs after any click, whether or not navigation happened. When offline it
        // only shows a toast and does not stop the fragment from opening.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
        }
    }
}
