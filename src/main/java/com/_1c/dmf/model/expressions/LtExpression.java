/*
 * Less-than comparison of two operands; it passes the numeric, string, date-time and reference
 * kinds to its parent as the allowed kinds and adds only its text form.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableSet;

/**
 * Expression for less than comparison (a &lt; b).
 */
public final class LtExpression extends CompareExpression {

    LtExpression(Expression left, Expression right) {
        super(left, right, ImmutableSet.of(DataTypeKind.NUMERIC, DataTypeKind.STRING, DataTypeKind.DATETIME, DataTypeKind.REF));
    }

    @Override
    public String toString() {
        return "lt(" + getLeft() + ", " + getRight() + ")";
    }
}
