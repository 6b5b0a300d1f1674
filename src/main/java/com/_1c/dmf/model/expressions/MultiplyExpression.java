/*
 * Product of two operands, both limited to the numeric kind through the parent constructor; it
 * adds the text form multiply(left, right) and reports the result as never nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableSet;

/**
 * Multiply operation an expression returning numeric values.
 */
public final class MultiplyExpression extends BinaryExpression {

    MultiplyExpression(Expression left, Expression right) {
        super(left, right, ImmutableSet.of(DataTypeKind.NUMERIC));
    }

    @Override
    public String toString() {
        return "multiply(" + getLeft() + ", " + getRight() + ")";
    }

    @Override
    public boolean isNullable() {
        return false;
    }

}
