/*
 * Holds a boolean literal. Its type is the single BOOLEAN type, it is never nullable, and equality
 * is by value.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Boolean constant.
 */
public final class BoolConstExpression extends ConstExpression {
    BoolConstExpression(boolean value) {
        this.value = value;
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.bool());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    public boolean getBoolValue() {
        return value;
    }

    @Override
    public String toString() {
        return "boolValue(" + value + ")";
    }

    private final boolean value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BoolConstExpression)) return false;

        BoolConstExpression that = (BoolConstExpression) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        // Gives 1 for true and 0 for false, consistent with value equality.
        return (value ? 1 : 0);
    }
}
