/*
 * Holds app metadata (a version string, two flags and a bundle identifier) that Jackson can read
 * from JSON, ignoring unknown properties, and that Android can pass between components as a
 * Parcel.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class App implements Parcelable {

    String version;

    boolean isGroupE;

    boolean isEnterprise;

    String bundleId;

    public App() {

    }

    /**
     * Sets only the version; both flags stay false and bundleId stays null.
     */
    public App(String version) {
        this.version = version;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: version, isGroupE,
     * isEnterprise, bundleId. Reordering one side without the other shifts every later value, so a
     * string would be read where a byte was written.
     */
    protected App(Parcel in) {
        version = in.readString();
        // Each boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        isGroupE = in.readByte() != 0;
        isEnterprise = in.readByte() != 0;
        bundleId = in.readString();
    }

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };


    public String getBundleId() {
        return bundleId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnterprise() {
        return isEnterprise;
    }

    public boolean isGroupE() {
        return isGroupE;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setEnterprise(boolean enterprise) {
        isEnterprise = enterprise;
    }

    public void setGroupE(boolean groupE) {
        isGroupE = groupE;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public String toString() {
        return "App{" +
                "version='" + version + '\'' +
                ", isGroupE=" + isGroupE +
                ", isEnterprise=" + isEnterprise +
                ", bundleId=" + bundleId +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeByte((byte) (isGroupE ? 1 : 0));
        dest.writeByte((byte) (isEnterprise ? 1 : 0));
        dest.writeString(bundleId);
    }
}
