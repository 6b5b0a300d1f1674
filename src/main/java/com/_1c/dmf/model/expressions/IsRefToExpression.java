/*
 * Boolean test of whether a reference-valued expression points into one of a given set of tables.
 * The constructor requires the operand to be non-nullable and to have only the REF kind, and the
 * table set to be non-empty. The stored expression and set then define the text form, equality and
 * hash.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Expression for isRefTo(expression, ImmutableSet<refTable>). Return true if expression references one of refTables
 * and false otherwise.
 */
public final class IsRefToExpression extends BooleanExpression {

    private final Expression expression;
    private final ImmutableSet<String> refTables;

    IsRefToExpression(Expression expression, ImmutableSet<String> refTables) {
        checkNotNull(expression, "expression must not be null");
        checkNotNull(refTables, "refTables must not be null");
        // A nullable operand is rejected with an IllegalArgumentException, so the test never has
        // to handle a null reference.
        checkArgument(!expression.isNullable(), "expression must not be nullable");
        checkArgument(expression.getTypes().hasOnlyTypes(DataTypeKind.REF), "expression must have single REF type");
        checkArgument(!refTables.isEmpty(), "refTable must not be empty");
        this.expression = expression;
        this.refTables = refTables;
    }

    /**
     * Returns the expression which will reference one of refTables.
     */
    public Expression getExpression() {
        return expression;
    }

    /**
     * Returns the possible refTables for expression.
     */
    public ImmutableSet<String> getRefTables() {
        return refTables;
    }

    @Override
    public String toString() {
        // Table names are joined with commas in the set's iteration order; for example, tables A
        // and B give isRefTo(x, A, B).
        return "isRefTo(" + expression + ", " + Joiner.on(", ").join(refTables) + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IsRefToExpression)) return false;

        IsRefToExpression that = (IsRefToExpression) o;

        if (!expression.equals(that.expression)) return false;
        return refTables.equals(that.refTables);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 × expression hash + set hash, matching the two fields
        // compared in equals.
        int result = expression.hashCode();
        result = 31 * result + refTables.hashCode();
        return result;
    }
}
