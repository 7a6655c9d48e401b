// Stand-in for the unserved K4LVideoTrimmer library (life.knowledge4.videotrimmer): only the members this app calls.
package life.knowledge4.videotrimmer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file path behind a content Uri, or null when the provider does not expose one.
 */
public final class RealPathUtil {

    private RealPathUtil() {
    }

    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Media documents carry "type:id"; the path is looked up in the matching media table.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2) {
                Uri table;
                switch (split[0]) {
                    case "image":
                        table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        table = null;
                }
                if (table != null) {
                    return queryDataColumn(context, table, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // A provider that refuses the query has no path to give.
        }
        return null;
    }
}
