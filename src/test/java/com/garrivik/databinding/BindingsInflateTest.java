/*
 * Smoke-tests the view bindings. It lists the compiled binding classes beside R, inflates each one
 * through its static inflate method under the app theme, and checks that getRoot returns a View.
 * Failures are collected rather than thrown, so a single run reports every broken layout. The test
 * also fails when no binding class is found.
 */
package com.garrivik.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garrivik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inflates every binding class that is in the build and checks that each gives a root view. */
@RunWith(RobolectricTestRunner.class)
// The app's Application class is still out of the build.
@Config(application = android.app.Application.class)
public class BindingsInflateTest {

  @Test
  public void everyBindingInflates() throws Exception {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
    // The theme is set before inflating, since layouts are inflated against the activity's current
    // theme.
    activity.setTheme(R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(activity);

    // The bindings sit beside R in the main classes directory.
    File dir = new File(new File(R.class.getResource("R.class").toURI()).getParentFile(),
        "databinding");
    // File.list returns null when the path is not a readable directory, and the assertion turns
    // that into a message naming the path.
    String[] names = dir.list();
    assertNotNull("no binding classes in " + dir, names);
    List<String> failures = new ArrayList<>();
    int count = 0;
    for (String name : names) {
      if (!name.endsWith("Binding.class")) {
        continue;
      }
      // Class.forName sits outside the try, so a ClassNotFoundException ends the test at once
      // instead of being listed.
      Class<?> cls = Class.forName("com.garrivik.databinding." + name.replace(".class", ""));
      count++;
      try {
        Object binding;
        try {
          binding = cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (NoSuchMethodException mergeRoot) {
          // A <merge> layout inflates only into a parent.
          binding = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
              .invoke(null, inflater, new FrameLayout(activity));
        }
        if (!(cls.getMethod("getRoot").invoke(binding) instanceof View)) {
          failures.add(cls.getSimpleName() + ": no root view");
        }
      } catch (Exception e) {
        // Reflection wraps an error thrown inside inflate or getRoot in InvocationTargetException,
        // so its cause is reported instead of the wrapper.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        failures.add(cls.getSimpleName() + ": " + cause);
      }
    }
    // Guards against a pass with nothing checked when the directory holds no bindings.
    assertTrue("no binding classes found", count > 0);
    assertTrue(failures.size() + " of " + count + " bindings failed:\n" + String.join("\n", failures),
        failures.isEmpty());
  }
}
