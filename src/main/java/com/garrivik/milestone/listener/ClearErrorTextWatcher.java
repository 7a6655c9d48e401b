package com.garrivik.milestone.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garrivik.milestone.views.custom.SCTextInputLayout;

/**
 * Clears the error shown on its input layout as soon as the user types into the field.
 * Subclasses that override onTextChanged call super to keep that.
 */
public class ClearErrorTextWatcher implements TextWatcher {

    private final SCTextInputLayout textInputLayout;

    public ClearErrorTextWatcher(SCTextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textInputLayout != null && textInputLayout.getError() != null) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
