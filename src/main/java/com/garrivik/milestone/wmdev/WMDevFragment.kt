/*
 * Turns the barcode-scanning screen into a launcher for web apps. A detected QR code's display
 * value is passed as a URL to WMWebAppActivity, and the gallery button in the top action bar opens
 * the saved app list instead. The fragment registers on the event bus while resumed and
 * unregisters when paused, so the two calls stay paired across the lifecycle.
 */
package com.garrivik.milestone.wmdev

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.google.mlkit.vision.barcode.Barcode
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.scanner.BarcodeScanningFragment
import com.garrivik.milestone.utils.FragmentUtils

class WMDevFragment : BarcodeScanningFragment(), View.OnClickListener {

    private fun launchWebApp(url: String?) {
        val intent = Intent(activity, WMWebAppActivity::class.java)
        val bundle = Bundle()
        // A null display value is passed on as is under this key.
        bundle.putString("app_url", url)
        intent.putExtras(bundle)
        startActivity(intent)
        // Zero for both animation resources removes the transition animation between the two
        // screens.
        activity?.overridePendingTransition(0, 0)


    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(this)

    }

    override fun onResume() {
        super.onResume()


        BusProvider.getInstance().register(this)

    }

    /**
     * This interface method is called every time when any QR code is detected on the camera.
     */
    override fun onDetectedQrCode(barcode: Barcode?) {
        // This message is shown only when no barcode was given.
        var qrData = getString(R.string.invalid_qr_code)
        if (barcode != null){

            launchWebApp(barcode.displayValue)
            // Closes this scanner fragment after launching; the cast assumes the host activity is
            // a BaseActivity.
            activity?.let {
                (activity as BaseActivity).finishCurrentFragment()
            }
        }else{
            showMessage(qrData, true)
        }




    }

    private fun showUrlList() {
        val WMmodel = PreferenceManager.getWMAppList()
        // Only a null list shows the message; an empty but non-null list still opens the list
        // screen.
        if (WMmodel == null) {
            showMessage("Previous History Not available", false)
        } else {
            activity?.let {
                FragmentUtils.getInstance()
                    .loadFragmentWithTagForReplace(
                        activity as Activity, WMAppFragment::class.java,
                        null, true
                    )
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val topActionBar: RelativeLayout = mBinding.topActionBarInLiveCamera.topActionBar
        topActionBar.visibility = View.VISIBLE
        // The gallery button gets a list icon and opens the saved URL list when tapped.
        mBinding.topActionBarInLiveCamera.galleryButton.setImageResource(R.drawable.ic_short_text)

        mBinding.topActionBarInLiveCamera.galleryButton.setOnClickListener {
            showUrlList()

        }
    }
}
