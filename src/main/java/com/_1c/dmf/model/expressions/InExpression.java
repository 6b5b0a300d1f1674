/*
 * Membership test of one single-typed value against a non-empty, ordered list of candidates. Each
 * candidate's types must be assignable to the tested expression's types. toOrEquals rewrites the
 * test as eq nodes joined by or.
 */
package com._1c.dmf.model.expressions;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

public final class InExpression extends BooleanExpression {

    private final Expression testExpression;
    private final ImmutableList<Expression> expressions;

    InExpression(Expression testExpression, ImmutableList<Expression> expressions) {
        Preconditions.checkNotNull(testExpression, "testExpression must not be null");
        Preconditions.checkArgument(testExpression.getTypes().isSingleType(),
                "testExpression must have single type");

        Preconditions.checkNotNull(expressions, "expressions must not be empty");
        // Non-emptiness is required because toOrEquals always starts from index 0.
        Preconditions.checkArgument(!expressions.isEmpty(), "expressions must not be empty");
        Preconditions.checkArgument(expressions.stream()
                        .allMatch(e -> testExpression.getTypes().isAssignableFrom(e.getTypes())),
                "All expressions must have type assignable to %s", testExpression.getTypes());

        this.testExpression = testExpression;
        this.expressions = expressions;
    }

    public Expression getTestExpression() {
        return testExpression;
    }

    public ImmutableList<Expression> getExpressions() {
        return expressions;
    }

    /**
     * Folds from the left: in(x, a, b, c) gives or(or(eq(x, a), eq(x, b)), eq(x, c)). A single
     * candidate gives just eq(x, a), with no or. Duplicate candidates produce repeated eq terms.
     */
    public BooleanExpression toOrEquals() {
        BooleanExpression result = testExpressionEqualsTo(0);
        for (int i = 1; i < expressions.size(); i++) {
            result = Expressions.or(result, testExpressionEqualsTo(i));
        }
        return result;
    }

    private EqExpression testExpressionEqualsTo(int expressionIndex) {
        return Expressions.eq(testExpression, expressions.get(expressionIndex));
    }

    @Override
    public String toString() {
        return "in(" + testExpression + ", " + Joiner.on(", ").join(expressions) + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InExpression)) return false;

        InExpression that = (InExpression) o;

        if (!testExpression.equals(that.testExpression)) return false;
        // List equality depends on order, so in(x, a, b) and in(x, b, a) are not equal.
        return expressions.equals(that.expressions);
    }

    @Override
    public int hashCode() {
        int result = testExpression.hashCode();
        result = 31 * result + expressions.hashCode();
        return result;
    }
}
