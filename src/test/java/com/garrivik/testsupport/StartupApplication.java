package com.garrivik.testsupport;

import android.content.pm.ProviderInfo;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.garrivik.BuildConfig;
import com.garrivik.milestone.GarriVikApplication;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.mlkit.common.internal.MlKitInitProvider;

/**
 * The program's Application as the tests run it. On a device the manifest's providers run before
 * the Application starts: androidx.startup initialises WorkManager, Firebase's init provider
 * sets up the default FirebaseApp from the google-services values of the build, and ML Kit's init
 * provider its context (from the registrars of the manifest's MlKitComponentDiscoveryService). Robolectric installs
 * no manifest providers, and the tree holds no google-services file, so these are done here first,
 * Firebase with placeholder project values (its token request then fails, which the program logs).
 */
public class StartupApplication extends GarriVikApplication {
  private static boolean mlKitStarted;

  @Override public void onCreate() {
    AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
    if (FirebaseApp.getApps(this).isEmpty()) {
      FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:0:android:0")
          .setProjectId("garrivik-test").setApiKey("test").setGcmSenderId("0").build());
    }
    if (!mlKitStarted) {
      // ML Kit's context is JVM-wide and may be set up once, while each test makes an Application.
      ProviderInfo mlKit = new ProviderInfo();
      mlKit.authority = BuildConfig.APPLICATION_ID + ".mlkitinitprovider";
      new MlKitInitProvider().attachInfo(this, mlKit);
      mlKitStarted = true;
    }
    super.onCreate();
  }
}
