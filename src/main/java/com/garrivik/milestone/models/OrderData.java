package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "ApprovalOrderData")

public class OrderData extends Model implements Comparable<OrderData> {
    private List<Data> data;
    @Column(name = "order")
    private int order;

    public List<Data> getData() {
        return data;
    }

    @Override
    public int compareTo(OrderData other) {
        return Integer.compare(order, other.order);
    }
}
