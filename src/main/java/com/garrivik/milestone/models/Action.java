/*
 * Models one action as an ActiveAndroid row in the Action table and as a Parcelable, so the same
 * object can be stored and passed between Android components. Columns hold its ids, type, URL,
 * state strings and flags. calendarData and postData have no @Column, so they exist only in memory
 * and in parcels. compareTo sorts actions by their order value.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "Action")

public class Action extends Model implements Comparable<Action>, Parcelable {
    public Action() {
    }

    @Column(name = "status")
    private String status;
    @Column(name = "waiting")
    private boolean waiting;
    @Column(name = "userAccepted")
    private boolean userAccepted;
    @Column(name = "actionId")
    private String actionId;
    @Column(name = "disabled")
    private boolean disabled;
    @Column(name = "actionType")
    private String actionType;
    @Column(name = "getState")
    private String getState;
    @Column(name = "normalState")
    private String normalState;
    @Column(name = "selectedState")
    private String selectedState;
    @Column(name = "setState")
    private String setState;
    private CalendarData calendarData;
    @Column(name = "_id")
    private String _id;
    @Column(name = "url")
    private String url;
    @Column(name = "external")
    private boolean external;
    @Column(name = "responsePath")
    private String responsePath;
    @Column(name = "readReceiptEnabled")
    private boolean readReceiptEnabled;
    private List<Data> postData;
    @Column(name = "order")
    private int order;

    public String getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public CalendarData getCalendarData() {
        return calendarData;
    }

    public String getGetState() {
        return getState;
    }

    public String getNormalState() {
        return normalState;
    }

    public List<Data> getPostData() {
        return postData;
    }

    public String getResponsePath() {
        return responsePath;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public String getSetState() {
        return setState;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public boolean getUserAccepted() {
        return userAccepted;
    }

    public String get_id() {
        return _id;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isReadReceiptEnabled() {
        return readReceiptEnabled;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserAccepted(boolean userAccepted) {
        this.userAccepted = userAccepted;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * Sorts ascending by order: an action with order 2 comes before one with 5, and equal orders
     * compare as 0. Integer.compare avoids the overflow that subtracting two large ints could
     * cause.
     */
    @Override
    public int compareTo(Action other) {
        return Integer.compare(order, other.order);
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them; changing one side without the
     * other makes every later read misaligned. Each boolean comes back from a single byte, where 1
     * reads as true and 0 as false.
     */
    protected Action(Parcel in) {
        status = in.readString();
        waiting = in.readByte() != 0;
        userAccepted = in.readByte() != 0;
        actionId = in.readString();
        disabled = in.readByte() != 0;
        actionType = in.readString();
        getState = in.readString();
        normalState = in.readString();
        selectedState = in.readString();
        setState = in.readString();
        _id = in.readString();
        url = in.readString();
        external = in.readByte() != 0;
        responsePath = in.readString();
        readReceiptEnabled = in.readByte() != 0;
        postData = in.createTypedArrayList(Data.CREATOR);
        order = in.readInt();
        // The cast matches the CalendarData that writeToParcel wrote with writeSerializable.
        calendarData = (CalendarData) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only this class's own fields; state held by the Model base class, such as its row id,
     * is not parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeByte((byte) (waiting ? 1 : 0));
        dest.writeByte((byte) (userAccepted ? 1 : 0));
        dest.writeString(actionId);
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeString(actionType);
        dest.writeString(getState);
        dest.writeString(normalState);
        dest.writeString(selectedState);
        dest.writeString(setState);
        dest.writeString(_id);
        dest.writeString(url);
        dest.writeByte((byte) (external ? 1 : 0));
        dest.writeString(responsePath);
        dest.writeByte((byte) (readReceiptEnabled ? 1 : 0));
        dest.writeTypedList(postData);
        dest.writeInt(order);
        dest.writeSerializable(calendarData);
    }

    /**
     * Used by Android to rebuild Action objects and arrays from a Parcel.
     */
    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
