/*
 * Mutable event copying the three arguments of an activity result into public fields, which any
 * holder can overwrite.
 */
package com.garrivik.milestone.events;

import android.content.Intent;

public class OnActivityResultEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public OnActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
