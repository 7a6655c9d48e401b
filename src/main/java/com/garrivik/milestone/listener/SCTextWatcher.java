package com.garrivik.milestone.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose methods do nothing until overridden. textChanged is told the text before
 * and after each change.
 */
public abstract class SCTextWatcher implements TextWatcher {

    private String textBefore;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textBefore = s == null ? null : s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChanged(textBefore, s == null ? null : s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * @param before the text before the change
     * @param after  the text after it
     */
    public void textChanged(String before, String after) {
    }
}
