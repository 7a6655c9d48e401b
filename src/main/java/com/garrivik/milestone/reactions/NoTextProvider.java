/*
 * One-argument Kotlin function that ignores its integer input and always returns null; all callers
 * share the single INSTANCE.
 */
package com.garrivik.milestone.reactions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoTextProvider extends Lambda implements Function1 {
    public static final NoTextProvider INSTANCE = new NoTextProvider();

    NoTextProvider() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // The boxed argument is unboxed through Number, so a non-numeric argument throws
        // ClassCastException.
        return invoke(((Number) value).intValue());
    }

    public final Void invoke(int it) {
        return null;
    }
}
