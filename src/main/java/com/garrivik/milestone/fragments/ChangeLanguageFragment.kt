/*
 * Lets the user pick a language, either the app's UI locale or an inline translation language, and
 * applies the choice. In the default mode the list is built from three parallel string-array
 * resources. In inline mode, setupRecyclerView requests the supported languages, and the list is
 * filled when a LanguageSuccessEvent arrives on the Otto bus. The adapter's change callback
 * compares each pick with mOriginalSelectedLanguageCode to show or hide the apply bar, and the
 * search view filters the adapter. onViewCreated must assign the lateinit views and read isInline
 * before setupRecyclerView runs, because the list builder reads mApplyLayout's context.
 */
package com.garrivik.milestone.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.R
import com.garrivik.databinding.FragmentChangeLanguageBinding
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.adapters.LanguageSelectionAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateUtil
import com.garrivik.milestone.translate.events.LanguageSuccessEvent
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RecycleEmptyErrorView
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.squareup.otto.Subscribe

class ChangeLanguageFragment : BaseFragment(), BackAndTitleOnly
{

    // Holds the last query so that onCreateOptionsMenu can put it back into the search view when
    // the menu is rebuilt.
    private var searchText: String? = null
    private var languageSelectionAdapter: LanguageSelectionAdapter? = null
    private lateinit var mLanguageRecyclerView: RecycleEmptyErrorView
    private var searchView: SearchView? = null
    private var mLanguageSelectionModels: ArrayList<Languages> = arrayListOf()
    private lateinit var mApplyLayout: LinearLayout
    private lateinit var mApplyBtn: LoadingButton
    // Set only by createLanguageSelectionModel, so in inline mode it stays null and every pick
    // counts as a change that shows the apply bar.
    private var mOriginalSelectedLanguageCode: String? = null
    // Read from the fragment arguments in onViewCreated and defaults to false when there are none.
    private var isInline: Boolean = false
    private var filterListener: Filter.FilterListener? = null
    private lateinit var fragmentChangeLanguageBinding: FragmentChangeLanguageBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The bus registration is matched by unregister calls in both onDestroyView and onDestroy;
        // onViewCreated registers again for a view made anew from the back stack. A second
        // unregister that throws is caught and logged.
        registerEventBus()
    }

    // Pairs the three arrays by index, so the code and script arrays need at least as many entries
    // as the language names, or indexing throws. For example, if the current language is "fr" and
    // the codes are ["en","fr"], only the second model is selected and the original code becomes
    // "fr". If a code appears twice, both entries are selected and the last match sets the
    // original code.
    private fun createLanguageSelectionModel(): ArrayList<Languages>
    {
        val tempLanguageModel = arrayListOf<Languages>()
        // This needs mApplyLayout, so it can only run after onViewCreated has assigned it.
        val channels = mApplyLayout.context.resources.getStringArray(R.array.available_languages)
        val codes = mApplyLayout.context.resources.getStringArray(R.array.available_language_codes)
        val scripts = mApplyLayout.context.resources.getStringArray(R.array.available_script_languages)

        for (i in channels.indices)
        {
            var isSelected = false
            if (LocaleManager.getInstance().language == codes[i])
            {
                mOriginalSelectedLanguageCode = codes[i]
                isSelected = true
            }
            val languageModel = Languages(codes[i], channels[i], scripts[i], isSelected)
            tempLanguageModel.add(languageModel)
        }
        return tempLanguageModel
    }

    private fun setupRecyclerView()
    {
        val layoutManager = LinearLayoutManager(mLanguageRecyclerView.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        languageSelectionAdapter = LanguageSelectionAdapter()

        languageSelectionAdapter?.mLanguageChangeListener = object : LanguageSelectionAdapter.OnLanguageChangeListener
        {
            override fun onLanguageChanged(selectedLanguageCode: String)
            {
                // Picking the original language again hides the apply bar, so it is visible only
                // while the selection differs.
                if (selectedLanguageCode != mOriginalSelectedLanguageCode)
                {
                    showHideApplyLayout(true)
                }
                else
                {
                    showHideApplyLayout(false)
                }
            }
        }
        mLanguageRecyclerView.layoutManager = layoutManager
        mLanguageRecyclerView.setAdapter(languageSelectionAdapter)
        // In inline mode the progress stays visible until onLanguageSuccess hides it, and nothing
        // else in this file hides it.
        showProgress()
        if (isInline)
        {
            // The result comes back through the bus, so registerEventBus must run before this
            // call, as onViewCreated does.
            TranslateUtil.getInstance().fetchSupportedLanguage("en")
        }
        else
        {
            mLanguageSelectionModels = createLanguageSelectionModel()
            languageSelectionAdapter?.setData(mLanguageSelectionModels)
            mLanguageRecyclerView.setEmptyView(fragmentChangeLanguageBinding.tvNoResult)
            hideProgress()
        }
    }

    private fun showHideApplyLayout(show: Boolean)
    {
        if (show)
            mApplyLayout.visibility = View.VISIBLE
        else
            mApplyLayout.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchViewItem = menu.findItem(R.id.item_search)
        // The cast throws if the menu item's action view is not an appcompat SearchView.
        searchView = searchViewItem.actionView as SearchView
        searchView!!.queryHint = getString(R.string.search_language)

        searchView?.setOnSearchClickListener(View.OnClickListener
        {
            // The title is blanked while search is expanded, and the close listener restores it.
            // Returning false lets SearchView carry out its default close handling.
            setTitle(" ")
        })
        searchView?.setOnCloseListener(SearchView.OnCloseListener
        {
            setTitle(getString(R.string.title_select_language))
            false
        })
        // After the menu is recreated, this puts back the earlier query without submitting it and
        // expands the view.
        if (!ObjectHelper.isEmpty(searchText))
        {
            searchView!!.setQuery(searchText, false)
            searchView!!.isIconified = false
        }
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener
        {
            override fun onQueryTextSubmit(query: String?): Boolean
            {
                searchText = query
                if (languageSelectionAdapter != null)
                {
                    // Submit and change both filter through the adapter's Filter. Returning false
                    // leaves SearchView's default handling in place, and only submit hides the
                    // keyboard.
                    languageSelectionAdapter?.filter?.filter(query, filterListener)
                }
                GarriVikUtils.hideKeyboard(searchView)
                return false
            }

            override fun onQueryTextChange(queryText: String?): Boolean
            {
                searchText = queryText
                if (languageSelectionAdapter != null)
                {
                    languageSelectionAdapter?.filter?.filter(queryText, filterListener)
                }
                return false
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        fragmentChangeLanguageBinding = FragmentChangeLanguageBinding.inflate(inflater, container, false)
        return fragmentChangeLanguageBinding.root
    }

    override fun onDestroy()
    {
        unRegisterEventBus()
        super.onDestroy()
    }

    override fun onDestroyView()
    {
        // The bus is unregistered before the adapter is nulled. Any event that arrives later finds
        // a null adapter, and the ?. call skips it.
        unRegisterEventBus()
        languageSelectionAdapter = null
        filterListener = null
        GarriVikUtils.hideKeyboard(searchView)
        // Clearing the listeners stops the search view from calling back into this fragment after
        // its view is gone.
        if (searchView != null)
        {
            searchView?.setOnQueryTextListener(null)
            searchView?.setOnSearchClickListener(null)
            searchView?.setOnCloseListener(null)
        }
        super.onDestroyView()
    }

    override fun hideProgress()
    {
        // This is posted to the UI thread because onLanguageSuccess calls it from inside a bus
        // handler. showProgress runs only from setupRecyclerView.
        runOnUIThread { fragmentChangeLanguageBinding.pbLoading.visibility = View.GONE }
    }

    override fun setupActionBar()
    {
        super.setupActionBar()
        setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.th_primary_dark))
        setTitle(getString(R.string.title_select_language))
    }

    override fun showProgress()
    {
        fragmentChangeLanguageBinding.pbLoading.visibility = View.VISIBLE
    }

    @Subscribe
    fun onLanguageSuccess(languageSuccessEvent: LanguageSuccessEvent)
    {
        // Both the list update and the empty view change happen inside runOnUIThread, whatever
        // thread posted the event.
        SCLogsManager.getSCLogger().logDebug("languageSuccessEvent")
        runOnUIThread {
            languageSelectionAdapter?.setData(languageSuccessEvent.mlanguages)
            mLanguageRecyclerView.setEmptyView(fragmentChangeLanguageBinding.tvNoResult)
            hideProgress()
        }
    }

    override fun onResume()
    {
        super.onResume()
        // This runs on every resume, so the toolbar colour and title come back after returning
        // from another screen.
        setupActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null)
        {
            isInline = requireArguments().getBoolean(INLINE_LANGUAGE_MODE, false)
        }
        mApplyLayout = view.findViewById(R.id.apply_layout)
        mApplyBtn = view.findViewById(R.id.btn_action_apply)

        mLanguageRecyclerView = view.findViewById(R.id.language_list)
        mApplyBtn.buttonText = getString(R.string.apply_filter)
        mApplyBtn.setButtonOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                onApplyBtnClicked(isInline)
            }
        })

        mApplyBtn.setButtonColor(ContextCompat.getColor(mApplyBtn.context, R.color.th_primary))
        mApplyBtn.setTextColor(ContextCompat.getColor(mApplyBtn.context, R.color.white))
        ColoriseUtil.coloriseProgressDrawable(fragmentChangeLanguageBinding.pbLoading, AppTheme.getInstance(fragmentChangeLanguageBinding.pbLoading.context).primaryColor)
        // The apply bar starts hidden, and the bus is registered before setupRecyclerView so that
        // the inline fetch result is not missed.
        showHideApplyLayout(false)
        registerEventBus()
        setupRecyclerView()
    }

    // The !! throws if the adapter is null or getSelectedLanguage returns null. Inline mode stores
    // the code in preferences, the translate helper and the user service. Otherwise the app locale
    // changes and the task is rebuilt so screens are created again.
    fun onApplyBtnClicked(isInlineMode: Boolean)
    {
        val selectedLanguage = languageSelectionAdapter?.getSelectedLanguage()?.language!!
        if (isInlineMode)
        {
            PreferenceManager.saveInlineLangCode(selectedLanguage)
            TranslateUtil.getInstance().updateSupportedLanguage(selectedLanguage)
            UserService.getInstance().updateUserLanguage(selectedLanguage)
            Toast.makeText(activity, "Inline language saved", Toast.LENGTH_SHORT).show()

        }
        else
        {

            LocaleManager.getInstance().setNewLocale(context, selectedLanguage)
            // Because of the this?. calls, no extras are written when there is no activity. When
            // there is one, its own intent is changed and then reused as the top of the new stack.
            activity?.intent.run {
                this?.action = ""
                this?.putExtra("IS_FROM_CONTENT_SHARING", false)
                this?.putExtra("normal_start", true)
                this?.putExtra("loadSignIn", false)
                this?.putExtra("BUNDLE_RESTART_OFFLINE", true)

            }
            // The application context's theme is set to SplashTheme before the activities start
            // again.
            AppHolder.getContext().applicationContext.setTheme(R.style.SplashTheme)
            context?.let {
                // HomeActivity is placed under the altered current intent, and startActivities
                // launches both. requireActivity throws if the fragment is detached, though
                // context being present usually means it is attached.
                TaskStackBuilder.create(it).apply {
                    addNextIntent(Intent(activity, HomeActivity::class.java));
                    addNextIntent(requireActivity().intent);
                    startActivities()
                }
            }

        }

    }

    // Any exception from register is logged and not rethrown, so calling this from both onCreate
    // and onViewCreated does not crash the screen.
    fun registerEventBus()
    {
        Logger.d("registering event bus")
        try
        {
            BusProvider.getInstance().register(this)
        }
        catch (exe: Exception)
        {
            SCLogsManager.getSCLogger().logError(exe)
        }
    }

    // Failures are only logged, so onDestroyView and onDestroy both finish their teardown.
    fun unRegisterEventBus()
    {
        Logger.d("unregistering event bus")
        try
        {
            BusProvider.getInstance().unregister(this)
        }
        catch (exe: Exception)
        {
            SCLogsManager.getSCLogger().logError(exe)
        }
    }

    companion object
    {
        // This is the argument key read in onViewCreated, and true selects inline translation
        // mode.
        const val INLINE_LANGUAGE_MODE = "inline_language_mode"
    }

}
