package com.garrivik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.Backend;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.LauncherActivity;
import com.garrivik.testsupport.FakeAndroidKeyStore;

import java.io.FileOutputStream;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the stand-in backend, then the program under Robolectric from its
 * launcher, and prints what the screen shows (and draws it into target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  static Backend backend;

  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
  }

  /** Starts the stand-in and the key store the program's encrypted preferences need, before the program. */
  @BeforeClass public static synchronized void startBackend() throws Exception {
    FakeAndroidKeyStore.install();
    if (backend == null) backend = Backend.startForApp();
  }

  /** Launches the program as the launcher does and follows it to HomeActivity. */
  public static HomeActivity launch() {
    Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
    return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
  }

  /** Runs the main looper until the activity shows a fragment that fits, for at most 20 seconds. */
  public static Fragment waitForScreen(FragmentActivity activity, Predicate<Fragment> fits) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        if (f.isVisible() && fits.test(f)) return f;
      }
      Thread.sleep(50);
    }
    return null;
  }

  @Test public void run() throws Exception {
    HomeActivity activity = launch();
    Fragment screen = waitForScreen(activity, f -> !f.getClass().getSimpleName().startsWith("Splash"));
    System.out.println("screen: " + (screen == null ? "(still the splash)" : screen.getClass().getSimpleName()));
    View root = activity.getWindow().getDecorView();
    print(root);
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void print(View v) {
    if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
      System.out.println("  text: " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
  }
}
