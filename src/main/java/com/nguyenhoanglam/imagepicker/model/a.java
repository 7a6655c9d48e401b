/*
 * Abstract base with three nested final subclasses, each a singleton reached through its INSTANCE
 * field. The subclasses call the marker constructor with null, which forwards to the private
 * no-argument constructor.
 */
package com.nguyenhoanglam.imagepicker.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class a {
    private a() {
    }

    public a(DefaultConstructorMarker marker) {
        this();
    }

    public static final class b_2 extends a {

        public static final b_2 INSTANCE = new b_2();

        private b_2() {
            super(null);
        }
    }

    public static final class a_2 extends a {

        public static final a_2 INSTANCE = new a_2();

        private a_2() {
            super(null);
        }
    }

    public static final class c_2 extends a {

        public static final c_2 INSTANCE = new c_2();

        private c_2() {
            super(null);
        }
    }
}
