/*
 * A ViewPager subclass with no added behaviour, offering only the code and XML constructors.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GarrivikViewPager extends ViewPager {

  public GarrivikViewPager(Context context) {
    super(context);
  }

  public GarrivikViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
