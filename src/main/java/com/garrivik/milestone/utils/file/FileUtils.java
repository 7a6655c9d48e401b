/*
 * Gathers static helpers for MIME checks by substring, asset list conversion, cache-file detection
 * and channel copying. It also holds instance methods, reached through a lazily created singleton,
 * that copy a content URI's bytes into the app's external files directory. getFilePathFromURI()
 * takes a name from getFileName(), rejects names whose canonical path falls outside that
 * directory, then calls copy(Context, ...), which delegates to the buffered stream copy. cacheDir
 * is read from AppHolder's context when the class initializes, so that context must exist before
 * first use.
 */
package com.garrivik.milestone.utils.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.nguyenhoanglam.Videopicker.model.Video;
import com.nguyenhoanglam.imagepicker.model.Asset;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileUtils {
    // 2 KB buffer used for stream copies
    private static final int BUFFER_SIZE = 2 * 1024;

    /**
     * Created on the first call to getInstance().
     */
    private static FileUtils mFileUtils;
    /**
     * Resolved once at class initialization.
     */
    private static final File cacheDir = AppHolder.getContext().getCacheDir();
    private static final String cacheDirName = cacheDir.getAbsolutePath();

    public static FileUtils getInstance() {
        if (mFileUtils == null) {
            mFileUtils = new FileUtils();
        }

        return mFileUtils;
    }

    /**
     * A file that does not exist returns false. Otherwise this is a string prefix test on the
     * absolute path: an existing "<cacheDir>/img.jpg" returns true.
     */
    public static boolean isCacheFile(File file) {
        if (!file.exists()) {
            return false;
        }

        return file.getAbsolutePath().startsWith(cacheDirName);
    }


    /**
     * One path per asset, in the input order.
     */
    public static ArrayList<String> getUrlsFromAssets(ArrayList<Asset> assets) {
        ArrayList<String> urls = new ArrayList<>();
        for (Asset asset : assets) {
            urls.add(asset.getPath());
        }
        return urls;
    }

    public static ArrayList<GalleryAsset> getGalleryAssetsFromAssets(ArrayList<Asset> assets) {
        ArrayList<GalleryAsset> galleryAssets = new ArrayList<>();
        for (Asset asset : assets) {
            // The numeric id is stored as its string form.
            galleryAssets.add(new GalleryAsset(asset.getPath(), String.valueOf(asset.getId()), asset.getUri()));
        }
        return galleryAssets;
    }

    /**
     * True as soon as any asset is a Video; an empty list returns false.
     */
    public static boolean isVideoAsset(ArrayList<Asset> assets) {
        for (Asset asset : assets) {
            if (asset instanceof Video) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the content into the app's external files directory under its display name, replacing
     * any file of that name. Returns null when no name is found, the name resolves outside that
     * directory, for example "../x", or the copy fails.
     */
    public String getFilePathFromURI(Context context, Uri uri) {
        String fileName = getFileName(context, uri);
        File externalFilesDir = context.getExternalFilesDir(null);
        if (!TextUtils.isEmpty(fileName)) {
            // The name is joined with string concatenation, so separators or ".." inside it take
            // effect; the check below catches results that leave the directory.
            File file = new File(externalFilesDir + File.separator + fileName);
            if (!isInsideDirectory(new File(String.valueOf(externalFilesDir)), file)) {
                return null;
            }
            // A failed copy leaves no file, so the exists() test turns failure into null.
            copy(context, uri, file);
            return file.exists() ? file.getAbsolutePath() : null;
        }
        return null;
    }

    /**
     * Requires a strict child: the separator appended to basePath makes the directory itself fail,
     * and it keeps "/a/files-other/x" from matching base "/a/files". Canonical paths resolve ".."
     * and symbolic links before the comparison. Any IOException rejects the file.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return false;
        }
    }

    private String getFileName(Context context, Uri uri) {
        String fileName = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();

        if (scheme != null) {
            if (scheme.equals("content")) {
                try (Cursor cursor1 = context.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor1 != null && cursor1.moveToFirst()) {
                        fileName = cursor1.getString(cursor1.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }
            // Fall back to the last segment of the path

            if (fileName == null) {
                fileName = uri.getPath();
                if (fileName != null) {
                    // A path with no slash is kept whole.
                    int cut = fileName.lastIndexOf('/');
                    if (cut != -1) {
                        fileName = fileName.substring(cut + 1);
                    }
                }
            }
        }
        return fileName;
    }

    /**
     * A null stream from the resolver or an IO failure leaves no destination file. IO failures are logged.
     */
    private void copy(Context context, Uri srcUri, File dstFile) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
            if (inputStream == null) {
                dstFile.delete();
                return;
            }
            // FileOutputStream creates the file or truncates an existing one.
            OutputStream outputStream = new FileOutputStream(dstFile);
            // A negative count means a read or write error. The inner copy has already closed
            // outputStream, and closing it again does nothing.
            if (copy(inputStream, outputStream) < 0) {
                dstFile.delete();
            }
            outputStream.close();
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            dstFile.delete();
        }
    }

    /**
     * Returns the number of bytes copied and closes both streams. count is an int, so it wraps
     * past Integer.MAX_VALUE bytes. Read or write errors are logged and -1 is returned.
     */
    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[FileUtils.BUFFER_SIZE];

        // Closing these buffered wrappers also closes the streams they wrap; out is closed before
        // in, and a failure in either close is logged without changing count.
        BufferedInputStream in = new BufferedInputStream(input, FileUtils.BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output,
                FileUtils.BUFFER_SIZE);
        int count = 0, n;
        try {
            while ((n = in.read(buffer, 0, FileUtils.BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logError(e);
            count = -1;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                SCLogsManager.getSCLogger().logError(e);
            }
            try {
                in.close();
            } catch (IOException e) {
                SCLogsManager.getSCLogger().logError(e);
            }
        }
        return count;
    }

    /**
     * Copies the whole channel from position 0 in one transferTo call; a null stream returns
     * false, and any exception inside the try also returns false.
     */
    public static boolean copyFile(FileInputStream fromFile, File dstfile) throws IOException {
        if (fromFile == null) {
            return false;
        }
        try (FileChannel fromChannel = fromFile.getChannel();
             FileChannel toChannel = new FileOutputStream(dstfile).getChannel()) {
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
            fromChannel.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Substring tests: "image/jpeg" and "image/png" match, while "image/webp" does not.
     */
    public static boolean isImage(String type) {
        return type != null
                && (type.contains("jpg") || type.contains("jpeg") || type.contains("png") || type.contains("gif"));
    }

    /**
     * Example: "video/mp4" is true.
     */
    public static boolean isVideo(String type) {
        return type != null
                && type.contains("video");
    }

    public static boolean isAudio(String type) {
        return type != null
                && type.contains("audio");
    }

    /**
     * The prefixes match the OOXML spreadsheet types as well as the legacy Excel type.
     */
    public static boolean isXls(String mimeType) {
        return (mimeType != null)
                && (mimeType.contains("application/vnd.openxmlformats-officedocument.spreadsheetml")
                || mimeType.contains("application/vnd.ms-excel"));
    }

    public static boolean isCsv(String mimeType) {
        return (mimeType != null)
                && mimeType.contains("text/csv");
    }

    @SuppressWarnings("unused")
    public static boolean isPlainFile(String mimeType) {
        return (mimeType != null)
                && mimeType.contains("text/plain");
    }

    @SuppressWarnings("unused")
    public static boolean isMp4(String mimeType) {
        // Matches both "video/mp4" and "audio/mp4".
        return (mimeType != null)
                && mimeType.contains("mp4");
    }

    @SuppressWarnings("unused")
    public static boolean isImagePath(String type) {
        // Only the jpg case requires the dot: "photo.jpeg" is true, and so is "xpng".
        return type != null
                && (type.endsWith(".jpg") || type.endsWith("jpeg") || type.endsWith("png")
                || type.endsWith("gif"));
    }

    public static boolean isPowerPoint(String mimeType) {
        return (mimeType != null)
                && (mimeType.contains("application/vnd.ms-powerpoint")
                || mimeType.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation"));
    }

    @SuppressWarnings("unused")
    public static boolean isZipFile(String mimeType) {
        return (mimeType != null)
                && mimeType.contains("application/zip");
    }

    public static boolean isRtf(String mimeType) {
        return (mimeType != null)
                && (mimeType.contains("application/rtf")
                || mimeType.contains("text/rtf"));
    }

    @SuppressWarnings("unused")
    public static boolean isPdf(String mime) {
        return (mime != null)
                && mime.contains("application/pdf");
    }

    @SuppressWarnings("unused")
    public static boolean isXml(String mime) {
        return (mime != null)
                && mime.contains("application/xml");
    }

    public static boolean isWordFile(String mime) {
        return (mime != null)
                && (mime.contains("application/vnd.openxmlformats-officedocument.wordprocessingml")
                || mime.contains("application/msword"));
    }

    /**
     * Covers office and text document types only. Images, PDF, ZIP and media types return false.
     */
    public static boolean checkForMimeType(String mime) {
        return (mime != null)
                && (mime.contains("application/vnd.ms-powerpoint")
                || mime.contains("text/rtf")
                || mime.contains("application/rtf")
                || mime.contains("application/vnd.openxmlformats-officedocument.wordprocessingml")
                || mime.contains("application/msword")
                || mime.contains("text/plain")
                || mime.contains("application/xml")
                || mime.contains("text/csv")
                || mime.contains("application/vnd.openxmlformats-officedocument.spreadsheetml")
                || mime.contains("application/vnd.ms-excel")
                || mime.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation"));
    }

    public static void deleteLegacyDb(Context context) {
        // Resolves the named database file under the app's database directory; any exception is
        // logged by its message.
        final File legacyDb = context.getDatabasePath("garrivik.db");

        try
        {
            if (legacyDb.exists())
            {
                legacyDb.delete();
            }
        }
        catch (Exception e)
        {
            Logger.d(e.getMessage());
        }
    }

    /**
     * Video types pass only through isMp4, so "video/mp4" is true and "video/webm" is false. Audio
     * types pass through isAudio, and a value ObjectHelper.isEmpty accepts returns false at once.
     */
    public static boolean isValidMimeType(String mimeType) {
        if (ObjectHelper.isEmpty(mimeType)) return false;
        return isImage(mimeType) || isMp4(mimeType) || isPdf(mimeType) || isPowerPoint(mimeType)
                || isRtf(mimeType) || isWordFile(mimeType) || isPlainFile(mimeType) || isZipFile(mimeType)
                || isXml(mimeType) || isCsv(mimeType) || isXls(mimeType) || isAudio(mimeType);
    }
}
