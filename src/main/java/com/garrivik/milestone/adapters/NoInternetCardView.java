/*
 * Card shown when there is no connection. Tapping "try again" hides the retry row, shows a
 * countdown row and starts a RequestCountDownTimer over both rows and the timer text. It then
 * calls onRetry on the InternetChangeEvents callback, if one was set. While pressed, the retry row
 * is faded as visual feedback.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.utils.InternetChangeEvents;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.BasePostCardView;

public class NoInternetCardView extends BasePostCardView implements View.OnClickListener {

    RelativeLayout no_internet_relative_layout;
    InternetChangeEvents internetChangeEvents;
    LinearLayout retryLayout;
    LinearLayout timerLayout;
    SCTextView timerText;
    /**
     * The countdown runs for 31 seconds with a tick every 1 second.
     */
    private final long startTime = 31 * 1000L;
    private final long interval = 1 * 1000L;
    private CountDownTimer countDownTimer;

    public NoInternetCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_post_list_no_internet, this);
        no_internet_relative_layout = (RelativeLayout) findViewById(R.id.no_internet_relative_layout);
        retryLayout = (LinearLayout) findViewById(R.id.try_again_layout);
        retryLayout.setOnClickListener(this);
        // The touch listener only changes alpha and does not consume the touch, so the click
        // listener still fires.
        retryLayout.setOnTouchListener((view, motionEvent) -> handleRetryTouch(view, motionEvent));
        timerLayout = (LinearLayout) findViewById(R.id.timer_interval_layout);
        timerText = (SCTextView) findViewById(R.id.timer_interval);

    }

    private boolean handleRetryTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            retryLayout.setAlpha(0.3f);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            retryLayout.setAlpha(1.0f);
        }
        // Returning false passes the event on to normal handling, which delivers onClick.
        return false;
    }

    public InternetChangeEvents getInternetChangeEvents() {
        return internetChangeEvents;
    }

    public void setInternetChangeEvents(InternetChangeEvents internetChangeEvents) {
        this.internetChangeEvents = internetChangeEvents;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(retryLayout)) {
            retryLayout.setVisibility(GONE);
            timerLayout.setVisibility(VISIBLE);
            // A new timer is built on every tap; the previous reference is overwritten.
            countDownTimer = new RequestCountDownTimer(startTime, interval, timerLayout, retryLayout, timerText);
            countDownTimer.start();
            // The callback is optional; with none set, the tap only starts the countdown.
            if (internetChangeEvents != null)
                internetChangeEvents.onRetry();
        }
    }

}
