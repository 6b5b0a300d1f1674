/*
 * Describes taking length characters from a string expression, starting at startPosition. The
 * constructor enforces a non-null, non-nullable, STRING-only operand and non-negative numbers. The
 * node then just stores the values, and its results keep the operand's type list.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Возвращает подстроку, начинающуюся с позиции startPosition, содержащую length символов.
 */
public final class SubstringExpression extends Expression {
    private final Expression expression;
    private final int length;
    private final int startPosition;

    /**
     * Argument order is start, length, expression; both numbers may be zero, and a negative one
     * throws IllegalArgumentException.
     */
    SubstringExpression(int startPosition, int length, Expression expression) {
        checkNotNull(expression, "expression must not be null");
        checkArgument(startPosition >= 0, "startPosition must be non-negative");
        checkArgument(length >= 0, "length must be non-negative");
        // Nullability is checked before types, so a nullable operand such as a ScalarExpression
        // fails here with this message even when its column is a string.
        checkArgument(!expression.isNullable(), "expression must not be nullable");
        checkArgument(expression.getTypes().hasOnlyTypes(DataTypeKind.STRING),
                "expression must be single STRING type");

        this.expression = expression;
        this.length = length;
        this.startPosition = startPosition;
    }

    public int getLength() {
        return length;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    public DataTypeList getTypes() {
        // The operand's type list is returned unchanged, so the requested length is not reflected
        // in it.
        return expression.getTypes();
    }

    @Override
    public boolean isNullable() {
        return false;
    }


    @Override
    public String toString() {
        return "substring(" + startPosition + ", " + length + ", " + expression + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubstringExpression)) return false;

        SubstringExpression that = (SubstringExpression) o;

        // The int fields are compared before the possibly deep expression comparison.
        if (length != that.length) return false;
        if (startPosition != that.startPosition) return false;
        return expression.equals(that.expression);
    }

    @Override
    public int hashCode() {
        // For example, an expression hash h with length 3 and start 2 gives (31*h + 3)*31 + 2.
        int result = expression.hashCode();
        result = 31 * result + length;
        result = 31 * result + startPosition;
        return result;
    }
}
