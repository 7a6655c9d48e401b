/*
 * Turns camera frames and gallery picks into bitmaps for the scanner screens. convertToBitmap
 * takes NV21 bytes, compresses them to JPEG, decodes that JPEG and rotates the result.
 * openImagePicker starts the pick whose result returns under the request code. loadImage then
 * decodes the chosen uri in two passes, a bounds-only read followed by a sampled decode, and
 * scales the image to fit.
 */
package com.garrivik.milestone.scanner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Image helpers for the scanner screens.
 */
object ScannerUtils {

    /** Request code of the gallery pick; BarcodeScanningFragment.onActivityResultFromGallery expects it. */
    private const val REQUEST_CODE_PHOTO_LIBRARY = 5001

    /**
     * Converts an NV21 camera frame to a bitmap turned upright by rotation degrees. Returns null
     * when the frame cannot be decoded.
     */
    fun convertToBitmap(data: ByteBuffer, width: Int, height: Int, rotationDegrees: Int): Bitmap? {
        // Rewinding makes the copy start at position 0 and run to the limit, wherever an earlier
        // read left the position.
        data.rewind()
        val bytes = ByteArray(data.limit())
        data.get(bytes, 0, bytes.size)
        val yuvImage = YuvImage(bytes, ImageFormat.NV21, width, height, null)
        val stream = ByteArrayOutputStream()
        // Compresses the whole frame at JPEG quality 80. A false return means the frame could not
        // be encoded, so null is returned.
        if (!yuvImage.compressToJpeg(Rect(0, 0, width, height), 80, stream)) {
            return null
        }
        val jpeg = stream.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) ?: return null
        return rotate(bitmap, rotationDegrees)
    }

    fun openImagePicker(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_LIBRARY)
    }

    /**
     * Loads the image at uri scaled down so that neither side exceeds maxImageDimension.
     */
    @Throws(IOException::class)
    fun loadImage(activity: Activity, imageUri: Uri, maxImageDimension: Int): Bitmap? {
        val resolver = activity.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The first pass reads only the size. The trailing Unit keeps the use block non-null, so
        // the elvis throws only when the stream cannot be opened.
        resolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it, null, bounds); Unit }
            ?: throw IOException("Cannot open $imageUri")
        val largerSide = maxOf(bounds.outWidth, bounds.outHeight)
        if (largerSide <= 0) {
            throw IOException("Not an image: $imageUri")
        }
        // Decode at the largest power-of-two reduction that still covers the target size.
        var sampleSize = 1
        // With a larger side of 4000 and a maximum of 1000: 4000/2 and 4000/4 are both at least
        // 1000, so the size doubles twice; 4000/8 is 500, so the loop stops at 4 and decodes about
        // 1000 pixels.
        while (largerSide / (sampleSize * 2) >= maxImageDimension) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        // The first stream was consumed, so a new one is opened. A null stream or a failed decode
        // returns null.
        val bitmap = resolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: return null
        // A decoded 1000x750 with a maximum of 800 gives scale 0.8 and an 800x600 result. A scale
        // of 1 or more keeps the bitmap as decoded.
        val scale = maxImageDimension.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1f) {
            return bitmap
        }
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1),
            true
        )
    }

    private fun rotate(bitmap: Bitmap, rotationDegrees: Int): Bitmap {
        // Any multiple of 360, including 0 and -360, returns the same bitmap without copying it.
        if (rotationDegrees % 360 == 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(rotationDegrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
