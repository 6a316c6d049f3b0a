package com.dalvovex.tux.caljsq.entity;

/**
 * A keypad key: its label (maxol), an optional second label (minol) that a long press inserts,
 * and its type: 1 inserts the label, 2 is an operator, 3 deletes, 4 recalls the last result, 5 is =.
 */
public class JpnumModel {
    private final String maxol;
    private final String minol;
    /**
     * KeypadData sets this exactly when minol is non-null.
     */
    private final boolean ismin;
    /**
     * One of the codes 1 to 5 listed above. It is not checked here.
     */
    private final int type;

    public JpnumModel(String maxol, String minol, boolean ismin, int type) {
        this.maxol = maxol;
        this.minol = minol;
        this.ismin = ismin;
        this.type = type;
    }

    public String getMaxol() {
        return maxol;
    }

    public String getMinol() {
        return minol;
    }

    public boolean isIsmin() {
        return ismin;
    }

    public int getType() {
        return type;
    }
}
