/*
 * Wraps a Button and a ProgressBar into one control whose loading state swaps the label for a
 * spinner. The stored text and colours are the source of truth: drawButton reapplies them, and
 * onStopLoading restores the label from the stored text. A stored colour of 0 counts as unset.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garrivik.R;

/**
 * The setters that take an ApprovalFeedLoadingButton parameter change the view that is passed in,
 * not necessarily this one.
 */
public final class ApprovalFeedLoadingButton extends FrameLayout {
  private Button actionButton;
  private ProgressBar progressBar;

  private int buttonColor;
  private String text;
  private int textColor;

  /**
   * Applies text and colors; without a text color, white or black is picked by the button color's darkness.
   */
  private final void drawButton() {
    int sdkInt = Build.VERSION.SDK_INT;
    actionButton.setText(text);
    if (buttonColor != 0) {
      // Tint lists exist only from Lollipop on. On older devices, the background and the spinner
      // keep their layout colours, but the text colour is still set.
      if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
        actionButton.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
      }
    }
    if (textColor != 0) {
      actionButton.setTextColor(textColor);
      if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(textColor));
      }
    } else {
      actionButton.setTextColor(ColorUtilsExtKt.isColorDark(buttonColor) ? Color.WHITE : Color.BLACK);
      if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorUtilsExtKt.isColorDark(buttonColor) ? Color.WHITE : Color.BLACK));
      }
    }
  }

  public final Button getButton() {
    return actionButton;
  }

  public final boolean isInProgress() {
    // Spinner visibility doubles as the loading flag, so start and stop can check it without a
    // separate boolean.
    return progressBar.getVisibility() == View.VISIBLE;
  }

  public final void onStartLoading() {
    // A disabled button never enters loading, which also keeps a second start from clearing the
    // label again.
    if (actionButton.isEnabled()) {
      actionButton.setText("");
      actionButton.setEnabled(false);
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  public final void onStopLoading() {
    // Stopping only acts while the spinner shows. It re-enables the button even if it was disabled
    // before loading started, and restores the label from the stored text.
    if (progressBar.getVisibility() == View.VISIBLE) {
      actionButton.setEnabled(true);
      actionButton.setText(text);
      progressBar.setVisibility(View.GONE);
    }
  }

  public final void setButtonColor(ApprovalFeedLoadingButton view, int buttonColor) {
    view.buttonColor = buttonColor;
    view.drawButton();
  }

  public final void setButtonId(int id) {
    actionButton.setId(id);
  }

  public final void setButtonOnClickListener(View.OnClickListener listener) {
    actionButton.setOnClickListener(listener);
  }

  public final void setButtonText(ApprovalFeedLoadingButton view, String text) {
    view.text = text;
    view.actionButton.setText(text);
  }

  public final void setEnabledFalse() {
    actionButton.setEnabled(false);
  }

  public final void setGravity(int gravity) {
    actionButton.setGravity(gravity);
  }

  public final void setOnButtonClick(ApprovalFeedLoadingButton view, View.OnClickListener listener) {
    view.actionButton.setOnClickListener(listener);
  }

  public final void setTextAllCaps(boolean allCaps) {
    actionButton.setAllCaps(allCaps);
  }

  public final void setTextColor(ApprovalFeedLoadingButton view, int textColor) {
    view.textColor = textColor;
    view.drawButton();
  }

  public final void setTextSize(int unit, float size) {
    actionButton.setTextSize(unit, size);
  }

  public final void setTypeface(Typeface typeface) {
    actionButton.setTypeface(typeface);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Letter spacing is in ems, so 0.05 adds a twentieth of the text size between letters. It is
      // applied only where the platform supports it.
      actionButton.setLetterSpacing(0.05f);
    }
  }

  public ApprovalFeedLoadingButton(Context context) {
    this(context, null, 0);
  }

  public ApprovalFeedLoadingButton(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ApprovalFeedLoadingButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.approval_feed_loading_button, this, true);
    this.actionButton = (Button) findViewById(R.id.approval_feed_action_button);
    this.progressBar = (ProgressBar) findViewById(R.id.pb);
    // This first draw runs with all stored values unset, so the label is set to null until a text
    // is given.
    drawButton();
  }

  public final void setButtonColor(int buttonColor) {
    this.buttonColor = buttonColor;
    drawButton();
  }

  public final void setButtonText(String text) {
    this.text = text;
    actionButton.setText(text);
  }

  public final void setTextColor(int textColor) {
    this.textColor = textColor;
    drawButton();
  }
}
