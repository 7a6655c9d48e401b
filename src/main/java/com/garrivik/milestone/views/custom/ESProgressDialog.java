package com.garrivik.milestone.views.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The activity's blocking progress dialog: a spinning circle on a clear window.
 */
public class ESProgressDialog extends Dialog {

  public ESProgressDialog(Context context) {
    super(context);
    setContentView(new ProgressBar(context));
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }
}
