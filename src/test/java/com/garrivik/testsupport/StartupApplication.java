package com.garrivik.testsupport;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.garrivik.milestone.GarriVikApplication;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * The program's Application as the tests run it. On a device the manifest's providers run before
 * the Application starts: androidx.startup initialises WorkManager, and Firebase's init provider
 * sets up the default FirebaseApp from the google-services values of the build. Robolectric installs
 * no manifest providers, and the tree holds no google-services file, so both are done here first,
 * Firebase with placeholder project values (its token request then fails, which the program logs).
 */
public class StartupApplication extends GarriVikApplication {
  @Override public void onCreate() {
    AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
    if (FirebaseApp.getApps(this).isEmpty()) {
      FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:0:android:0")
          .setProjectId("garrivik-test").setApiKey("test").setGcmSenderId("0").build());
    }
    super.onCreate();
  }
}
