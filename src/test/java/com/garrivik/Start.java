package com.garrivik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import backend.Backend;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.LauncherActivity;
import com.garrivik.milestone.channel_auth.WebBasedLoginFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.testsupport.FakeAndroidKeyStore;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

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
  public static Backend backend;

  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
  }

  /** Starts the stand-in and the key store the program's encrypted preferences need, before the program. */
  @BeforeClass public static synchronized void startBackend() throws Exception {
    FakeAndroidKeyStore.install();
    if (backend == null) backend = Backend.startForApp();
  }

  /** The HomeActivities launch() opened, for closeScreens(). */
  private static final java.util.List<org.robolectric.android.controller.ActivityController<HomeActivity>> opened = new java.util.ArrayList<>();

  /** Launches the program as the launcher does and follows it to HomeActivity. */
  public static HomeActivity launch() {
    Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
    opened.add(Robolectric.buildActivity(HomeActivity.class, next).setup());
    return opened.get(opened.size() - 1).get();
  }

  /**
   * Closes what launch() opened, as a user leaving the app would: the bus and socket live as long as the JVM, so a
   * screen left open would hear the next test's answers (a test class calls this after each test).
   */
  public static void closeScreens() {
    for (org.robolectric.android.controller.ActivityController<HomeActivity> controller : opened) {
      androidx.fragment.app.FragmentManager manager = controller.get().getSupportFragmentManager();
      for (Fragment f : manager.getFragments()) {
        try {
          manager.beginTransaction().remove(f).commitNowAllowingStateLoss();
        } catch (RuntimeException e) {
          e.printStackTrace(System.out);
        }
      }
      try {
        controller.pause().stop().destroy();
      } catch (RuntimeException e) {
        e.printStackTrace(System.out);
      }
    }
    opened.clear();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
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

  /** Runs the main looper until the supplier gives something, for at most 20 seconds. */
  public static <T> T waitFor(Supplier<T> what) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      T found = what.get();
      if (found != null) return found;
      Thread.sleep(50);
    }
    return null;
  }

  /** The first fragment of the type in the manager or, when added, in its fragments' child managers. */
  public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
    for (Fragment f : manager.getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
      T inside = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
      if (inside != null) return inside;
    }
    return null;
  }

  /** The first shown text view under v that contains the text, or null. */
  public static TextView shownText(View v, String text) {
    if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        TextView found = shownText(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The button inside a view (a LoadingButton's action button, which takes its clicks). */
  public static View button(View v) {
    if (v instanceof android.widget.Button) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = button(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The device's part: the system runs the requests (uploads included) that the app queued. */
  public static void runQueuedRequests(android.content.Context context) {
    new com.garrivik.milestone.service.refactor.PendingRequestWorkManager(context, new androidx.work.WorkerParameters(
        java.util.UUID.randomUUID(), androidx.work.Data.EMPTY, java.util.List.of(), new androidx.work.WorkerParameters.RuntimeExtras(),
        0, Runnable::run, null, null, null, null)).doWork();
  }

  /** The device's part: the system runs the next service the app started, if any. */
  public static void runNextStartedService() {
    Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
    if (next == null) return;
    try {
      @SuppressWarnings("unchecked") Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
      org.robolectric.Robolectric.buildService(type, next).create().startCommand(0, 1);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** A picture on the device: a PNG of one colour, written to the file. */
  public static java.io.File picture(java.io.File f, int width, int height, int color) throws java.io.IOException {
    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f;
  }

  /** The image picker's answer: the files picked, numbered from 1. */
  public static Intent imagesPicked(java.io.File... files) {
    java.util.ArrayList<com.nguyenhoanglam.imagepicker.model.Image> picked = new java.util.ArrayList<>();
    for (java.io.File f : files) {
      picked.add(new com.nguyenhoanglam.imagepicker.model.Image(picked.size() + 1, f.getName(), android.net.Uri.fromFile(f), f.getPath()));
    }
    return new Intent().putParcelableArrayListExtra("ImagePickerAssets", picked);
  }

  /** Whether a shown text view under v contains the text. */
  public static boolean shows(View v, String text) {
    return shownText(v, text) != null;
  }

  /** Reaches the sign-in screen, and signs in there as the login page's success redirect does. */
  public static HomeActivity signIn() throws Exception {
    HomeActivity activity = launch();
    Fragment signIn = waitForScreen(activity, f -> f instanceof WebBasedLoginFragment);
    if (signIn == null) throw new AssertionError("no sign-in screen");
    Map<String, Object> user = backend.state.newUser("ann" + System.nanoTime() + "@example.org", "Ann", "Lee");
    String spotId = (String) backend.state.enterpriseSpot().get("_id");
    backend.state.members.get(spotId).put((String) user.get("_id"), "JOINED");
    String token = backend.state.newToken((String) user.get("_id"));
    WebView web = ((WebBasedLoginFragment) signIn).webContainer;
    Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "com.pramati.garrivik://cas/success?token=" + token);
    if (waitForScreen(activity, f -> f instanceof SpotHomeFragment) == null) throw new AssertionError("no spot home after sign-in");
    return activity;
  }

  @Test public void run() throws Exception {
    HomeActivity activity = launch();
    Fragment screen = waitForScreen(activity, f -> !f.getClass().getSimpleName().startsWith("Splash"));
    System.out.println("screen: " + (screen == null ? "(still the splash)" : screen.getClass().getSimpleName()));
    View root = activity.getWindow().getDecorView();
    print(root);
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    new java.io.File("target").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void print(View v) {
    if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
      System.out.println("  text: " + ((TextView) v).getText());
    }
    if (v instanceof WebView && v.isShown()) {
      System.out.println("  web page: " + Shadows.shadowOf((WebView) v).getLastLoadedUrl());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
  }
}
