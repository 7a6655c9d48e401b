/*
 * Barcode scanning fragment built on BarcodeScanningFragment whose QR detection callback does
 * nothing with the detected barcode.
 */
package com.garrivik.milestone.thumbsignin;

import android.view.View;

import com.google.mlkit.vision.barcode.Barcode;
import com.garrivik.milestone.scanner.BarcodeScanningFragment;

public final class ThumbsigninScanningFragment extends BarcodeScanningFragment implements View.OnClickListener {

    @Override
    public void onDetectedQrCode(Barcode barcode) {

    }
}
