/*
 * Describes one web app: name, type, _id, icon, theme_icon, cmsURL, url, description, and hidden,
 * inAppBrowserTab and standalone flags. ActiveAndroid stores these @Column fields in the
 * WebAppInfo table with _id unique, and the same fields pass between Android components as a
 * Parcelable in one fixed order. sessionCookie is neither stored nor parcelled.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WebAppInfo")

public class WebAppInfo extends Model implements Parcelable {
    public WebAppInfo() {
    }

    @Column(name = "name")
    private String name;
    @Column(name = "type")
    private String type;
    /**
     * Unique with REPLACE: saving a WebAppInfo whose _id matches a stored row replaces that row
     * instead of failing, so the table holds one row per _id.
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _id;
    private SessionCookie sessionCookie;
    @Column(name = "icon")
    private String icon;
    @Column(name = "cmsURL")
    private String cmsURL;
    @Column(name = "theme_icon")
    private String theme_icon;
    @Column(name = "hidden")
    private boolean hidden;
    @Column(name = "url")
    private String url;
    @Column(name = "description")
    private String description;
    @Column(name = "inAppBrowserTab")
    private boolean inAppBrowserTab;
    @Column(name = "standalone")
    private boolean standalone;

    public String getCmsURL() {
        return cmsURL;
    }

    public String getDescription() {
        return description;
    }

    public boolean getHidden() {
        return hidden;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public SessionCookie getSessionCookie() {
        return sessionCookie;
    }

    public String getTheme_icon() {
        return theme_icon;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String get_id() {
        return _id;
    }

    public boolean isInAppBrowserTab() {
        return inAppBrowserTab;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads strings and bytes in the order writeToParcel writes them; each boolean was written as
     * one byte, and any nonzero byte reads as true.
     */
    protected WebAppInfo(Parcel in) {
        name = in.readString();
        type = in.readString();
        _id = in.readString();
        icon = in.readString();
        cmsURL = in.readString();
        theme_icon = in.readString();
        hidden = in.readByte() != 0;
        url = in.readString();
        description = in.readString();
        inAppBrowserTab = in.readByte() != 0;
        standalone = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(_id);
        dest.writeString(icon);
        dest.writeString(cmsURL);
        dest.writeString(theme_icon);
        // Booleans go into the parcel as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(url);
        dest.writeString(description);
        dest.writeByte((byte) (inAppBrowserTab ? 1 : 0));
        dest.writeByte((byte) (standalone ? 1 : 0));
    }

    /**
     * Android looks up this public static field by name to rebuild WebAppInfo objects and arrays
     * from a parcel.
     */
    public static final Creator<WebAppInfo> CREATOR = new Creator<WebAppInfo>() {
        @Override
        public WebAppInfo createFromParcel(Parcel in) {
            return new WebAppInfo(in);
        }

        @Override
        public WebAppInfo[] newArray(int size) {
            return new WebAppInfo[size];
        }
    };
}
