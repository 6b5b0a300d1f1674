/*
 * Converts a boolean operand to a STRING with no given length. The result is reported as never
 * nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Conversion from BOOLEAN to unlimited STRING.
 */
public final class BoolToStringExpression extends UnaryExpression {
    BoolToStringExpression(Expression operand) {
        super(operand, false, DataTypeKind.BOOLEAN);
    }

    @Override
    public DataTypeList getTypes() {
        // Uses the no-argument string type, unlike the sized string(length, varying) form used for
        // adjusted strings.
        return DataTypeList.typeList(DataType.string());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "boolToString(" + getOperand() + ")";
    }
}
