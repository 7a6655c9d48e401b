// Stand-in for the unserved ImagePicker fork (com.nguyenhoanglam.imagepicker): only the members this app calls.
package com.nguyenhoanglam.imagepicker.model;

import android.net.Uri;
import android.os.Parcel;

/**
 * A picked image. It carries no bucket: bucketId 0 and an empty bucketName.
 */
public class Image extends Asset {

    public Image(long id, String name, Uri uri, String path) {
        super(id, name, uri, path, 0L, "");
    }

    protected Image(Parcel in) {
        super(in);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
