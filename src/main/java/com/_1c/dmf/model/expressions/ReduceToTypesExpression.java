/*
 * Narrows an operand's type list to the entries whose kind is in a requested set, keeping the
 * operand's nullability. The constructor requires a non-empty set and requires the operand to
 * already have each requested kind, so the narrowed list is never empty.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static java.util.stream.Collectors.toList;

/**
 * Reduce operand types to {@code typeKinds}.
 */
public final class ReduceToTypesExpression extends Expression {

    private final Expression operand;
    private final ImmutableSet<DataTypeKind> typeKinds;

    ReduceToTypesExpression(Expression operand, ImmutableSet<DataTypeKind> typeKinds) {
        checkNotNull(operand, "operand must not be null");
        checkNotNull(typeKinds, "typeKinds must not be null");
        checkArgument(!typeKinds.isEmpty(), "typeKinds must not be empty");
        // Each requested kind must appear among the operand's types. With operand kinds NUMERIC
        // and STRING, the set {STRING} passes, but {DATETIME} throws an IllegalArgumentException
        // with the operand's type list in the message.
        checkArgument(typeKinds.stream().allMatch(t -> operand.getTypes().hasType(t)),
                "Operand (type list: %s) must have all kinds from typeKinds.", operand.getTypes());
        this.operand = operand;
        this.typeKinds = typeKinds;
    }

    /**
     * Returns the operand.
     */
    public Expression getOperand() {
        return operand;
    }

    /**
     * Returns the expected type kinds.
     */
    public ImmutableSet<DataTypeKind> getTypeKinds() {
        return typeKinds;
    }

    @Override
    public DataTypeList getTypes() {
        // Keeps the operand's types in their order and drops any whose kind is not in the set; for
        // operand types numeric and string with the set {NUMERIC}, only the numeric type remains.
        return DataTypeList.typeList(operand.getTypes().stream().filter(t -> typeKinds.contains(t.getKind())).collect(toList()));
    }

    @Override
    public boolean isNullable() {
        return operand.isNullable();
    }

    @Override
    public String toString() {
        return "reduceToType(" + operand + ", of(" + Joiner.on(", ").join(typeKinds) + "))";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReduceToTypesExpression)) return false;

        ReduceToTypesExpression that = (ReduceToTypesExpression) o;

        if (!operand.equals(that.operand)) return false;
        return typeKinds.equals(that.typeKinds);
    }

    @Override
    public int hashCode() {
        int result = operand.hashCode();
        result = 31 * result + typeKinds.hashCode();
        return result;
    }
}
