/*
 * Immutable negation of one required condition, printed as not(expression) and equal to another
 * negation only when the negated conditions are equal.
 */
package com._1c.dmf.model.expressions;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Negation of a condition: not(expression).
 */
public final class NotExpression extends BooleanExpression {

    private final BooleanExpression expression;

    NotExpression(BooleanExpression expression) {
        checkNotNull(expression, "expression must not be null");
        this.expression = expression;
    }

    public BooleanExpression getExpression() {
        return expression;
    }

    @Override
    public String toString() {
        return "not(" + expression + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotExpression)) return false;

        NotExpression that = (NotExpression) o;

        return expression.equals(that.expression);
    }

    @Override
    public int hashCode() {
        // Reuses the operand's hash unchanged, so not(p) and p share a hash value.
        return expression.hashCode();
    }
}
