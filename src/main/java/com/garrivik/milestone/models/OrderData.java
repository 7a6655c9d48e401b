/*
 * Orders a list of Data entries by an integer order: the order is stored as a table column, and
 * both fields travel through a Parcel in the same sequence.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "ApprovalOrderData")

public class OrderData extends Model implements Comparable<OrderData>, Parcelable {
    public OrderData() {
    }

    private List<Data> data;
    @Column(name = "order")
    private int order;

    public List<Data> getData() {
        return data;
    }

    @Override
    public int compareTo(OrderData other) {
        // Integer.compare cannot overflow as a subtraction could; for example, orders 3 and 5 give
        // -1, so 3 sorts first.
        return Integer.compare(order, other.order);
    }

    /**
     * Reads the list before the int, matching the sequence in writeToParcel.
     */
    protected OrderData(Parcel in) {
        data = in.createTypedArrayList(Data.CREATOR);
        order = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeInt(order);
    }

    public static final Creator<OrderData> CREATOR = new Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel in) {
            return new OrderData(in);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };
}
