/*
 * Pairs a status value of type a with a list of Asset items, with value-style equals, hashCode and
 * toString. Both are required to be non-null at construction, and the list is kept as passed.
 */
package com.nguyenhoanglam.imagepicker.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Result {
    private final a status;
    private final List<Asset> images;

    public Result(final a status, final List<Asset> images) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(images, "images");
        this.status = status;
        this.images = images;
    }

    public final List<Asset> getImages() {
        return this.images;
    }

    public final a getStatus() {
        return this.status;
    }

    public String toString() {
        return "Result(status=" + this.status + ", images=" + this.images + ")";
    }

    public int hashCode() {
        a status = this.status;
        int imagesHash = 0;
        int statusHash;
        if (status != null) {
            statusHash = status.hashCode();
        } else {
            statusHash = 0;
        }

        List<Asset> images = this.images;
        if (images != null) {
            imagesHash = images.hashCode();
        }

        // For an empty images list, whose hash is 1 by the List contract, the result is
        // statusHash*31 + 1.
        return statusHash * 31 + imagesHash;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Result) {
                Result result = (Result) other;
                // a declares no equals, so the status comparison falls back to identity, which
                // matches for the shared INSTANCE values of its subclasses.
                if (Intrinsics.areEqual(this.status, result.status) && Intrinsics.areEqual(this.images, result.images)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
