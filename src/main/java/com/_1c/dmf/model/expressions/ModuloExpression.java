/*
 * Integer remainder of a dividend by a divisor. Besides the numeric kind given to the parent, both
 * operands must have an integer numeric type, and the result is never reported as nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.entities.NumericIntType;
import com.google.common.collect.ImmutableSet;

import static com.google.common.base.Preconditions.checkArgument;

/**
 * Arithmetic integer remainder after division.
 */
public final class ModuloExpression extends BinaryExpression {

    ModuloExpression(Expression dividend, Expression divisor) {
        super(dividend, divisor, ImmutableSet.of(DataTypeKind.NUMERIC));

        // These checks run after the super call, which Java requires to come first, so they add
        // the integer rule on top of whatever the parent checks.
        checkArgument(isInteger(dividend.getTypes()), "dividend must be integer numeric type");
        checkArgument(isInteger(divisor.getTypes()), "divisor must be integer numeric type");
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "modulo(" + getLeft() + ", " + getRight() + ")";
    }

    /**
     * Reads the operand's single type and compares its integer flag to INTEGER; a numeric operand
     * not marked INTEGER fails the constructor checks.
     */
    private boolean isInteger(DataTypeList types) {
        return types.getSingleType().getNumericIntType().equals(NumericIntType.INTEGER);
    }
}
