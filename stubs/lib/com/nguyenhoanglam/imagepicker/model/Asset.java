// Stand-in for the unserved ImagePicker fork (com.nguyenhoanglam.imagepicker): only the members this app calls.
package com.nguyenhoanglam.imagepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked media item: its MediaStore id, name, content Uri, file path and the bucket (album) it
 * sits in.
 */
public abstract class Asset implements Parcelable {

    private final long id;
    private final String name;
    private final Uri uri;
    private final String path;
    private final long bucketId;
    private final String bucketName;

    protected Asset(long id, String name, Uri uri, String path, long bucketId, String bucketName) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }

    protected Asset(Parcel in) {
        this(in.readLong(), in.readString(), in.readParcelable(Uri.class.getClassLoader()),
                in.readString(), in.readLong(), in.readString());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
    }
}
