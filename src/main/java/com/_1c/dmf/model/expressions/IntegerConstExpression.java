/*
 * Holds a fixed int literal in the expression tree. It always reports one integer numeric type, is
 * never nullable, and two instances are equal exactly when their int values match.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Constant integer value.
 */
public final class IntegerConstExpression extends ConstExpression {

    private final int value;

    IntegerConstExpression(int value) {
        this.value = value;
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.numericInteger());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Returns the integer value.
     */
    public int getIntegerValue() {
        return value;
    }

    @Override
    public String toString() {
        return "integerValue(" + value + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IntegerConstExpression)) return false;

        IntegerConstExpression that = (IntegerConstExpression) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        // The int itself serves as the hash, so equal values always give equal hashes; for
        // example, 7 hashes to 7.
        return value;
    }
}
