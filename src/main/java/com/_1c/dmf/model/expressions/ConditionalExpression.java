/*
 * Chooses between two expressions according to a boolean condition. Both branches must have
 * identical type lists, so the result type is taken from the true branch. The result is nullable
 * when either branch is. The condition is only required to be non-null, and the branches have no
 * nullability requirement. Equality and hashing cover condition and both branches.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

/**
 * Conditional expression.
 */
public final class ConditionalExpression extends Expression {
    /**
     * Boolean expression.
     */
    private final BooleanExpression condition;
    /**
     * Then expression.
     */
    private final Expression ifTrueExpression;
    /**
     * Else expression.
     */
    private final Expression ifFalseExpression;

    ConditionalExpression(BooleanExpression condition, Expression ifTrue, Expression ifFalse) {
        Preconditions.checkNotNull(condition, "condition must not be null");
        Preconditions.checkNotNull(ifTrue, "ifTrue must not be null");
        Preconditions.checkNotNull(ifFalse, "ifFalse must not be null");

        // Exact equality of the lists is required, so branches of the same kind but different
        // sizes are rejected.
        Preconditions.checkArgument(ifTrue.getTypes().equals(ifFalse.getTypes()),
                "ifTrue (type list: %s) and ifFalse (type list: %s) must have the same type list",
                ifTrue.getTypes(),
                ifFalse.getTypes()
        );

        this.condition = condition;
        this.ifTrueExpression = ifTrue;
        this.ifFalseExpression = ifFalse;
    }

    @Override
    public DataTypeList getTypes() {
        // The false branch has the same list by the constructor check, so taking the true branch
        // loses nothing.
        return ifTrueExpression.getTypes();
    }

    @Override
    public boolean isNullable() {
        // Which branch runs is unknown at this level, so either one being nullable makes the whole
        // nullable.
        return ifTrueExpression.isNullable() || ifFalseExpression.isNullable();
    }

    public BooleanExpression getCondition() {
        return condition;
    }

    public Expression getIfTrueExpression() {
        return ifTrueExpression;
    }

    public Expression getIfFalseExpression() {
        return ifFalseExpression;
    }

    @Override
    public String toString() {
        return "if_(" + condition + ", " +
                "then(" + ifTrueExpression + "), " +
                "else_(" + ifFalseExpression + ")" +
                ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConditionalExpression)) return false;

        ConditionalExpression that = (ConditionalExpression) o;

        // The condition is part of equality, so equal branches under different conditions remain
        // different expressions.
        if (!condition.equals(that.condition)) return false;
        if (!ifTrueExpression.equals(that.ifTrueExpression)) return false;
        return ifFalseExpression.equals(that.ifFalseExpression);

    }

    @Override
    public int hashCode() {
        // Hash order is condition, true branch, then false branch, matching the comparisons in
        // equals.
        int result = condition.hashCode();
        result = 31 * result + ifTrueExpression.hashCode();
        result = 31 * result + ifFalseExpression.hashCode();
        return result;
    }
}
