/*
 * Describes one custom input field of a spot: its id, label, input type, constraints, choices and
 * the user's current answer. It is Serializable so Spot can write a list of them into a Parcel,
 * and selectedValue is its only field with a setter.
 */
package com.garrivik.milestone.core.spot.models;

import java.io.Serializable;

import java.util.List;

public class CustomFieldDetails implements Serializable {
    private String id;
    private String fieldName;
    private String inputType;
    private boolean required;
    private String selectedValue;
    /**
     * Choices are untyped, so callers must check each element's type.
     */
    private List<Object> options;
    private boolean readOnly;
    private String defaultValue;
    private String placeholder;

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getId() {
        return id;
    }

    public String getInputType() {
        return inputType;
    }

    public List<Object> getOptions() {
        return options;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
