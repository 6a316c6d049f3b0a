/*
 * Wraps a single EditText, created only through attach, and passes text-size and line-limit
 * settings straight to it; it keeps no other state.
 */
package com.dalvovex.tux.caljsq.util;

import android.widget.EditText;

/**
 * Sets up the expression field.
 */
public final class InputHelper {
    private final EditText input;

    private InputHelper(EditText input) {
        this.input = input;
    }

    public static InputHelper attach(EditText input) {
        return new InputHelper(input);
    }

    public void setTextSize(float size) {
        input.setTextSize(size);
    }

    public void setMaxLines(int lines) {
        input.setMaxLines(lines);
    }
}
