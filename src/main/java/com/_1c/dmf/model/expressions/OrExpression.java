/*
 * Immutable node for the logical or of two required conditions, printed as or(left, right).
 * Equality compares left with left and right with right, so operand order matters. Folding in into
 * equals builds nested nodes of this type, leaning to the left.
 */
package com._1c.dmf.model.expressions;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Logical or: or(left, right).
 */
public final class OrExpression extends BooleanExpression {

    private final BooleanExpression left;
    private final BooleanExpression right;

    OrExpression(BooleanExpression left, BooleanExpression right) {
        checkNotNull(left, "left must not be null");
        checkNotNull(right, "right must not be null");
        this.left = left;
        this.right = right;
    }

    public BooleanExpression getLeft() {
        return left;
    }

    public BooleanExpression getRight() {
        return right;
    }

    @Override
    public String toString() {
        return "or(" + left + ", " + right + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrExpression)) return false;

        OrExpression that = (OrExpression) o;

        if (!left.equals(that.left)) return false;
        return right.equals(that.right);
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based mix as and, so equal nodes share a hash.
        int result = left.hashCode();
        result = 31 * result + right.hashCode();
        return result;
    }
}
