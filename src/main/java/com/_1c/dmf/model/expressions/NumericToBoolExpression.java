/*
 * Converts a numeric operand to a boolean. The operand is handed to the parent together with the
 * numeric kind, and the result is always a single boolean type that is never nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Converts numbers to booleans.
 */
public final class NumericToBoolExpression extends UnaryExpression {

    NumericToBoolExpression(Expression operand) {
        super(operand, false, DataTypeKind.NUMERIC);
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.bool());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "numericToBool(" + getOperand() + ")";
    }
}
