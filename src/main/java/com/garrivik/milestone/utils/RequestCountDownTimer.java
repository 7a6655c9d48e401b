/*
 * Runs a countdown before a connection retry. Each tick writes the remaining whole seconds into
 * the given text view, and when time runs out it hides the timer view and shows the try-again
 * view; as with any CountDownTimer, nothing happens until start() is called.
 */
package com.garrivik.milestone.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Countdown timer for initial connection
 */

public class RequestCountDownTimer extends CountDownTimer {

    // View to be shown when try again happens after countdown
    View viewTryAgain;

    // Text for showing countdown
    SCTextView textView;

    View viewTimer;

    public RequestCountDownTimer(long millisInFuture, long countDownInterval, View viewTimer, View viewTryAgain, SCTextView textView) {
        super(millisInFuture, countDownInterval);
        this.viewTryAgain = viewTryAgain;
        this.viewTimer = viewTimer;
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        viewTimer.setVisibility(View.GONE);
        viewTryAgain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView textView = this.textView;
        // Integer division drops the fraction, so 4,999 ms remaining shows as 4; the long is
        // passed as the format string's only argument.
        textView.setText(String.format(textView.getContext().getString(com.garrivik.R.string.msg_trying_to_connect), millisUntilFinished / 1000));
    }
}
