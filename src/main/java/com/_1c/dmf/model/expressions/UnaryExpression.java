/*
 * Base for one-operand nodes: the constructor validates the operand against a nullability flag and
 * a set of allowed type kinds, then stores it. Type list, equality and hash default to the
 * operand's.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

import java.util.Arrays;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

public abstract class UnaryExpression extends Expression {
    private final Expression operand;

    protected UnaryExpression(Expression operand, boolean allowNullable, DataTypeKind... validTypes) {
        checkNotNull(operand, "operand must not be null");
        // With allowNullable false a nullable operand throws IllegalArgumentException; the type
        // error message below lists both the actual and the allowed types.
        checkArgument(allowNullable || !operand.isNullable(), "operand must not be nullable");
        checkArgument(operand.getTypes().hasOnlyTypes(validTypes),
                "operand (type list: %s) has invalid types (valid types: %s)", operand.getTypes(), Arrays.toString(validTypes));

        this.operand = operand;
    }

    public Expression getOperand() {
        return operand;
    }

    @Override
    public DataTypeList getTypes() {
        return operand.getTypes();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps two different subclasses over the same operand unequal,
        // and the class hash in hashCode keeps them apart too.
        if (o == null || getClass() != o.getClass()) return false;

        UnaryExpression that = (UnaryExpression) o;

        return operand.equals(that.operand);
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + operand.hashCode();
    }
}
