/*
 * Casts a reference operand to the binary form of its row id. The operand goes to the parent with
 * the reference kind, and the result is always one binary type built with length 16 that is never
 * nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Cast reference to binary expression containing reference id.
 */
public final class RefIdToBinaryExpression extends UnaryExpression {

    RefIdToBinaryExpression(Expression expression) {
        super(expression, false, DataTypeKind.REF);
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.binary(16));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "refIdToBinary(" + getOperand() + ")";
    }
}
