// Stand-in for the unserved ImagePicker fork (com.nguyenhoanglam.imagepicker): only the members this app calls.
package com.nguyenhoanglam.Videopicker.model;

import android.net.Uri;
import android.os.Parcel;

import com.nguyenhoanglam.imagepicker.model.Asset;

/**
 * A picked video; duration is in milliseconds.
 */
public class Video extends Asset {

    private final long duration;

    public Video(long id, String name, Uri uri, String path, long bucketId, String bucketName, long duration) {
        super(id, name, uri, path, bucketId, bucketName);
        this.duration = duration;
    }

    protected Video(Parcel in) {
        super(in);
        duration = in.readLong();
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
