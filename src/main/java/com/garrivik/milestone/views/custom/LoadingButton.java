/*
 * Wraps a Button and an indeterminate ProgressBar, both made in code and stacked in this frame,
 * with the spinner centred over the button. onStartLoading blanks and disables the button and
 * shows the spinner; onStopLoading reverses it and puts back the label kept in buttonText. Styling
 * calls go to the inner button, so the frame itself only passes clicks and the enabled state
 * along.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A button that shows a progress circle in place of its text while its request runs.
 */
public class LoadingButton extends FrameLayout {
  private Button actionButton;
  private ProgressBar progressBar;
  /**
   * The label to put back after loading; it stays null until setButtonText runs, as with the
   * one-argument constructor or a layout without android:text, and a stop then leaves the button
   * blank.
   */
  private String buttonText;

  public LoadingButton(Context context) {
    super(context);
    initView();
  }

  public LoadingButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
    // Runs after initView, since setButtonText writes to the button that initView makes.
    readText(attrs);
  }

  public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
    readText(attrs);
  }

  /** The layout's android:text is the button's text. */
  private void readText(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
    CharSequence text = a.getText(0);
    a.recycle();
    if (text != null) {
      setButtonText(text.toString());
    }
  }

  private void initView() {
    actionButton = new Button(getContext());
    addView(actionButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    progressBar = new ProgressBar(getContext());
    progressBar.setIndeterminate(true);
    progressBar.setVisibility(View.GONE);
    addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  public Button getButton() {
    return actionButton;
  }

  public String getButtonText() {
    return buttonText;
  }

  public void setButtonText(String text) {
    buttonText = text;
    actionButton.setText(text);
  }

  public void onStartLoading() {
    // A disabled button starts nothing, so a second call while loading, or a call on a button
    // turned off by setButtonEnabled, leaves everything as it is.
    if (actionButton.isEnabled()) {
      actionButton.setText("");
      actionButton.setEnabled(false);
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  public void onStopLoading() {
    // Only a shown spinner marks a running load, so a stop without a start does not enable the
    // button.
    if (progressBar.getVisibility() == View.VISIBLE) {
      actionButton.setEnabled(true);
      actionButton.setText(buttonText);
      progressBar.setVisibility(View.GONE);
    }
  }

  /** The action button takes the taps, so a listener set on this view hears them from it. */
  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    super.setOnClickListener(listener);
    // A null listener clears the button's own listener too; otherwise a tap on the button runs
    // performClick on this frame, which calls the listener stored by super.
    actionButton.setOnClickListener(listener == null ? null : v -> performClick());
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Unlike setButtonEnabled, this turns off the frame as well as the button.
    super.setEnabled(enabled);
    actionButton.setEnabled(enabled);
  }

  public void setButtonOnClickListener(View.OnClickListener listener) {
    // Replaces the forwarding listener that setOnClickListener put on the button, so a listener
    // set on the frame no longer hears its taps.
    actionButton.setOnClickListener(listener);
  }

  public void setButtonColor(int color) {
    actionButton.setBackgroundTintList(ColorStateList.valueOf(color));
  }

  public void setButtonEnabled(boolean enabled) {
    actionButton.setEnabled(enabled);
  }

  public void setTextColor(int color) {
    actionButton.setTextColor(color);
    // The spinner takes the same tint, so it matches the text it stands in for while loading.
    progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
  }

  public void setTextSize(int unit, float size) {
    actionButton.setTextSize(unit, size);
  }

  public void setTextAllCaps(boolean allCaps) {
    actionButton.setAllCaps(allCaps);
  }

  public void setGravity(int gravity) {
    actionButton.setGravity(gravity);
  }

  public void setTypeface(Typeface typeface) {
    actionButton.setTypeface(typeface);
  }
}
