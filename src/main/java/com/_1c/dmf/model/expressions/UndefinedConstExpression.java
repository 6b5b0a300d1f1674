/*
 * Constant for the undefined value, typed as the single undefined data type and never nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

public final class UndefinedConstExpression extends ConstExpression {
    UndefinedConstExpression() {
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.undefined());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "undefinedValue()";
    }


    @Override
    public boolean equals(Object obj) {
        // Every instance of this exact class equals every other and shares the class hash, so
        // instances are interchangeable.
        return obj != null && obj.getClass().equals(getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
