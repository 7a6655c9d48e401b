/*
 * Maps one custom user detail to a row of the ActiveAndroid table CustomUserdetails, with one
 * column per field and type, id, name and value all kept as Strings.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CustomUserdetails")

public class CustomUserdetails extends Model {
    /**
     * Each column name matches its field name, so renaming a column changes the table schema.
     */
    @Column(name = "fieldType")
    private String fieldType;
    @Column(name = "fieldId")
    private String fieldId;
    @Column(name = "fieldName")
    private String fieldName;
    /**
     * Always a String column, whatever fieldType holds; nothing here converts it.
     */
    @Column(name = "fieldValue")
    private String fieldValue;

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }
    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
