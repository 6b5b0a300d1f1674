/*
 * Represents date(operand) on top of UnaryExpression, which is given DataTypeKind.DATETIME. The
 * result is nullable exactly when the operand is.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;

/**
 * Извлечение даты выражение
 */
public final class DateExpression extends UnaryExpression {

    DateExpression(Expression operand) {
        super(operand, true, DataTypeKind.DATETIME);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        return getOperand().isNullable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "date(" + getOperand() + ")";
    }
}
