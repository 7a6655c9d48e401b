/*
 * Runs a barcode scanner screen whose result goes back to a web caller through
 * SCHelper.webScanningListener. Camera detections and typed entries both pass through addBarcode,
 * which keeps selectedBarcodes newest first and adds a matching removable chip at the front of the
 * chip group. Barcodes can be preloaded as a comma-separated argument. They are also carried
 * across view rebuilds through scannedBarcodes, which setData replays after the views are bound.
 * Done reports the selection as one comma-joined string, and back reports a cancellation.
 */
package com.garrivik.milestone.scanner

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.mlkit.vision.barcode.Barcode
import com.garrivik.R
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCChipGroup
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.plugins.SCHelper
import org.json.JSONObject

class WebScanningFragment : BarcodeScanningFragment() {

    private lateinit var enterBarcodeInputLayout: SCTextInputLayout
    private lateinit var enterBarcodeEditText: SCTextInputEditText
    private lateinit var scannedBarcodeText: SCTextView
    private lateinit var scannedBarcodeCountText: SCTextView
    private lateinit var addButton: LoadingButton
    private lateinit var barcodeChipGroup: SCChipGroup
    private lateinit var doneButton: LoadingButton
    private var selectedBarcodes = arrayListOf<String>()
    private var scannedBarcodes = arrayListOf<String>()
    private var startMs = SystemClock.elapsedRealtime()

    companion object {
        const val BUNDLE_KEY_SCANNED_BARCODES = "BUNDLE_KEY_SCANNED_BARCODES"
    }

    /**
     * Splits the argument on commas without trimming, so surrounding spaces survive here and are
     * trimmed only when setData replays the list; a missing key or empty string adds nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFromWeb = true
        val bundle = arguments
        bundle?.let {
            val barcodes = it.getString(BUNDLE_KEY_SCANNED_BARCODES, "")
            if (ObjectHelper.isNotEmpty(barcodes)) {
                val items = barcodes.split(",")
                scannedBarcodes.addAll(items)
            }
        }
    }

    /**
     * Every back press reports a "cancelled" failure to the listener, if one is set, and returns
     * false.
     */
    override fun onFragmentBackPressed(): Boolean {
        val jsonObject = JSONObject()
        jsonObject.put("result", "cancelled")
        SCHelper.webScanningListener?.onFailure(jsonObject.toString())
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            val topActionBar: RelativeLayout = mBinding.topActionBarInLiveCamera.topActionBar
            topActionBar.visibility = View.GONE
            val reader = view.findViewById<ConstraintLayout>(R.id.layout_barcode_reader)
            if (reader != null) {
                reader.visibility = View.VISIBLE
            }
            val background = view.findViewById<FrameLayout>(R.id.fl_join_a_spot)
            if (background != null) {
                background.background = ContextCompat.getDrawable(
                    it,
                    R.drawable.web_scanner_background
                )
            }
        }
        // The fields must be bound before setData, because its replay through addBarcode writes to
        // scannedBarcodeCountText and barcodeChipGroup.
        enterBarcodeInputLayout = view.findViewById(R.id.enter_barcode_input_layout)
        enterBarcodeEditText = view.findViewById(R.id.enter_barcode_edit_text)
        scannedBarcodeText = view.findViewById(R.id.scanned_barcodes_text)
        scannedBarcodeCountText = view.findViewById(R.id.scanned_barcode_count_text)
        enterBarcodeEditText = view.findViewById(R.id.enter_barcode_edit_text)
        addButton = view.findViewById(R.id.add_button)
        barcodeChipGroup = view.findViewById(R.id.barcode_chip_group)
        doneButton = view.findViewById(R.id.done_button)


        // Starts from an empty group so the chips that setData replays are the only ones shown.
        barcodeChipGroup.removeAllViews()
        setData()
        setTheme()
        registerListeners()
    }

    override fun onDestroyView() {
        // Runs before super so that view is still available for clearing the close button's
        // listener.
        unregisterListeners()
        // The selection, oldest first, becomes the barcodes the next view preloads, so a rebuilt
        // view shows a chip for each of them again.
        scannedBarcodes = ArrayList(selectedBarcodes.asReversed())
        // Must be cleared, or the replay in the next setData would find every barcode already
        // selected and take the duplicate branch instead of rebuilding chips.
        selectedBarcodes.clear()
        super.onDestroyView()
    }

    override fun onDetectedQrCode(barcode: Barcode?) {
        barcode?.let { code ->
            SCLogsManager.getSCLogger().logDebug("Web Scanning Display Value:  ${code.displayValue}")
            SCLogsManager.getSCLogger().logDebug("Web Scanning Raw Value:  ${code.rawValue}")
            addBarcode(code.displayValue)
        }
    }

    /**
     * Only the trimmed copy is tested for emptiness; the untrimmed string is what gets stored and
     * compared, so " A" and "A" count as different barcodes.
     */
    private fun addBarcode(barcode: String?) {
        val trimmed = barcode?.trim()
        if (trimmed.isNullOrEmpty().not() && barcode !== null) {
            if (selectedBarcodes.contains(barcode).not()) {
                // startMs moves only when a new barcode is added, not on a repeat, so once 100 ms
                // have passed every repeat shows the toast.
                startMs = SystemClock.elapsedRealtime()
                // Inserting at index 0 keeps the list newest first: scanning A then B gives [B,
                // A], matching the chip order.
                selectedBarcodes.add(0, barcode)
                val chipUi = createBarcodeChip(barcode)
                // If no context is available, the barcode is still selected but gets no chip, and
                // the count label is left unchanged.
                chipUi?.let {
                    scannedBarcodeCountText.visibility =
                        if (selectedBarcodes.isEmpty()) View.INVISIBLE else View.VISIBLE
                    scannedBarcodeCountText.text = String.format(
                        getString(R.string.barcode_selected),
                        selectedBarcodes.size
                    )
                    barcodeChipGroup.addView(chipUi, 0)
                }
            } else {
                // No toast within 100 ms of the last added barcode
                val elapsedMs = SystemClock.elapsedRealtime() - startMs
                if (elapsedMs > 100) {
                    Toast.makeText(
                        context,
                        getString(R.string.barcode_already_scanned),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Applies single-line, end-ellipsized display to the chip from getChip and makes its close
     * icon deselect the barcode.
     */
    private fun createBarcodeChip(barcode: String): Chip? {
        val chipUi = getChip(context, barcode)
        chipUi?.let {
            it.ellipsize = TextUtils.TruncateAt.END
            it.maxLines = 1
            it.setOnCloseIconClickListener { closeView ->
                (closeView.parent as ChipGroup).removeView(closeView)
                // Removes the first equal entry, which is the only one, because addBarcode never
                // stores duplicates.
                selectedBarcodes.remove(barcode)
                scannedBarcodeCountText.visibility =
                    if (selectedBarcodes.isEmpty()) View.INVISIBLE else View.VISIBLE
                scannedBarcodeCountText.text = String.format(
                    getString(R.string.barcode_selected),
                    selectedBarcodes.size
                )
            }
        }
        return chipUi
    }

    /**
     * Uses the same colour for both checked states, so a chip looks the same whether checked or
     * not: primary colour for the close icon, and primary at 0.2 alpha for the background.
     */
    private fun getChip(context: Context?, text: String?): Chip? {
        context?.let {
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val colors = intArrayOf(
                AppTheme.getInstance(it).primaryColor,
                AppTheme.getInstance(it).primaryColor
            )
            val backgroundColor = GarriVikUtils.getColorWithAlpha(
                AppTheme.getInstance(it).primaryColor,
                0.2f
            )
            val backgroundColors = intArrayOf(backgroundColor, backgroundColor)
            val colorStateList = ColorStateList(states, colors)
            val backgroundTintList = ColorStateList(states, backgroundColors)
            val chipUi = Chip(it)
            chipUi.tag = "CHIP_BARCODE"
            chipUi.setTextColor(AppTheme.getInstance(it).darkTextColor)
            chipUi.chipBackgroundColor = backgroundTintList
            chipUi.closeIconTint = colorStateList
            chipUi.text = text
            chipUi.isCloseIconVisible = true
            return chipUi
        }
        return null
    }

    private fun registerListeners() {
        view?.let {
            it.findViewById<View>(R.id.integrated_close_button)?.setOnClickListener {
                // Closing goes through the activity's back handling instead of finishing the
                // fragment directly.
                activity?.onBackPressed()
            }
        }
        barcodeChipGroup.setListener()
        addButton.setOnClickListener { view: View? ->
            addBarcode(enterBarcodeEditText.text.toString())
            enterBarcodeEditText.text?.clear()
        }
        doneButton.setOnClickListener { view: View? ->
            GarriVikUtils.hideKeyboard(enterBarcodeEditText)
            doneButton.onStartLoading()
            // With nothing selected, the screen stays open and shows a toast instead of reporting.
            var canGoBack = selectedBarcodes.isNotEmpty()
            if (canGoBack) {
                if (SCHelper.webScanningListener != null) {
                    val jsonObject = JSONObject()
                    val stringBuilder = StringBuilder()
                    // Joins in list order, so the newest barcode comes first: [B, A] becomes
                    // "B,A", the same comma format onCreate parses.
                    for (i in 0 until selectedBarcodes.size) {
                        stringBuilder.append(selectedBarcodes[i])
                        if (i < selectedBarcodes.size - 1) {
                            stringBuilder.append(",")
                        }
                    }
                    // Only an empty joined string takes the "failed" branch.
                    if (TextUtils.isEmpty(stringBuilder.toString()).not()) {
                        jsonObject.put("result", "success")
                        jsonObject.put("message", stringBuilder.toString())
                        SCHelper.webScanningListener.onSuccess(jsonObject.toString())
                    } else {
                        jsonObject.put("result", "failed")
                        jsonObject.put("message", "No barcode found")
                        SCHelper.webScanningListener.onFailure(jsonObject.toString())
                    }
                }
                // The screen closes even when no listener is set, in which case nothing is
                // reported.
                doneButton.onStopLoading()
                activity?.onBackPressed()
            } else {
                doneButton.onStopLoading()
                Toast.makeText(context, "Please scan or add a barcode", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setData() {
        view?.let {
            val joinText = it.findViewById<SCTextView>(R.id.integrated_tv_join)
            val joinSubText = it.findViewById<SCTextView>(R.id.integrated_tv_join_subtitle)
            val toolBar = it.findViewById<ConstraintLayout>(R.id.integrated_scanner_toolbar)

            joinText.text = getString(R.string.scan_barcode)
            joinSubText.visibility = View.GONE
            toolBar.visibility = View.VISIBLE

            val constraintSet = ConstraintSet()
            constraintSet.clone(toolBar)
            // Tying the title's top and bottom to the close button's top and bottom centres it
            // vertically on that button.
            constraintSet.connect(
                R.id.integrated_tv_join,
                ConstraintSet.TOP,
                R.id.integrated_close_button,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                R.id.integrated_tv_join,
                ConstraintSet.BOTTOM,
                R.id.integrated_close_button,
                ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(toolBar)
        }
        if (scannedBarcodes.isNullOrEmpty().not()) {
            // Each entry is inserted at the front, so replaying [A, B] gives chips B then A;
            // onDestroyView stores the selection reversed so that this restores its order.
            scannedBarcodes.forEach{
                addBarcode(it.trim())
            }
        }
    }

    private fun setTheme() {
        context?.let {
            // Tints the input, add button and count labels from the app theme; the buttons use
            // inverted primary and light colours.
            ColoriseUtil.setTextInputLayoutColor(
                enterBarcodeInputLayout,
                AppTheme.getInstance(it).primaryColor
            )
            ColoriseUtil.coloriseEditText(
                enterBarcodeEditText,
                AppTheme.getInstance(it).primaryColor
            )
            addButton.setButtonColor(AppTheme.getInstance(it).tertiaryLightColor)
            addButton.setTextColor(AppTheme.getInstance(it).primaryColor)
            ColoriseUtil.coloriseText(scannedBarcodeText, AppTheme.getInstance(it).greyTextColor)
            ColoriseUtil.coloriseText(
                scannedBarcodeCountText,
                AppTheme.getInstance(it).greyTextColor
            )
            doneButton.setButtonColor(AppTheme.getInstance(it).primaryColor)
            doneButton.setTextColor(AppTheme.getInstance(it).lightColor)


            // The close button and title texts are looked up again, not taken from fields; a
            // missing view is passed on as null.
            ColoriseUtil.coloriseImageView(
                view?.findViewById<ImageView>(R.id.integrated_close_button),
                AppTheme.getInstance(it).whiteTextColor
            )
            ColoriseUtil.coloriseText(
                view?.findViewById<TextView>(R.id.integrated_tv_join),
                AppTheme.getInstance(it).whiteTextColor
            )
            ColoriseUtil.coloriseText(
                view?.findViewById<TextView>(R.id.integrated_tv_join_subtitle),
                AppTheme.getInstance(it).whiteTextColor
            )
        }
    }

    /**
     * Undoes each listener that registerListeners set, including the chip group's, so clicks
     * cannot reach this fragment after its view is destroyed.
     */
    private fun unregisterListeners() {
        barcodeChipGroup.removeListener()
        view?.let {
            it.findViewById<View>(R.id.integrated_close_button)?.setOnClickListener(null)
        }
        addButton.setOnClickListener(null)
        doneButton.setOnClickListener(null)
    }

}
