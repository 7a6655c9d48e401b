/*
 * Holds a shared function that maps any integer to null text.
 */
package com.garrivik.milestone.reactions;

import kotlin.jvm.functions.Function1;

public final class ModelKt {

    static final Function1<Integer, CharSequence> NO_TEXT_PROVIDER =
            NoTextProvider.INSTANCE;


}
