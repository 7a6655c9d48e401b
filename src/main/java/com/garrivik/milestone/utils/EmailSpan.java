/*
 * A link span for e-mail addresses that, when clickable, hands the address without its mailto:
 * prefix to GarriVikUtils.openEmailClient instead of the default URL handling.
 */
package com.garrivik.milestone.utils;

import android.text.style.URLSpan;
import android.view.View;

import kotlin.text.StringsKt;

public final class EmailSpan extends URLSpan {

    private boolean isClickable = true;

    public EmailSpan(URLSpan src) {
        super(src.getURL());
    }

    public EmailSpan(URLSpan src, boolean isClickable) {
        super(src.getURL());
        this.isClickable = isClickable;

    }

    @Override
    public void onClick(View widget) {
        if (isClickable) {
            String url = this.getURL();
            // Removes every case-sensitive mailto: occurrence.
            GarriVikUtils.openEmailClient(StringsKt.replace(url, "mailto:", "", false), widget.getContext());
        }
    }
}
