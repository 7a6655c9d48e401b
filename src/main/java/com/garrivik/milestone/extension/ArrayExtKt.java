/*
 * Helper that tests two ArrayLists for order-sensitive element-by-element equality.
 */
package com.garrivik.milestone.extension;

import java.util.ArrayList;
import java.util.Objects;

public final class ArrayExtKt {
    /**
     * Sizes must match first. Elements are then compared pairwise with Objects.equals, so two
     * nulls match. For example, [a, b] against [b, a] fails at index 0. Passing null for either
     * list throws NullPointerException at size().
     */
    public static final <T> boolean isEqual(ArrayList<T> list, ArrayList<T> comparable) {
        int propSize = list.size();
        int otherSize = comparable.size();
        if (propSize == otherSize) {
            otherSize = comparable.size();

            for (int i = 0; i < otherSize; ++i) {
                if (!Objects.equals(list.get(i), comparable.get(i))) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
