/*
 * Greater-than comparison node. It only fixes which operand kinds CompareExpression accepts:
 * NUMERIC, STRING, DATETIME and REF, leaving out BOOLEAN and BINARY.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableSet;

/**
 * Left > right
 */
public final class GtExpression extends CompareExpression {

    GtExpression(Expression left, Expression right) {
        super(left, right, ImmutableSet.of(
                DataTypeKind.NUMERIC, DataTypeKind.STRING, DataTypeKind.DATETIME, DataTypeKind.REF
        ));
    }

    @Override
    public String toString() {
        return "gt(" + getLeft() + ", " + getRight() + ")";
    }
}
