// Stand-in for the unserved ActiveAndroid library: only the members this app calls.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Maps a Model field to a column; unique / uniqueGroups become SQLite UNIQUE constraints. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ConflictAction {FAIL, REPLACE}

    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    String[] uniqueGroups() default {};

    ConflictAction[] onUniqueConflicts() default {};
}
