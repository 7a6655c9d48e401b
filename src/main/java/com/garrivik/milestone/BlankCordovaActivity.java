/*
 * Cordova activity that, after Cordova's own set-up in super.onCreate, shows only the
 * activity_blank_cordova layout.
 */
package com.garrivik.milestone;

import android.os.Bundle;

import com.garrivik.R;

import org.apache.cordova.CordovaActivity;

/**
 * The type Blank cordova activity.
 */
public class BlankCordovaActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_cordova);
    }
}
