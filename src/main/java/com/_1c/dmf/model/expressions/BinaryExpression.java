/*
 * Base for two-operand expressions whose operands are non-nullable and each of a single type of
 * the same kind. Subclasses supply the set of allowed kinds. The result type is the union of both
 * operand type lists. Equality and hashing include the concrete subclass, so different operators
 * over equal operands never compare equal.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

import java.util.Set;

/**
 * Base class for binary expressions.
 */
public abstract class BinaryExpression extends Expression {

	/**
	 * Checks run in order: nulls, nullability, single type, same kind, then allowed kind. Only the
	 * left kind is tested against validTypes, which suffices because both kinds were already shown
	 * to be equal.
	 */
	protected BinaryExpression(Expression left, Expression right, Set<DataTypeKind> validTypes) {
		Preconditions.checkNotNull(left, "left must not be null");
		Preconditions.checkNotNull(right, "right must not be null");
		Preconditions.checkNotNull(validTypes, "validTypes must not be null");

		Preconditions.checkArgument(!left.isNullable(), "left must not be nullable");
		Preconditions.checkArgument(!right.isNullable(), "right must not be nullable");

		Preconditions.checkArgument(left.getTypes().isSingleType(), "left must be a single type");
		Preconditions.checkArgument(right.getTypes().isSingleType(), "right must be a single type");
		Preconditions.checkArgument(left.getTypes().getSingleType().getKind().equals(right.getTypes().getSingleType().getKind()),
				"left and right must have types with same kind");

		Preconditions.checkArgument(validTypes.contains(left.getTypes().getSingleType().getKind()),
				"left has invalid type %s", left.getTypes());

		this.left = left;
		this.right = right;
	}

	@Override
	public DataTypeList getTypes() {
		// Operands share a kind but may differ in other type details, so both lists are combined
		// rather than taking the left one alone.
		return DataTypeList.union(left.getTypes(), right.getTypes());
	}

	public Expression getLeft() {
		return left;
	}

	public Expression getRight() {
		return right;
	}

	/**
	 * The concrete class is compared too, so plus and subtract over the same operands differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BinaryExpression that = (BinaryExpression) o;

		if (!left.equals(that.left)) return false;
		return right.equals(that.right);

	}

	@Override
	public int hashCode() {
		// Folds the concrete class into the hash so that it agrees with the getClass comparison in
		// equals.
		int result = 31 * getClass().hashCode() + left.hashCode();
		result = 31 * result + right.hashCode();
		return result;
	}

	/**
	 * Left-hand side.
	 */
	private final Expression left;

	/**
	 * Right-hand side.
	 */
	private final Expression right;
}
