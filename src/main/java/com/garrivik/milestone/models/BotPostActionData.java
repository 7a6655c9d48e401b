package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "BotPostActionData")

public class BotPostActionData extends Model implements Serializable {
    private BotPostActionStyle style;
    @Column(name = "normalState")
    private String normalState;
    @Column(name = "controlType")
    private String controlType;
    @Column(name = "setState")
    private String setState;
    @Column(name = "actionData")
    private String actionData;

    public String getActionData() {
        return actionData;
    }

    public String getControlType() {
        return controlType;
    }

    public String getNormalState() {
        return normalState;
    }

    public String getSetState() {
        return setState;
    }

    public BotPostActionStyle getStyle() {
        return style;
    }
}
