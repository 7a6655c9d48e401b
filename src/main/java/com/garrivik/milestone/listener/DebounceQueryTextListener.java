package com.garrivik.milestone.listener;

import androidx.appcompat.widget.SearchView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Search box listener that waits until typing pauses before searching. search runs on a timer
 * thread, so callers move to the UI thread themselves. A submit searches at once.
 */
public abstract class DebounceQueryTextListener implements SearchView.OnQueryTextListener {

    private static final long DEBOUNCE_DELAY_MS = 500;

    private Timer timer;

    /**
     * @param query     the text in the search box
     * @param submitted true when the user submitted the query, false after a pause in typing
     */
    public abstract void search(String query, boolean submitted);

    @Override
    public boolean onQueryTextSubmit(String query) {
        cancelPending();
        search(query, true);
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        cancelPending();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                search(newText, false);
            }
        }, DEBOUNCE_DELAY_MS);
        return true;
    }

    private void cancelPending() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
