/*
 * Holds one group of Asset items: a numeric bucket id, a name and a mutable list of assets.
 * equals, hashCode and toString are value-based over all three fields. The list is stored and
 * returned by reference, so changes made through getImages alter the equality and hash of the
 * Folder that holds it.
 */
package com.nguyenhoanglam.imagepicker.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Folder {
    private long bucketId;
    private String name;
    private ArrayList<Asset> images;

    public Folder(final long bucketId, final String name, final ArrayList<Asset> images) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(images, "images");
        this.bucketId = bucketId;
        this.name = name;
        this.images = images;
    }

    public final long getBucketId() {
        return this.bucketId;
    }

    public final ArrayList<Asset> getImages() {
        return this.images;
    }

    public final String getName() {
        return this.name;
    }

    // Default-argument constructor: bit 4 of the mask replaces images with an empty list
    public Folder(long bucketId, String name, ArrayList images, int mask, DefaultConstructorMarker marker) {
        // Only the mask value 4 is tested. A mask of 4 or 5 yields a fresh empty list, while 0 or
        // 1 keeps the passed images.
        this(bucketId, name, (mask & 4) != 0 ? new ArrayList() : images);
    }

    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Folder) {
                Folder folder = (Folder) other;
                if (this.bucketId == folder.bucketId && Intrinsics.areEqual(this.name, folder.name)
                        && Intrinsics.areEqual(this.images, folder.images)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override public int hashCode() {
        long bucketId = this.bucketId;
        // Folds the 64-bit id into an int by XORing its high and low halves. For bucketId
        // 0x100000002 that gives 1 ^ 2 = 3.
        int result = (int) (bucketId ^ bucketId >>> 32);
        String name = this.name;
        int imagesHash = 0;
        int nameHash;
        if (name != null) {
            nameHash = name.hashCode();
        } else {
            nameHash = 0;
        }

        ArrayList<Asset> images = this.images;
        if (images != null) {
            imagesHash = images.hashCode();
        }

        // Combines the field hashes with multiplier 31. For an id hash of 3, nameHash 5 and
        // imagesHash 1, the result is (3*31+5)*31+1 = 3039.
        return (result * 31 + nameHash) * 31 + imagesHash;
    }

    @Override public String toString() {
        return "Folder(bucketId=" + this.bucketId + ", name=" + this.name + ", images=" + this.images + ")";
    }
}
