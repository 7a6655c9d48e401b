package com.garrivik.milestone.core.data.serializers;

import com.garrivik.milestone.models.CustomUserdetails;

/**
 * Stores a CustomUserdetails column as JSON text.
 */
public class CustomUserDetailsSerializer extends JsonTypeSerializer {
    public CustomUserDetailsSerializer() {
        super(CustomUserdetails.class, CustomUserdetails.class);
    }
}
