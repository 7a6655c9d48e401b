/*
 * Bundles what a full-screen image view needs: a list of image strings, a position, the owning
 * post or chat messages, and a left/top/width/height rectangle. It is Parcelable, so it can be
 * handed between Android components. Every field goes into the Parcel and comes back in the same
 * order.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class FullScreenImageDetails implements Parcelable {
    public FullScreenImageDetails() {
    }

    private List<String> imageList;
    private int position;
    private Post post;
    /**
     * The four ints are stored as given, with no unit conversion or bounds check.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private List<Chats> chat;

    public List<Chats> getChat() {
        return chat;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getPosition() {
        return position;
    }

    public Post getPost() {
        return post;
    }

    public void setChat(List<Chats> chat) {
        this.chat = chat;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected FullScreenImageDetails(Parcel in) {
        // Read order matches writeToParcel. A null imageList or chat list was written as a null
        // marker and comes back as null, not as an empty list.
        imageList = in.createStringArrayList();
        position = in.readInt();
        // post is read with Post's class loader so the Parcel can rebuild that Parcelable type.
        post = in.readParcelable(Post.class.getClassLoader());
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
        chat = in.createTypedArrayList(Chats.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imageList);
        dest.writeInt(position);
        dest.writeParcelable(post, flags);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
        // Every element must be a Chats Parcelable, because Chats.CREATOR rebuilds them on read.
        dest.writeTypedList(chat);
    }

    public static final Creator<FullScreenImageDetails> CREATOR = new Creator<FullScreenImageDetails>() {
        @Override
        public FullScreenImageDetails createFromParcel(Parcel in) {
            return new FullScreenImageDetails(in);
        }

        @Override
        public FullScreenImageDetails[] newArray(int size) {
            return new FullScreenImageDetails[size];
        }
    };
}
