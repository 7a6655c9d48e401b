package com.garrivik.milestone.events;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Carries the edited picture either as a uri or as a bitmap; the other stays null. The empty form
 * carries neither.
 */
public class ChoosedEditedProfilePicEvent {
    private Uri uri;
    private Bitmap bitmap;

    public ChoosedEditedProfilePicEvent() {
    }

    public ChoosedEditedProfilePicEvent(Uri uri) {
        this.uri = uri;
    }

    public ChoosedEditedProfilePicEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
