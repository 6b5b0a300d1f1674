package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Преобразование типа DateTime к типу String, на основании всех частей, входящих в тип
 */
public final class DateTimeToStringExpression extends UnaryExpression {

    DateTimeToStringExpression(Expression dateTime) {
        // Unlike DateExpression, this passes false to the superclass, and the result is a string
        // that is never null whatever the operand.
        super(dateTime, false, DataTypeKind.DATETIME);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.string());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "dateTimeToString(" + getOperand() + ")";
    }
}
