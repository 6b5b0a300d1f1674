/*
 * Wraps an expression so that it reports a wider type list while keeping the same operand and
 * nullability. Construction rejects a target list that is not assignable from the wrapped
 * expression's types.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

public final class ExtendToTypesExpression extends Expression {


    private final Expression expression;
    private final DataTypeList types;

    ExtendToTypesExpression(Expression expression, DataTypeList types) {
        Preconditions.checkNotNull(expression, "expression must not be null");
        Preconditions.checkNotNull(types, "types must not be null");
        // Expressions.extendToTypes calls this constructor only when the lists differ, so equal
        // lists never reach this check.
        Preconditions.checkArgument(types.isAssignableFrom(expression.getTypes()),
                "types (%s) must be assignable from expression types (%s)", types, expression.getTypes());

        this.expression = expression;
        this.types = types;
    }

    @Override
    public DataTypeList getTypes() {
        return types;
    }

    @Override
    public boolean isNullable() {
        // Widening the types does not change whether the value can be null, so nullability follows
        // the wrapped expression.
        return expression.isNullable();
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    public String toString() {
        return "extendToTypes(" + expression + ", " + types + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtendToTypesExpression)) return false;

        ExtendToTypesExpression that = (ExtendToTypesExpression) o;

        if (!expression.equals(that.expression)) return false;
        return types.equals(that.types);
    }

    @Override
    public int hashCode() {
        int result = expression.hashCode();
        result = 31 * result + types.hashCode();
        return result;
    }
}
