/*
 * Converts a non-null boolean operand to NUMERIC(1,0). The result is reported as never nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Conversion from BOOLEAN to NUMERIC(1,0).
 */
public final class BoolToNumericExpression extends UnaryExpression {
    BoolToNumericExpression(Expression operand) {
        super(operand, false, DataTypeKind.BOOLEAN);
    }

    @Override
    public DataTypeList getTypes() {
        // The type is fixed at length 1 and precision 0 regardless of the operand.
        return DataTypeList.typeList(DataType.numeric(1,0));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "boolToNumeric(" + getOperand() + ")";
    }
}
