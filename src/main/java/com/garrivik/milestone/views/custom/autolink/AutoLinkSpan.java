/*
 * Base clickable text span whose colour switches between a normal and a pressed value according to
 * a flag; subclasses must supply the click action from ClickableSpan.
 */
package com.garrivik.milestone.views.custom.autolink;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

abstract class AutoLinkSpan extends ClickableSpan {
    private int normalColor;
    private int pressedColor;
    private boolean pressed;
    private boolean underlined;

    AutoLinkSpan(int normalColor, int pressedColor, boolean underlined) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underlined = underlined;
    }

    /**
     * Only stores the flag; the colour changes when the text is next drawn.
     */
    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        drawState.setColor(pressed ? pressedColor : normalColor);
        // Zero removes any highlight background, so only the text colour shows the pressed state.
        drawState.bgColor = 0;
        drawState.setUnderlineText(underlined);
    }
}
