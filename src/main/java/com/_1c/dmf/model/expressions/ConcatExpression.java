/*
 * Concatenates two non-nullable STRING operands. The result is never nullable and its type is the
 * union of both operands.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableSet;

/**
 * String concatenation expression.
 */
public final class ConcatExpression extends BinaryExpression {
    ConcatExpression(Expression left, Expression right) {
        // Only the STRING kind is allowed, so both operands must be single STRING types.
        super(left, right, ImmutableSet.of(DataTypeKind.STRING));
    }

    @Override
    public String toString() {
        return "concat("
                + getLeft() + ", "
                + getRight()
                + ")";
    }

    @Override
    public boolean isNullable() {
        // Safe to report false because the base constructor already refuses nullable operands.
        return false;
    }

}
