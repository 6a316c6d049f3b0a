/*
 * Immutable pair of an expression and its result; the calculator test reads history rows back
 * through these two getters.
 */
package com.dalvovex.tux.caljsq.entity;

/**
 * A history entry: the expression and its result.
 */
public class OldnumModel {
    private final String expression;
    private final String num;

    public OldnumModel(String expression, String num) {
        this.expression = expression;
        this.num = num;
    }

    public String getExpression() {
        return expression;
    }

    public String getNum() {
        return num;
    }
}
