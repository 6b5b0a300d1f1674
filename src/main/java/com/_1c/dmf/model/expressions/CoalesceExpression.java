/*
 * Yields the primary expression's value, or the fallback's value when the primary is NULL. The
 * constructor requires a non-nullable fallback whose type list equals the primary's exactly.
 * Because of that, the result is never NULL and its type can be taken from the primary alone. The
 * primary itself may be nullable or not.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

/**
 * Coalesce expression.
 * <p>
 * Result is equal to the expression unless if its NULL. In this case the coalesce's ifNull expression is used.
 */
public final class CoalesceExpression extends Expression {
    /**
     * Primary expression.
     */
    private final Expression expression;
    /**
     * The expression that replaces the primary one when it is NULL.
     */
    private final Expression ifNullExpression;

    CoalesceExpression(Expression expression, Expression ifNullExpression) {
        Preconditions.checkNotNull(expression, "expression must not be null");
        Preconditions.checkNotNull(ifNullExpression, "ifNullExpression must not be null");
        // Requiring a non-nullable fallback is what lets isNullable below answer false.
        Preconditions.checkArgument(!ifNullExpression.isNullable(), "ifNullExpression must not be nullable");
        // Type lists must be equal as a whole; the same kind with a different length or precision
        // fails.
        Preconditions.checkArgument(
                expression.getTypes().equals(ifNullExpression.getTypes()),
                "expression (type list: %s) and ifNullExpression(type list: %s) must have the same type list",
                expression.getTypes(),
                ifNullExpression.getTypes()
        );

        this.expression = expression;
        this.ifNullExpression = ifNullExpression;
    }

    @Override
    public DataTypeList getTypes() {
        // Equal to the fallback's list by the constructor check, so either operand would give the
        // same answer.
        return expression.getTypes();
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    public Expression getExpression() {
        return expression;
    }

    public Expression getIfNullExpression() {
        return ifNullExpression;
    }

    @Override
    public String toString() {
        return "coalesce(" +
                expression + ", " +
                ifNullExpression +
                ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CoalesceExpression)) return false;

        CoalesceExpression that = (CoalesceExpression) o;

        // Operand order matters: coalesce(a, b) and coalesce(b, a) are not equal.
        if (!expression.equals(that.expression)) return false;
        return ifNullExpression.equals(that.ifNullExpression);

    }

    @Override
    public int hashCode() {
        int result = expression.hashCode();
        result = 31 * result + ifNullExpression.hashCode();
        return result;
    }
}
