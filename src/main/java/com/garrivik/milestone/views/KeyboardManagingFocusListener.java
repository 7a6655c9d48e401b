/*
 * Shows the soft keyboard for one EditText when it gains focus and hides it when focus leaves.
 * Showing is posted to the EditText's queue instead of running at once. Hiding first removes any
 * show that is still queued, so gaining and then quickly losing focus leaves the keyboard hidden.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardManagingFocusListener implements View.OnFocusChangeListener {

    private final EditText editText;

    public KeyboardManagingFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts on the EditText given to the constructor, not on the view passed in.
        setImeVisibility(hasFocus);
    }

    private void setImeVisibility(final boolean visible) {
        if (visible) {
            editText.post(mShowImeRunnable);
        } else {
            editText.removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            // When there is no input method service, nothing is done.
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    private Context getContext() {
        return editText.getContext();
    }

    private Runnable mShowImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };
}
