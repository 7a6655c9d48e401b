/*
 * Holds a reference to one EditText widget, set once in the constructor and returned by
 * getEditText.
 */
package com.garrivik.milestone.events;

import android.widget.EditText;

public class ShowKeyboard {
    private final EditText editText;

    public ShowKeyboard(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }
}
