package com;

/**
 * Stands where ad load and show calls were taken out of the code.
 */
public final class PinkiePie {
    private PinkiePie() {
    }

    public static void DianePie() {
    }

    public static boolean DianePieNull() {
        return false;
    }
}
