/*
 * Saves bitmaps to device storage and finds or creates media store entries for image and video
 * files, returning content uris, paths or a GalleryAsset. On API 29 (Q) and above, each write
 * inserts a MediaStore row with IS_PENDING set to 1, streams the bytes through the content
 * resolver, then updates the row with IS_PENDING 0. While the flag is set, other apps do not see
 * the half-written file. Below Q, the lookup functions register the existing path through the DATA
 * column, and the bitmap savers write into a private app directory instead. The lookup functions
 * first query by absolute path and insert only when no row matches. The suspend functions switch
 * to Dispatchers.IO, while the two lookup functions block on the caller's thread.
 */
package com.garrivik.milestone.utils.file

import android.app.RecoverableSecurityException
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.garrivik.R
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "FileOperations"

private const val IMAGE_EXTENSION_JPG = "jpg"
private const val IMAGE_EXTENSION_PNG = "png"

/**
 * Passed to every Bitmap.compress call. It is the highest JPEG quality, and lossless PNG ignores
 * the quality setting.
 */
private const val QUALITY = 100

/**
 * Extension for a compress format
 * if PNG -> returns PNG format
 * else everything returns JPG format
 */
fun getImageExtension(format: Bitmap.CompressFormat): String {
    // The value set here is overwritten in both branches of the when. Any format other than PNG,
    // such as JPEG or WEBP, yields "jpg", which callers use both for file names and for the image/
    // MIME type.
    var imageExtension = IMAGE_EXTENSION_JPG
    when (format) {
        Bitmap.CompressFormat.PNG -> {
            imageExtension = IMAGE_EXTENSION_PNG
        }
        else -> {
            imageExtension = IMAGE_EXTENSION_JPG
        }
    }
    return imageExtension
}

/**
 * Looks up the content uri of an image file, registering the file with the media store
 * when it is not known yet. Returns null on failure.
 */
fun getImageContentUri(context: Context, imageFile: File): Uri? {
    // Stays null unless a matching row is found or an insert succeeds. The catch also resets it to
    // null, so callers cannot tell a failure apart from a missing file.
    var imageUri: Uri? = null
    try {
        val filePath = imageFile.absolutePath
        // Matches the DATA column against the absolute path using a bound selection argument, so
        // the path needs no quoting.
        val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath), null
        )
        // Only the first matching row is used, and the cursor is closed on both branches. For
        // example, id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
        }
        // An insert happens only when no row matched and the file exists on disk. A missing file
        // with no row falls through and returns null.
        if (imageUri == null && imageFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val MEDIA_VOLUME = MediaStore.VOLUME_EXTERNAL_PRIMARY
                val collectionUri = MediaStore.Images.Media.getContentUri(MEDIA_VOLUME)
                // Produces a RELATIVE_PATH of Pictures/<app name>/, with a trailing separator
                // added below.
                val relativeLocation = File(Environment.DIRECTORY_PICTURES, context.getString(R.string.app_name))
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.name)
                // The MIME type is image/png for a .png file and image/jpg otherwise.
                val mimeExtension = if (imageFile.extension.equals(IMAGE_EXTENSION_PNG, ignoreCase = true)) IMAGE_EXTENSION_PNG else IMAGE_EXTENSION_JPG
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/$mimeExtension")
                contentValues.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        relativeLocation.toString() + File.separator
                )
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
                // On Q and above the file's bytes are copied into a new media store entry. The
                // returned uri points to that copy, not to the original path.
                imageUri = resolver.insert(collectionUri, contentValues)
                imageUri?.let { uri ->
                    resolver.openOutputStream(uri, "w")?.use { out ->
                        imageFile.inputStream().use { input -> input.copyTo(out) }
                    }
                }
                // Clearing first means the update changes only IS_PENDING and does not resend the
                // name, MIME type or relative path.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                imageUri?.let { resolver.update(it, contentValues, null, null) }
            } else {
                // Below Q, no bytes are copied. The existing absolute path is inserted as DATA, so
                // the new row refers to the file in place.
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Images.Media.DATA, filePath)
                imageUri = context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                )
            }
        }
    } catch (e: Exception) {
        imageUri = null
    }
    return imageUri
}

/**
 * Looks up the content uri of a video file, registering the file with the media store
 * when it is not known yet. Returns null on failure.
 */
fun getVideoContentUri(context: Context, videoFile: File): Uri? {
    var imageUri: Uri? = null
    try {
        val filePath = videoFile.absolutePath
        val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media._ID),
                MediaStore.Video.Media.DATA + "=? ",
                arrayOf(filePath), null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
            cursor.close()
            imageUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
        }
        if (imageUri == null && videoFile.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val MEDIA_VOLUME = MediaStore.VOLUME_EXTERNAL_PRIMARY
                val collectionUri = MediaStore.Video.Media.getContentUri(MEDIA_VOLUME)
                // Produces a RELATIVE_PATH of Movies/<app name>/ inside the primary external video
                // collection.
                val relativeLocation = File(Environment.DIRECTORY_MOVIES, context.getString(R.string.app_name))
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.name)

                /*
                * Setting contentValues for android version 10 and above.
                * Start.
                * */
                contentValues.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        relativeLocation.toString() + File.separator
                )
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
                /*
                * End
                * */

                imageUri = resolver.insert(collectionUri, contentValues)
                imageUri?.let { uri ->
                    resolver.openOutputStream(uri, "w")?.use { out ->
                        videoFile.inputStream().use { input -> input.copyTo(out) }
                    }
                }
                // As in the image path, only the pending flag is updated once the copy has
                // finished.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                imageUri?.let { resolver.update(it, contentValues, null, null) }
            } else {
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Video.Media.DATA, filePath)
                imageUri = context.contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                )
            }
        }
    } catch (e: Exception) {
        imageUri = null
    }
    return imageUri
}

/**
 * Writes the bitmap into the given content uri.
 */
suspend fun Context.saveImage(
    uri: Uri,
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
) {
    // Mode "w" writes over the existing content at the uri. A SecurityException raised when
    // opening the stream propagates to the caller, and updateImage relies on that.
    withContext(Dispatchers.IO) {
        contentResolver.openOutputStream(uri, "w").use { out ->
            bitmap.compress(format, QUALITY, out)
        }
    }
}

/**
 * Creates a new image entry and returns it as a GalleryAsset. On Q and above the asset carries the
 * uri, the uri path and the last uri segment. Below Q only the absolute file path is set.
 */
suspend fun Context.saveImageAsset(bitmap: Bitmap, format: Bitmap.CompressFormat): GalleryAsset {
    return withContext(Dispatchers.IO) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            val relativeLocation = File(Environment.DIRECTORY_PICTURES, "loop".upperCaseFirstLetter())
            // The same second count serves as display name, DATE_ADDED and DATE_TAKEN. For
            // example, 5,000 ms gives 5, a display name of "5.png" for PNG, and 5 for both dates.
            val seconds = System.currentTimeMillis() / 1000

            val extension = getImageExtension(format)
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$seconds.$extension")
                put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")
                put(MediaStore.MediaColumns.DATE_ADDED, seconds)
                put(MediaStore.Images.Media.DATE_TAKEN, seconds)
                // byteCount is the in-memory pixel size, not the compressed size. For example, a
                // 100x100 ARGB_8888 bitmap reports 40,000.
                put(MediaStore.MediaColumns.SIZE, bitmap.byteCount)
                put(MediaStore.Images.Media.WIDTH, bitmap.width)
                put(MediaStore.Images.Media.HEIGHT, bitmap.height)
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    relativeLocation.toString() + File.separator
                )
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val uri = contentResolver.insert(collection, contentValues)

            // The !! throws a NullPointerException if the insert returned null, so no pending row
            // is left to update in that case.
            contentResolver.openOutputStream(uri!!, "w").use { out ->
                bitmap.compress(format, QUALITY, out)
            }

            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, contentValues, null, null)
            // The last "/" segment of a media uri is the row id. For example,
            // ".../images/media/57" gives an assetId of "57".
            val uriData = uri.toString().split("/")
            var path: String? = null
            if (ObjectHelper.isNotEmpty(uriData)) {
                path = uriData[uriData.size - 1]
            }
            GalleryAsset(url = uri.path, assetId = path, uri = uri)
        } else {
            // Below Q the image is written to the app's private "profile" directory from getDir,
            // which other apps cannot read.
            val mCameraFolder = ContextWrapper(this@saveImageAsset)
                .getDir("profile", Context.MODE_PRIVATE)

            //If File is not present create directory
            if (mCameraFolder.exists().not()) {
                mCameraFolder.mkdir()
            }
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // Names follow IMG_<yyyyMMdd_HHmmss>_profilePic.<ext>. Two saves within the same
            // second produce the same name, and the second overwrites the first.
            val mFileName = "IMG_${timeStamp}_profilePic.${getImageExtension(format)}"
            val file = File(mCameraFolder.toString() + File.separator + mFileName)
            // A write failure is logged and turned into an empty path instead of being thrown. The
            // returned asset then has an empty url.
            val imagePath = try {
                val out = FileOutputStream(file)
                bitmap.compress(format, QUALITY, out)
                out.close()
                file.absolutePath
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
                ""
            }
            GalleryAsset(url = imagePath, null, null)
        }
    }
}

/**
 * Triggers a broadcast to get a callback so that the media scanner can also see/sync updates
 * for the saved image file.
 */
private fun Context.sendScanFileBroadcast(file: File) {
    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    val contentUri: Uri = Uri.fromFile(file)
    mediaScanIntent.data = contentUri
    sendBroadcast(mediaScanIntent)
}

/**
 * Function updateImage
 *
 * to perform update a image file to device storage
 *
 * @param uri - unique identifier for any image at a particular path
 *
 * @param bitmap - image data
 *
 * @param format - compress format for image PNG, JPG
 *
 * @return IntentSender to ask the user for write access, or null when the image was written
 *
 */
suspend fun Context.updateImage(
    uri: Uri,
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
): IntentSender? {
    // Stays null when the write succeeds, and null is the signal that nothing more is needed.
    var intentSender: IntentSender? = null
    withContext(Dispatchers.IO) {
        try {
            saveImage(uri, bitmap, format)
        } catch (securityException: SecurityException) {
            // Below Q any SecurityException is rethrown. On Q and above only a
            // RecoverableSecurityException is converted, and any other SecurityException is
            // rethrown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                throw securityException
            }
            val recoverableSecurityException =
                securityException as? RecoverableSecurityException ?: throw securityException
            // The caller must launch this IntentSender so the user can grant write access, then
            // call updateImage again to actually write the bitmap.
            intentSender =
                recoverableSecurityException.userAction.actionIntent.intentSender
        }
    }
    return intentSender
}

/**
 *
 * Function saveImage
 *
 * to perform save image file to device storage
 *
 * @param bitmap - image data
 *
 * @param format - compress format for image PNG, JPG
 *
 * @return String
 *
 */
suspend fun Context.saveImage(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
): String? {
    // Starts as an empty string. An empty result means the below-Q write failed, and null can come
    // only from uri.path.
    var imagePath: String? = ""
    withContext(Dispatchers.IO) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            // Unlike saveImageAsset, the folder here is Pictures/<app name>, and only a path
            // string is returned instead of a GalleryAsset.
            val relativeLocation = File(Environment.DIRECTORY_PICTURES, getString(R.string.app_name))
            val seconds = System.currentTimeMillis() / 1000

            val extension = getImageExtension(format)
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$seconds.$extension")
                put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")
                put(MediaStore.MediaColumns.DATE_ADDED, seconds)
                put(MediaStore.Images.Media.DATE_TAKEN, seconds)
                put(MediaStore.MediaColumns.SIZE, bitmap.byteCount)
                put(MediaStore.Images.Media.WIDTH, bitmap.width)
                put(MediaStore.Images.Media.HEIGHT, bitmap.height)
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    relativeLocation.toString() + File.separator
                )
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val uri = contentResolver.insert(collection, contentValues)

            contentResolver.openOutputStream(uri!!, "w").use { out ->
                bitmap.compress(format, QUALITY, out)
            }

            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, contentValues, null, null)
            // This is the uri path, for example "/external/images/media/57", not a filesystem
            // path. The branch below Q returns an absolute file path instead.
            imagePath = uri.path
        } else {
            val mCameraFolder = ContextWrapper(this@saveImage)
                    .getDir("profile", Context.MODE_PRIVATE)

            //If File is not present create directory
            if (mCameraFolder.exists().not()) {
                mCameraFolder.mkdir()
            }
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val mFileName = "IMG_${timeStamp}_profilePic.${getImageExtension(format)}"
            val file = File(mCameraFolder.toString() + File.separator + mFileName)
            try {
                // If compress throws, close is skipped, and the catch logs the error and returns
                // an empty path.
                val out = FileOutputStream(file)
                bitmap.compress(format, QUALITY, out)
                out.close()
                imagePath = file.absolutePath
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
                imagePath = ""
            }
        }
    }
    return imagePath
}
