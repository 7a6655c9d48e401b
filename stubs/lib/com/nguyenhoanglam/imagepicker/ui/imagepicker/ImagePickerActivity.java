// Stand-in for the unserved ImagePicker fork (com.nguyenhoanglam.imagepicker): only the members this app calls.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.nguyenhoanglam.Videopicker.model.Video;
import com.nguyenhoanglam.imagepicker.model.Asset;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks through the system: the media picker for images or videos, or the camera in camera-only
 * mode. The chosen items are returned as Assets in ImagePicker.EXTRA_ASSETS.
 */
public class ImagePickerActivity extends Activity {

    private static final int RC_SYSTEM = 1;
    private static final String STATE_CAPTURE_URI = "captureUri";

    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent config = getIntent();
        String color = config.getStringExtra(ImagePicker.EXTRA_STATUS_BAR_COLOR);
        if (!TextUtils.isEmpty(color)) {
            try {
                getWindow().setStatusBarColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // not a colour: the default stays
            }
        }
        String title = config.getStringExtra(ImagePicker.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState != null) {
            // The system picker is already open; its result arrives in onActivityResult.
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
            return;
        }
        Intent pick;
        if (config.getBooleanExtra(ImagePicker.EXTRA_CAMERA_ONLY, false)) {
            pick = cameraIntent(config);
        } else {
            Uri table = config.getBooleanExtra(ImagePicker.EXTRA_VIDEO_PICKER, false)
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The system media picker stands in for the gallery screen that ImagePicker's own
            // activity shows, where folders and images are listed in a grid inside the activity;
            // this stub draws no picking UI of its own.
            pick = new Intent(Intent.ACTION_PICK, table);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getBooleanExtra(ImagePicker.EXTRA_MULTIPLE_MODE, false));
        }
        try {
            startActivityForResult(pick, RC_SYSTEM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    /**
     * A photo is written to a new MediaStore row so it keeps its full size; when video is allowed
     * the user may choose the video camera instead.
     */
    private Intent cameraIntent(Intent config) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        String directory = config.getStringExtra(ImagePicker.EXTRA_DIRECTORY_NAME);
        if (!TextUtils.isEmpty(directory) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + directory);
        }
        captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureUri != null) {
            photo.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        }
        if (!config.getBooleanExtra(ImagePicker.EXTRA_VIDEO_RECORDING_ALLOWED, false)) {
            return photo;
        }
        Intent chooser = Intent.createChooser(photo, getTitle());
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_VIDEO_CAPTURE)});
        return chooser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SYSTEM) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (captureUri != null) {
                uris.add(captureUri);
            }
        }
        // An unused capture row (cancelled, or a video was recorded instead) is removed again.
        if (captureUri != null && !uris.contains(captureUri)) {
            getContentResolver().delete(captureUri, null, null);
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int maxSize = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_SIZE, 0);
        // ImagePicker stops the user from selecting more than the maximum while they are still
        // picking; this stub can only cut the returned list down to its first maxSize items once
        // the system picker has already returned.
        if (maxSize > 0 && uris.size() > maxSize) {
            String message = getIntent().getStringExtra(ImagePicker.EXTRA_LIMIT_MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
            uris = uris.subList(0, maxSize);
        }
        ArrayList<Asset> assets = new ArrayList<>();
        for (Uri uri : uris) {
            Asset asset = toAsset(uri);
            if (asset != null) {
                assets.add(asset);
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_ASSETS, assets));
        finish();
    }

    /**
     * Reads the MediaStore row behind uri. Rows the store does not know give null.
     */
    private Asset toAsset(Uri uri) {
        String type = getContentResolver().getType(uri);
        boolean video = type != null && type.startsWith("video/");
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            String path = cursor.getString(2);
            if (video) {
                return new Video(id, name, uri, path, cursor.getLong(3), cursor.getString(4), cursor.getLong(5));
            }
            return new Image(id, name, uri, path);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
