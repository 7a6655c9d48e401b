package com.garrivik.milestone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: starts HomeActivity for a normal start, which then opens the last spot or the
 * splash.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("normal_start", true);
        startActivity(intent);
        finish();
    }
}
