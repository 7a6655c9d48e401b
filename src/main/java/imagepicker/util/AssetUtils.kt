/*
 * Helpers for a media picker that work on Asset lists and file paths. Assets are matched by path
 * when locating them in a list, and grouped or filtered by bucket id to build folders.
 * createAssets turns a path and MediaStore id into an Image or Video with a content URI. The two
 * permission methods grant, and later revoke, read and write access on a file URI for the apps
 * that handle an intent.
 */
package imagepicker.util

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore

import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.nguyenhoanglam.imagepicker.model.Folder
import com.nguyenhoanglam.imagepicker.model.Image

import imagepicker.file.MediaFileTypes

import java.io.File

internal object AssetUtils {

    /**
     * Everything up to the last separator is removed. For example, "a/b/c.jpg" becomes
     * "c.jpg" and "/sdcard/x.png" becomes "x.png".
     */
    private fun stripParentPath(filePath: String): String =
        when (filePath.contains(File.separator)) {
            true -> filePath.substring(filePath.lastIndexOf(File.separator) + 1)
            false -> filePath
        }

    /**
     * Filter the assets that belong to the passed bucket id.
     * Returns all assets if the passed bucket id is null.
     */
    fun filterByBucket(images: List<Asset>, bucketId: Long?): List<Asset> {
        if (bucketId == null) {
            return images
        }
        val filtered = ArrayList<Asset>()
        images.forEach { asset ->
            if (asset.bucketId == bucketId) {
                filtered.add(asset)
            }
        }
        return filtered
    }

    fun groupByBucket(images: List<Asset>): List<Folder> {
        // LinkedHashMap keeps folders in the order their bucket first appears, and each folder
        // keeps its assets in input order.
        val folders: MutableMap<Long, Folder> = LinkedHashMap()
        images.forEach { asset ->
            val bucketId = asset.bucketId
            val bucketName = asset.bucketName
            var folder = folders[bucketId]
            if (folder == null) {
                folder = Folder(bucketId, bucketName, ArrayList())
                folders[bucketId] = folder
            }
            folder.images.add(asset)
        }
        return ArrayList(folders.values)
    }

    /**
     * Grants read and write access on the URI to the package of every activity that can handle the
     * intent, so whichever app the user picks can use the file.
     */
    fun grantUriPermissions(context: Context, intent: Intent, fileUri: Uri) {
        context.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            .forEach {
                context.grantUriPermission(
                    it.activityInfo.packageName,
                    fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
    }

    fun indexOfImage(image: Asset, images: ArrayList<Asset>): Int {
        // Assets are compared by path only; the first match wins and -1 means no asset has that
        // path.
        images.forEachIndexed { index, arrayImage ->
            if (arrayImage.path == image.path) {
                return index
            }
        }
        return -1
    }

    fun indexesOfImages(subImages: ArrayList<Asset>, images: ArrayList<Asset>): ArrayList<Int> {
        val indexes: ArrayList<Int> = ArrayList()
        // For each sub-asset only the first matching index is added; a sub-asset with no match
        // adds nothing, so the result can be shorter than subImages and its positions need not
        // line up with them.
        subImages.forEach { subImage ->
            images.forEachIndexed { index, image ->
                if (image.path == subImage.path) {
                    indexes.add(index)
                    return@forEach
                }
            }
        }
        return indexes
    }

    /**
     * Takes the text after the first dot, case-insensitively, so "a.b/c.GIF" gives "b/c.GIF" and
     * counts as a GIF; a path without a dot is checked whole.
     */
    fun isGif(image: Asset): Boolean =
        image.path.substring(image.path.indexOf(".") + 1, image.path.length)
            .endsWith("gif", true)

    fun createAssets(id: Long, path: String): ArrayList<Asset> {
        val assets = arrayListOf<Asset>()
        val file = File(path)
        // Image is checked before video, and a file that is neither gives an empty list; the
        // content URI is the MediaStore collection URI with the id appended.
        when {
            MediaFileTypes.isImageFile(file) -> assets.add(
                Image(
                    id,
                    stripParentPath(path),
                    ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    ),
                    path
                )
            )
            MediaFileTypes.isVideoFile(file) -> assets.add(
                Video(
                    id,
                    stripParentPath(path),
                    ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                    ),
                    path,
                    0L,
                    "",
                    0L
                )
            )
        }
        return assets
    }

    /**
     * Wraps a single asset in a new mutable one-element list.
     */
    fun toAssetList(asset: Asset) = java.util.ArrayList<Asset>().apply {
        add(asset)
    }

    fun revokeUriPermission(context: Context, fileUri: Uri) {
        // Removes the same read and write flags that grantUriPermissions gives.
        context.revokeUriPermission(
            fileUri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }
}
