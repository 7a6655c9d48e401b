/*
 * Writes a bitmap into the device's shared image store and offers it to other apps through a share
 * chooser. The outer class's static methods forward to a Companion singleton. shareImageViaIntent
 * saves the image first and puts the content URI it gets back into the SEND intent's stream extra.
 * From Android 10 the image goes under Pictures/images and is marked pending while it is written,
 * then released; earlier versions insert it without a path. Any failure while saving reaches the
 * caller unchecked.
 */
package com.garrivik.milestone.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.io.OutputStream;

public final class ShareImageUtils {
    public static final Companion Companion = new Companion(null);

    private static final Uri saveImage(Bitmap bitmap, Context context, String imageName) {
        return Companion.saveImage(bitmap, context, imageName);
    }

    public static final void shareImageViaIntent(Context context, Bitmap bitmap, String imageName, String title, String extraText) {
        Companion.shareImageViaIntent(context, bitmap, imageName, title, extraText);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void shareImageViaIntent(Context context, Bitmap bitmap, String imageName, String title, String extraText) {
            // With a null context nothing is saved and no chooser opens.
            if (context != null) {
                SCLogsManager.getSCLogger().logDebug("Sharing the Image to other apps via Intent");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                // When the insert yields no URI, saveImage returns null and the chooser still
                // opens with a null stream extra.
                intent.putExtra("android.intent.extra.STREAM", this.saveImage(bitmap, context, imageName));
                // Subject and text are added only when non-empty, but the title is still used as
                // the chooser heading.
                if (!ObjectHelper.isEmpty(title)) {
                    intent.putExtra("android.intent.extra.SUBJECT", title);
                }
                if (!ObjectHelper.isEmpty(extraText)) {
                    intent.putExtra("android.intent.extra.TEXT", extraText);
                }
                context.startActivity(Intent.createChooser(intent, title));
            }
        }

        private final Uri saveImage(Bitmap bitmap, Context ctx, String imageName) {
            try {
                Uri collection;

                String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "images";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // EXTERNAL_CONTENT_URI is defined as getContentUri("external"), so both
                    // branches give the same collection URI.
                    collection = MediaStore.Images.Media.getContentUri("external");
                } else {
                    collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }

                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", imageName);
                contentValues.put("mime_type", "image/jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put("relative_path", relativeLocation);
                    // relative_path and is_pending exist only from Android 10; pending 1 hides the
                    // entry from other apps until the flag is cleared after writing.
                    contentValues.put("is_pending", 1);
                }

                ContentResolver contentResolver = ctx != null ? ctx.getContentResolver() : null;
                // A null resolver or a failed insert skips writing, and null is returned.
                Uri imagesUri = contentResolver != null ? contentResolver.insert(collection, contentValues) : null;
                if (imagesUri != null) {
                    OutputStream stream = contentResolver.openOutputStream(imagesUri);
                    if (stream != null) {
                        Throwable closeCause = null;

                        try {
                            if (bitmap != null) {
                                // JPEG at quality 100; a null bitmap leaves an empty entry that is
                                // still published and returned.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            }
                            stream.close();
                        } catch (Throwable error) {
                            // Recording the error lets closeFinally attach any close failure as
                            // suppressed instead of hiding the original error.
                            closeCause = error;
                            throw error;
                        } finally {
                            CloseableKt.closeFinally(stream, closeCause);
                        }
                    }
                    // Clearing first makes the following update change only the pending flag.
                    contentValues.clear();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put("is_pending", 0);
                        contentResolver.update(imagesUri, contentValues, null, null);
                    }
                }


                return imagesUri;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * The argument is ignored; this is how the static Companion field is created.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Rethrows any throwable, checked ones included, without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so nothing is checked at runtime and the
            // original throwable propagates unchanged.
            throw (T) thrown;
        }
    }

}
