package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

/**
 * Cast expression - represents casting a value so that it can have another type list.
 */
public final class CastExpression extends Expression {


    /**
     * Expression to cast.
     */
    private final Expression expression;

    /**
     * Resulting typelist.
     */
    private final DataTypeList types;

    /**
     * No compatibility check is made between the inner expression's types and the target types.
     * Any type list is accepted.
     */
    CastExpression(Expression expression, DataTypeList types) {
        Preconditions.checkNotNull(expression, "expression must not be null");
        Preconditions.checkNotNull(types, "types must not be null");

        this.expression = expression;
        this.types = types;
    }

    /**
     * Returns the declared target list rather than the inner expression's types.
     */
    @Override
    public DataTypeList getTypes() {
        return types;
    }

    /**
     * Returns true if inner expression is nullable.
     *
     * @return true if inner expression is nullable, false otherwise
     */
    @Override
    public boolean isNullable() {
        return expression.isNullable();
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    public String toString() {
        return "cast(" + expression + ", " + types + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CastExpression)) return false;

        CastExpression that = (CastExpression) o;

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
