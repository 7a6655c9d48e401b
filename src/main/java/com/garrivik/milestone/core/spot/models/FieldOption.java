/*
 * Serializable holder of one option value, readable but never set here.
 */
package com.garrivik.milestone.core.spot.models;

import java.io.Serializable;

public class FieldOption implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }
}
