/*
 * Represents one field of a bot post's custom data: its key, label, value, type, required flag and
 * error message, plus an optional attachment, control data and style. The scalar values are
 * ActiveAndroid columns. attachment, controlData and style are not, so they are lost on a database
 * reload. compareTo orders fields by their order value.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BotPostInnerCustomData")

public class BotPostInnerCustomData extends Model implements Comparable<BotPostInnerCustomData> {
    @Column(name = "order")
    private int order;
    private Attachment attachment;
    @Column(name = "labelText")
    private String labelText;
    @Column(name = "type")
    private String type;
    @Column(name = "key")
    private String key;
    private BotPostControlData controlData;
    @Column(name = "serverResponseData")
    private String serverResponseData;
    @Column(name = "value")
    private String value;
    @Column(name = "r_err_msg")
    private String r_err_msg;
    /**
     * A boxed Boolean, so null means no value was given, which is separate from false; unboxing it
     * into a boolean while it is null throws NullPointerException.
     */
    @Column(name = "required")
    private Boolean required;
    private Style style;
    @Column(name = "label")
    private String label;

    public Attachment getAttachment() {
        return attachment;
    }

    public BotPostControlData getControlData() {
        return controlData;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelText() {
        return labelText;
    }

    public int getOrder() {
        return order;
    }

    public String getR_err_msg() {
        return r_err_msg;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getServerResponseData() {
        return serverResponseData;
    }

    public Style getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setControlData(BotPostControlData controlData) {
        this.controlData = controlData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setServerResponseData(String serverResponseData) {
        this.serverResponseData = serverResponseData;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sorts ascending by order, so fields with order 1, 3, 2 end up as 1, 2, 3. Equal orders
     * compare as 0, and a stable sort such as Collections.sort keeps such ties in their input
     * sequence.
     */
    @Override
    public int compareTo(BotPostInnerCustomData other) {
        return Integer.compare(order, other.order);
    }
}
