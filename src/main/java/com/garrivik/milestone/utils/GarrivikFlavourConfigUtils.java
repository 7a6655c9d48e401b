/*
 * Reports the build flavour through substring tests on the fixed string "loopProd", so only the
 * loop check returns true.
 */
package com.garrivik.milestone.utils;

/**
 * Checks the name of the build flavour.
 */

@Deprecated
public class GarrivikFlavourConfigUtils {

    @Deprecated
    public static boolean isFlavourLoopOrGroupeOrGVL() {
        // Always true, because isFlavourLoop always is.
        return isFlavourGroupe() || isFlavourLoop() || isFlavourGVL();
    }

    @Deprecated
    public static boolean isFlavourLoop() {
        // "loopprod" contains "loop", so this returns true.
        return "loopProd".toLowerCase().contains("loop");
    }

    @Deprecated
    public static boolean isFlavourGarriVik() {
        return "loopProd".toLowerCase().contains("garrivik");
    }

    @Deprecated
    public static boolean isFlavourGroupe() {
        return "loopProd".toLowerCase().contains("groupe");
    }

    @Deprecated
    public static boolean isFlavourGVL() {
        return "loopProd".toLowerCase().contains("gvl");
    }

}
