package com.garrivik.milestone.views.custom.pintextview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a numeric PIN or one-time code: the digits, and under them an error line that stays
 * hidden until showError. The entry is marked in red while it shows an error.
 */
public class PinTextView extends LinearLayout {

    private static final int MAX_DIGITS = 6;

    private final EditText editText;
    private final TextView errorText;
    private final int normalTextColor;

    public PinTextView(Context context) {
        this(context, null);
    }

    public PinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new AppCompatEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS)});
        editText.setLetterSpacing(0.5f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorText = new TextView(context);
        errorText.setTextColor(Color.RED);
        errorText.setVisibility(GONE);
        addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        normalTextColor = editText.getCurrentTextColor();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getPin() {
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    /**
     * Puts the given digits in (a pasted code, or "" to empty the entry).
     */
    public void setPin(String pin) {
        String digits = pin == null ? "" : pin.replaceAll("[^0-9]", "");
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(0, MAX_DIGITS);
        }
        editText.setText(digits);
        editText.setSelection(digits.length());
    }

    /**
     * Marks the entry as wrong, without a message.
     */
    public void showError() {
        editText.setTextColor(Color.RED);
    }

    public void showError(String message) {
        showError();
        errorText.setText(message);
        errorText.setVisibility(VISIBLE);
    }

    public void clearError() {
        editText.setTextColor(normalTextColor);
        errorText.setText("");
        errorText.setVisibility(GONE);
    }

    /**
     * Focuses the entry and brings up the keyboard.
     */
    public void requestFocusOfView() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
