/*
 * Converts a non-nullable numeric operand to a string, with a flag saying whether format options
 * are ignored. The constructor validates the operand once. The flag and the operand together then
 * drive the text name, equality and hash, so two conversions of the same operand with different
 * flags are distinct.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Expression returning string generated from number.
 */
public final class NumericToStringExpression extends Expression {

    private final boolean ignoreFormatOptions;
    private final Expression operand;

    NumericToStringExpression(boolean ignoreFormatOptions, Expression operand) {
        checkNotNull(operand, "operand must not be null");
        checkArgument(!operand.isNullable(), "operand must not be nullable");
        // The operand's type list must hold only the numeric kind, as tested by hasOnlyTypes; a
        // failing check throws an IllegalArgumentException.
        checkArgument(operand.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC), "operand must be single numeric type");
        this.ignoreFormatOptions = ignoreFormatOptions;
        this.operand = operand;
    }

    @Override
    public DataTypeList getTypes() {
        // The result type is the same whatever the operand's numeric type.
        return DataTypeList.typeList(DataType.string());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Returns true if format options must be ignored
     */
    public boolean isIgnoreFormatOptions() {
        return ignoreFormatOptions;
    }

    /**
     * Returns operand expression
     */
    public Expression getOperand() {
        return operand;
    }

    @Override
    public String toString() {
        return (ignoreFormatOptions ? "numericToStringWithIgnoreFormatOptions" : "numericToString") + "(" + getOperand() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NumericToStringExpression)) return false;

        NumericToStringExpression that = (NumericToStringExpression) o;

        if (ignoreFormatOptions != that.ignoreFormatOptions) return false;
        return operand.equals(that.operand);
    }

    @Override
    public int hashCode() {
        // Starts from 1 or 0 for the flag, then mixes in the operand hash; with the flag set and
        // an operand hash h, the result is 31 + h.
        int result = (ignoreFormatOptions ? 1 : 0);
        result = 31 * result + operand.hashCode();
        return result;
    }
}
