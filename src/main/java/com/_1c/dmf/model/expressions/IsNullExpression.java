/*
 * Boolean test of whether a wrapped expression yields null; the wrapped expression is required at
 * construction and alone drives the text form, equality and hash.
 */
package com._1c.dmf.model.expressions;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Expression for isNull(expression). Check that expression is null.
 */
public final class IsNullExpression extends BooleanExpression {

    private final Expression expression;

    IsNullExpression(Expression expression) {
        // A null operand fails here with a NullPointerException, so equals, hashCode and toString
        // need no null checks.
        checkNotNull(expression, "expression must not be null");
        this.expression = expression;
    }

    /**
     * Returns the expression.
     */
    public Expression getExpression() {
        return expression;
    }

    @Override
    public String toString() {
        return "isNull(" + expression + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IsNullExpression)) return false;

        IsNullExpression that = (IsNullExpression) o;

        return expression.equals(that.expression);
    }

    @Override
    public int hashCode() {
        // Reuses the operand's hash, which stays consistent with equals because equality compares
        // only the operand.
        return expression.hashCode();
    }
}
