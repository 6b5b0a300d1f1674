/*
 * Sum of two operands limited to the numeric kind through the parent constructor; it adds the text
 * form plus(left, right) and reports the result as never nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableSet;

/**
 * Plus operation on two expressions returning numeric values.
 */
public final class PlusExpression extends BinaryExpression {

    PlusExpression(Expression left, Expression right) {
        super(left, right, ImmutableSet.of(DataTypeKind.NUMERIC));
    }

    @Override
    public String toString() {
        return "plus(" + getLeft() + ", " + getRight() + ")";
    }

    @Override
    public boolean isNullable() {
        return false;
    }

}
