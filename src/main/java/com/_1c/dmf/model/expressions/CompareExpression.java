package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.base.Preconditions;

import java.util.Set;

public abstract class CompareExpression extends BooleanExpression {
	/**
	 * Operands must have single types of the same kind, and that kind must be in validTypes.
	 * Unlike BinaryExpression, nullable operands are allowed here.
	 */
	protected CompareExpression(Expression left, Expression right, Set<DataTypeKind> validTypes) {
		Preconditions.checkNotNull(left, "left must not be null");
		Preconditions.checkNotNull(right, "right must not be null");
		Preconditions.checkNotNull(validTypes, "validTypes must not be null");

		Preconditions.checkArgument(left.getTypes().isSingleType(), "left must be single type");
		Preconditions.checkArgument(right.getTypes().isSingleType(), "right must be single type");
		Preconditions.checkArgument(left.getTypes().getSingleType().getKind().equals(right.getTypes().getSingleType().getKind()),
				"left and right must have types with same kind");

		Preconditions.checkArgument(validTypes.contains(left.getTypes().getSingleType().getKind()),
				"left has invalid type %s", left.getTypes());

		this.left = left;
		this.right = right;
	}

	/**
	 * Returns the left-hand side of its binary expression.
	 *
	 * @return the left-hand side
	 */
	public Expression getLeft() {
		return left;
	}

	/**
	 * Returns the right-hand side of its binary expression.
	 *
	 * @return the right-hand side
	 */
	public Expression getRight() {
		return right;
	}

	/**
	 * The concrete comparison class is compared too, so eq and lt over the same operands differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CompareExpression that = (CompareExpression) o;

		if (!left.equals(that.left)) return false;
		return right.equals(that.right);

	}

	@Override
	public int hashCode() {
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
