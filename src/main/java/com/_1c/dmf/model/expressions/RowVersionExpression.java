/*
 * Row version marker with no operands or state. Its type is the row version type, it is never
 * nullable, and every instance equals every other, so all instances share one hash taken from the
 * class.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * RowVersion.
 */
public final class RowVersionExpression extends Expression {

    RowVersionExpression() {
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.rowVersion());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "rowVersion()";
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
