package imagepicker.file

import android.webkit.MimeTypeMap
import java.io.File
import java.net.URLConnection
import java.util.Locale

/**
 * Tells images from videos by the file's extension: the MIME type the platform maps it to, or
 * else the known extensions of each kind.
 */
object MediaFileTypes {

    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")
    private val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "3gpp", "mkv", "webm", "mov", "avi", "m4v", "ts")

    private fun mimeTypeOf(file: File): String? {
        val extension = file.extension.lowercase(Locale.US)
        if (extension.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName(file.name)
    }

    @JvmStatic
    fun isImageFile(file: File): Boolean =
        mimeTypeOf(file)?.startsWith("image/") == true ||
                file.extension.lowercase(Locale.US) in IMAGE_EXTENSIONS

    @JvmStatic
    fun isVideoFile(file: File): Boolean =
        mimeTypeOf(file)?.startsWith("video/") == true ||
                file.extension.lowercase(Locale.US) in VIDEO_EXTENSIONS
}
