/*
 * Keeps link preview data (title, description, URLs, type, HTML and thumbnail) as a row of the
 * ActiveAndroid table EmbedlyInfo and also as a Parcelable for passing between Android components.
 * The nine String fields are persisted through @Column and are written to and read from a Parcel
 * in one fixed order. Only raw_link has a setter; within this class the other eight are assigned
 * only by the Parcel constructor.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "EmbedlyInfo")

public class EmbedlyInfo extends Model implements Parcelable {
    /**
     * Public no-argument constructor; it leaves every field null.
     */
    public EmbedlyInfo() {
    }

    @Column(name = "link")
    private String link;
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "url")
    private String url;
    @Column(name = "type")
    private String type;
    @Column(name = "html")
    private String html;
    @Column(name = "provider_url")
    private String provider_url;
    @Column(name = "raw_link")
    private String raw_link;
    @Column(name = "thumbnail_url")
    private String thumbnail_url;

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getHtml() {
        return html;
    }

    public String getProvider_url() {
        return provider_url;
    }

    public String getRaw_link() {
        return raw_link;
    }

    public void setRaw_link(String raw_link) {
        this.raw_link = raw_link;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field in
     * one method without the other shifts every later value. Null strings round-trip as null.
     */
    protected EmbedlyInfo(Parcel in) {
        link = in.readString();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        type = in.readString();
        html = in.readString();
        provider_url = in.readString();
        raw_link = in.readString();
        thumbnail_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(html);
        dest.writeString(provider_url);
        dest.writeString(raw_link);
        dest.writeString(thumbnail_url);
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<EmbedlyInfo> CREATOR = new Creator<EmbedlyInfo>() {
        @Override
        public EmbedlyInfo createFromParcel(Parcel in) {
            return new EmbedlyInfo(in);
        }

        @Override
        public EmbedlyInfo[] newArray(int size) {
            return new EmbedlyInfo[size];
        }
    };
}
