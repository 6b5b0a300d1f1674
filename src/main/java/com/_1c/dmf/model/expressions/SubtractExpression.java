/*
 * Numeric difference node: the set passed to the parent constructor contains only NUMERIC, and the
 * result is reported non-nullable regardless of the operands.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableSet;

public final class SubtractExpression extends BinaryExpression {
    SubtractExpression(Expression left, Expression right) {
        super(left, right, ImmutableSet.of(DataTypeKind.NUMERIC));
    }

    @Override
    public String toString() {
        return "subtract(" + getLeft() + ", " + getRight() + ")";
    }

    @Override
    public boolean isNullable() {
        return false;
    }
}
