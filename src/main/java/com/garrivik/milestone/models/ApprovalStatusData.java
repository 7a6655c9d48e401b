package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ApprovalStatusData")

public class ApprovalStatusData extends Model {
    @Column(name = "statusText")
    private String statusText;
    @Column(name = "statusColor")
    private String statusColor;
    @Column(name = "statusIcon")
    private String statusIcon;

    public String getStatusColor() {
        return statusColor;
    }

    public String getStatusIcon() {
        return statusIcon;
    }

    public String getStatusText() {
        return statusText;
    }
}
