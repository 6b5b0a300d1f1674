/*
 * Boolean test of whether an expression's value is of a given type kind. It is built from a
 * non-null, non-nullable operand and a non-null kind.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.base.Preconditions;

/**
 * Expression has the given type kind
 */
public final class HasTypeKindExpression extends BooleanExpression {

    private final Expression expression;
    private final DataTypeKind typeKind;

    HasTypeKindExpression(Expression expression, DataTypeKind typeKind) {
        Preconditions.checkNotNull(expression, "expression must not be null");
        Preconditions.checkNotNull(typeKind, "typeKind must not be null");

        // A nullable operand is rejected with IllegalArgumentException, so the test is never built
        // over a value that could be null.
        Preconditions.checkArgument(!expression.isNullable(), "expression must not be nullable");

        this.typeKind = typeKind;
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }

    public DataTypeKind getTypeKind() {
        return typeKind;
    }

    @Override
    public String toString() {
        return "hasTypeKind(" + expression + ", " + typeKind + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HasTypeKindExpression)) return false;

        HasTypeKindExpression that = (HasTypeKindExpression) o;

        if (!expression.equals(that.expression)) return false;
        // Enum constants are singletons, so == gives the same result as equals here.
        return typeKind == that.typeKind;
    }

    @Override
    public int hashCode() {
        int result = expression.hashCode();
        result = 31 * result + typeKind.hashCode();
        return result;
    }
}
