package com.dalvovex.tux.caljsq.calc;

/**
 * Keeps the last result of "=", which the calculator reads back as ans.
 */
public final class ResultStore {
    /**
     * Null until the first save. Volatile, so a save on any thread is seen by later reads.
     */
    private static volatile String last;

    private ResultStore() {
    }

    public static void save(String result) {
        last = result;
    }

    public static String last() {
        return last;
    }
}
