/*
 * Represents an equality comparison of two expressions, printed as eq(left, right).
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;

import java.util.EnumSet;

/**
 * Равенство выражение
 */
public final class EqExpression extends CompareExpression {

    EqExpression(Expression left, Expression right) {
        // EnumSet.allOf passes every DataTypeKind constant to the CompareExpression base as its
        // set of kinds.
        super(left, right, EnumSet.allOf(DataTypeKind.class));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "eq(" + getLeft() + ", " + getRight() + ")";
    }
}
