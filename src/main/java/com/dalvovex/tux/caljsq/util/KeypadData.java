/*
 * Builds the 25 keypad keys once at class load, in screen order and five to a row, from a table of
 * main label, long-press label and type digit.
 */
package com.dalvovex.tux.caljsq.util;

import com.dalvovex.tux.caljsq.entity.JpnumModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The keypad's keys, five to a row.
 */
public final class KeypadData {
    private static final List<JpnumModel> items = new ArrayList<>();

    static {
        String[][] keys = {
                {"(", ",", "2"}, {")", "!", "2"}, {"x", "i", "2"}, {"^", "√", "2"}, {"DEL", null, "3"},
                {"7", null, "1"}, {"8", null, "1"}, {"9", null, "1"}, {"÷", null, "2"}, {"x²", null, "2"},
                {"4", null, "1"}, {"5", null, "1"}, {"6", null, "1"}, {"×", null, "2"}, {"%", null, "2"},
                {"1", null, "1"}, {"2", null, "1"}, {"3", null, "1"}, {"-", null, "2"}, {"Ans", null, "4"},
                {"0", null, "1"}, {".", "°", "2"}, {"π", "e", "2"}, {"+", null, "2"}, {"=", null, "5"}};
        for (String[] key : keys) {
            // ismin is derived: it is true exactly when a second label exists, so "(" inserts ","
            // on a long press while "7" has none. The type column is parsed from text, so DEL gets
            // 3.
            items.add(new JpnumModel(key[0], key[1], key[1] != null, Integer.parseInt(key[2])));
        }
    }

    private KeypadData() {
    }

    /**
     * Returns the shared list itself, not a copy. The test finds a key by its index here and uses
     * that as the adapter position.
     */
    public static List<JpnumModel> getItems() {
        return items;
    }
}
