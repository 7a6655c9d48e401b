/*
 * Shows a bottom sheet where the user browses or searches Giphy content by media type, and posts
 * the picked item on the app event bus. onCreateView inflates the layout and binds the views;
 * onStart sizes the sheet, applies the theme, registers listeners once, configures the grid and
 * loads content. Text edits, tab changes and the clear button all lead to performSearch, which
 * chooses trending or search content from the current query and the shared mediaType field.
 * Picking a cell posts GiphyMediaSelectedEvent and dismisses the sheet, and onDestroyView
 * unregisters the listeners and resets the registration flag.
 */
package com.garrivik.milestone.giphy

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.ui.GiphyLoadingProvider
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.views.GPHGridCallback
import com.giphy.sdk.ui.views.GiphyGridView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.garrivik.R
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent
import com.garrivik.milestone.core.user.event.GiphySearchEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.DeviceDimensionsHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCEditText

/**
 * The fragment implements the listener interfaces itself, so registerListeners passes this as the
 * editor, text, focus and click listener.
 */
class GiphyDialogFragment : BottomSheetDialogFragment(), View.OnClickListener, TextView.OnEditorActionListener, TextWatcher,
        View.OnFocusChangeListener {
    private lateinit var giphyGridView : GiphyGridView
    /**
     * Shared state read by performSearch, setTrendingQuery, afterTextChanged and didSelectMedia;
     * only tab selection changes it after it starts as gif.
     */
    private var mediaType = MediaType.gif

    private lateinit var giphyEditText : SCEditText
    private lateinit var giphyCloseImage : ImageView
    private lateinit var giphyTabLayout : TabLayout
    /**
     * Assigned only in onStart when the dialog is a BottomSheetDialog with a sheet frame;
     * onFocusChange uses it, so focus events before that would hit an uninitialized lateinit.
     */
    private lateinit var bottomSheetBehavior : BottomSheetBehavior<View>
    /**
     * onStart can run more than once for the same view, and addTextChangedListener adds another
     * watcher each call, so without this flag every edit would trigger several searches.
     */
    private var listenersRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Giphy Dialog Fragment has been created")
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?,
                              savedInstanceState : Bundle?) : View? {
        // load the custom layout of the bottom sheet dialog fragment
        val view = View.inflate(context, R.layout.fragment_giphy_dialog, null)
        // Binding the views here guarantees the lateinit view fields are set before onStart
        // configures and registers them.
        initializeViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // manually setting the height of the dialog fragment
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog as BottomSheetDialog?
            val frameLayout = bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?: return
            if (context == null) {
                return
            }
            val behavior = frameLayout.layoutParams
            if (behavior != null) {
                // Making the sheet as tall as the display lets the expanded state fill the screen.
                behavior.height = DeviceDimensionsHelper.getDisplayHeight(context)
            }
            bottomSheetBehavior = BottomSheetBehavior.from(frameLayout)
            // Peek height is 60% of the display, e.g. a 2000 px display peeks at 1200 px before
            // the sheet is expanded.
            bottomSheetBehavior.setPeekHeight((DeviceDimensionsHelper.getDisplayHeight(context) * 0.60).toInt())
        }
        view?.let { setTheme(it) }
        if (!listenersRegistered) {
            registerListeners()
            listenersRegistered = true
        }
        // Runs on every onStart, so grid settings, the loading provider and the callback are
        // reapplied each time and then content is reloaded from the current query.
        configureGiphy()
        performSearch()
    }

    override fun onDestroyView() {
        SCLogsManager.getSCLogger().logInfo("Giphy Dialog Fragment has been destroyed")
        // Listeners are detached while the views still exist, before super tears the view down.
        unRegisterListeners()
        GarriVikUtils.hideKeyboard(giphyEditText)
        super.onDestroyView()
    }

    override fun onClick(v : View?) {
        when (v?.id) {
            R.id.giphy_close_image -> {
                // Clearing the text fires afterTextChanged, which hides this button and, except
                // for emoji, reloads trending content.
                giphyEditText.text?.clear()
                SCLogsManager.getSCLogger().logInfo("Giphy Edit Text Close Button has been clicked")
            }
        }
    }

    override fun onFocusChange(v : View?, hasFocus : Boolean) {
        if (v is EditText) {
            SCLogsManager.getSCLogger().logInfo("Giphy Edit Text Focus : ", hasFocus)
            if (hasFocus) {
                // expands bottom sheet dialog to full screen
                bottomSheetBehavior.setState(3)
            }
            // The clear button shows only while the field both has focus and contains text.
            giphyCloseImage.visibility =
                    if (!TextUtils.isEmpty(v.text.toString()) && hasFocus) View.VISIBLE else View.GONE
        }
    }

    override fun onEditorAction(view : TextView?, actionId : Int, event : KeyEvent?) : Boolean {
        // Clearing focus also runs onFocusChange, which hides the button again; the search event
        // carries the raw field text, which may be empty.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            giphyEditText.clearFocus()
            giphyCloseImage.visibility = View.GONE
            GarriVikUtils.hideKeyboard(giphyEditText)
            BusProvider.getInstance().post(GiphySearchEvent(giphyEditText.text.toString()))
            SCLogsManager.getSCLogger().logInfo("Giphy User Search Text: ",
                    giphyEditText.text.toString())
            // Returning true consumes the Done action; any other action returns false so default
            // editor handling still runs.
            return true
        }
        return false
    }

    override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {
    }

    override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
    }

    override fun afterTextChanged(s : Editable?) {
        // Runs after every keystroke, so each change triggers a new grid load through
        // performSearch.
        giphyCloseImage.visibility = if (!TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
        if (mediaType == MediaType.emoji) {
            // Emoji content ignores the query, so typing in the emoji tab keeps the current grid
            // instead of reloading it.
            return
        }
        performSearch()
    }

    private fun configureGiphy() {
        // sets the scroll direction of the grid
        giphyGridView.direction = GiphyConfig.DIRECTION
        // sets the spacing between the vertical gifs
        giphyGridView.setCellPadding(GiphyConfig.CELL_PADDING)
        // sets the cell size based on based on width of the container
        giphyGridView.fixedSizeCells = GiphyConfig.FIXED_SIZE_CELLS
        // sets the giphy logo
        giphyGridView.showViewOnGiphy = GiphyConfig.SHOW_VIEW_ON_GIPHY
        // sets the checker background
        giphyGridView.showCheckeredBackground = GiphyConfig.SHOW_CHECKER_BACKGROUND
        // sets the loading providers to the theme primary color
        giphyGridView.giphyLoadingProvider = object : GiphyLoadingProvider {
            override fun getLoadingDrawable(index : Int) : Drawable {
                val drawable = CircularProgressDrawable(context!!)
                drawable.setStyle(1)
                // Each requested index gets a new started spinner tinted with the app theme's
                // primary color.
                drawable.setColorSchemeColors(*intArrayOf(AppTheme.getInstance(context).primaryColor))
                drawable.start()
                return drawable
            }
        }
        // callback for content updates and media selection
        giphyGridView.callback = object : GPHGridCallback {
            override fun contentDidUpdate(resultCount : Int) {
                // gets the result count of the search container
                SCLogsManager.getSCLogger().logInfo("Giphy Content has been Updated Count : ", resultCount)
            }

            override fun didSelectMedia(media : Media) {
                // get the URL of the selected media
                val type = mediaType
                SCLogsManager.getSCLogger().logInfo("Giphy Media has been selected Type: ", mediaType)
                SCLogsManager.getSCLogger().logInfo("Giphy Media has been selected URL: ",
                        media.images.fixedWidth?.gifUrl)
                // post the selected media
                BusProvider.getInstance().post(GiphyMediaSelectedEvent(media, type.toString()))
                // Dismissing tears down the view, which leads to onDestroyView and unregistering
                // the listeners.
                this@GiphyDialogFragment.dismiss()
            }
        }
    }

    /**
     * registers the bus and listeners
     */
    private fun registerListeners() {
        // registers the bus
        BusProvider.getInstance().register(this)
        // registers the giphy edit text
        giphyEditText.setOnEditorActionListener(this)
        giphyEditText.addTextChangedListener(this)
        giphyEditText.onFocusChangeListener = this
        // registers the close button
        giphyCloseImage.setOnClickListener(this)
        // registers the tab layout
        giphyTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab : TabLayout.Tab?) {
                // gets tha MediaType of gif, stickers, text, emoji
                when (tab?.position) {
                    // Tab positions 0 to 3 map to gif, sticker, text and emoji; any other position
                    // leaves mediaType unchanged but still reruns the search.
                    0 -> {
                        mediaType = MediaType.gif
                    }
                    1 -> {
                        mediaType = MediaType.sticker
                    }
                    2 -> {
                        mediaType = MediaType.text
                    }
                    3 -> {
                        mediaType = MediaType.emoji
                    }
                }
                // Emoji use GiphyConfig.EMOJI_SPAN_COUNT columns (5), every other type
                // GiphyConfig.SPAN_COUNT (2).
                giphyGridView.spanCount =
                        if (mediaType == MediaType.emoji) GiphyConfig.EMOJI_SPAN_COUNT else GiphyConfig.SPAN_COUNT
                performSearch()
            }

            override fun onTabUnselected(tab : TabLayout.Tab?) {
            }

            override fun onTabReselected(tab : TabLayout.Tab?) {
            }

        })
    }

    /**
     * unregisters the bus and listeners
     */
    private fun unRegisterListeners() {
        // unregisters the bus
        BusProvider.getInstance().unregister(this)
        // unregisters the giphy edit text
        giphyEditText.setOnEditorActionListener(null)
        giphyEditText.removeTextChangedListener(this)
        giphyEditText.onFocusChangeListener = null
        // unregisters the close button
        giphyCloseImage.setOnClickListener(null)
        // Resetting the flag lets the next onStart register the listeners again on a freshly
        // inflated view.
        listenersRegistered = false
    }

    /**
     * handles all the giphy search and trending requests
     */
    private fun performSearch() {
        // gets the query the user typed in the edit view
        val query = giphyEditText.text.toString()
        SCLogsManager.getSCLogger().logInfo("Giphy Search has been called for " + mediaType.name + " : ",
                query)
        // An empty query, e.g. after the clear button, falls back to the trending set for the
        // current type.
        if (TextUtils.isEmpty(query)) {
            // sets the trending query since user hasn't typed anything so far
            setTrendingQuery()
        } else {
            // The type and query are captured now, so a tab switch before the posted block runs
            // cannot change what is searched.
            val type = mediaType
            if (type == MediaType.emoji) {
                // emojis are not searched, so the emoji set is shown
                setTrendingQuery()
            } else {
                // sets the search query
                giphyGridView.post {
                    giphyGridView.content = GPHContent.searchQuery(query, type)
                }
            }
        }
    }

    /**
     * Unlike performSearch, this reads mediaType when the posted block runs, not when it is
     * scheduled.
     */
    private fun setTrendingQuery() {
        giphyGridView.post(object : Runnable {
            override fun run() {
                // sets the content based on the MediaType
                giphyGridView.content = when (mediaType) {
                    MediaType.emoji -> {
                        GPHContent.emoji
                    }
                    MediaType.sticker -> {
                        GPHContent.trendingStickers
                    }
                    MediaType.gif -> {
                        GPHContent.trendingGifs
                    }
                    MediaType.text -> {
                        GPHContent.trendingText
                    }
                    else -> {
                        // Any MediaType outside the four handled ones throws inside the posted
                        // block on the UI thread.
                        throw Exception("MediaType $mediaType not supported ")
                    }
                }
            }
        })
    }

    private fun setTheme(view : View) {
        // The theme singleton styles the whole dialog view, given the fragment's current context.
        val theme = GenericNativeSpotTheme.getInstance(context)
        // applies theme to the giphy dialog fragment
        theme.giphyTheme(view)
    }

    private fun initializeViews(view : View) {
        giphyEditText = view.findViewById<SCEditText>(R.id.giphy_edit_text)
        giphyCloseImage = view.findViewById<ImageView>(R.id.giphy_close_image)
        giphyTabLayout = view.findViewById<TabLayout>(R.id.giphy_tab_layout)
        giphyGridView = view.findViewById<GiphyGridView>(R.id.giphy_grid_View)
    }

    /**
     * Process-wide mutable settings; changes take effect on the next configureGiphy call, while
     * the span counts are applied only on tab selection.
     */
    object GiphyConfig {
        // the direction of the recycler view
        var DIRECTION = 1

        // the spacing between the vertical gifs
        var CELL_PADDING = 16

        // the cell size based on based on width of the container
        var FIXED_SIZE_CELLS = false

        // giphy logo
        var SHOW_VIEW_ON_GIPHY = false
        /**
         * Copied into showCheckeredBackground by configureGiphy.
         */
        var SHOW_CHECKER_BACKGROUND = false

        // span count
        var SPAN_COUNT = 2
        /**
         * Column count used only while the emoji tab is selected.
         */
        var EMOJI_SPAN_COUNT = 5
    }
}
