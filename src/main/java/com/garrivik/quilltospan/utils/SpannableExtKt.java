package com.garrivik.quilltospan.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.garrivik.quilltospan.customspans.HeaderSpan;

/**
 * A extension class to manage extensions for SpannableStringBuilder
 */
public final class SpannableExtKt {

    // set background color for tag
    public static final void backgroundStyle(SpannableStringBuilder builder, int color, int startIndex, int endIndex) {
        // Every setter here needs 0 <= startIndex <= endIndex <= builder length, else setSpan
        // throws IndexOutOfBoundsException. With EXCLUSIVE_EXCLUSIVE, text inserted later at
        // either edge stays outside the span.
        builder.setSpan(new BackgroundColorSpan(color), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // set bold style for tag
    public static final void boldStyle(SpannableStringBuilder builder, int startIndex, int endIndex) {
        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // set italic style for tag
    public static final void italicsStyle(SpannableStringBuilder builder, int startIndex, int endIndex) {
        builder.setSpan(new StyleSpan(Typeface.ITALIC), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // set underline style for tag
    public static final void underlineStyle(SpannableStringBuilder builder, int startIndex, int endIndex) {
        builder.setSpan(new UnderlineSpan(), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // set bold, header style for tag
    public static final void headerStyle(SpannableStringBuilder builder, int level, int startIndex, int endIndex) {
        builder.setSpan(new HeaderSpan(level), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The header range also gets its own bold StyleSpan, so removing only the HeaderSpan
        // leaves the text bold.
        boldStyle(builder, startIndex, endIndex);
    }

    // set foreground color for tag
    public static final void foregroundStyle(SpannableStringBuilder builder, int color, int startIndex, int endIndex) {
        builder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // set color and bold for hashtag
    public static final void hashTagStyle(SpannableStringBuilder builder, int color, int startIndex, int endIndex) {
        // Two independent spans on one range; each must be removed separately.
        foregroundStyle(builder, color, startIndex, endIndex);
        boldStyle(builder, startIndex, endIndex);
    }
}
