/*
 * Presents a non-nullable string expression as a STRING of a chosen length, fixed or varying. The
 * constructor rejects nullable inner expressions and any inner expression whose types are not all
 * STRING. The reported type is built from the stored length and varying flag alone. Equality and
 * hashing cover all three fields.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

/**
 * Adjust string Expression.
 */
public final class AdjustStringExpression extends Expression {
	/**
	 * String expression.
	 */
	private final Expression stringExpression;
	/**
	 * String type length.
	 */
	private final int length;
	/**
	 * Whether the string type has varying length.
	 */
	private final boolean varying;

	AdjustStringExpression(int length, boolean varying, Expression stringExpression) {
		Preconditions.checkNotNull(stringExpression, "stringExpression must not be null");
		// Nullable input is refused here, which is what lets isNullable below return false
		// unconditionally.
		Preconditions.checkArgument(!stringExpression.isNullable(),
				"stringExpression must not be nullable");
		Preconditions.checkArgument(
				stringExpression.getTypes().hasOnlyTypes(DataTypeKind.STRING),
				"stringExpression must be single STRING type");

		// The length is not validated; any int, including zero or negative, is stored as given.
		this.length = length;
		this.varying = varying;
		this.stringExpression = stringExpression;
	}

	public int getLength() {
		return length;
	}

	public boolean isVarying() {
		return varying;
	}

	@Override
	public DataTypeList getTypes() {
		// For example, length 50 with varying true gives string(50, true), whatever length the
		// inner expression had.
		return DataTypeList.typeList(DataType.string(length, varying));
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	public Expression getStringExpression() {
		return stringExpression;
	}

	@Override
	public String toString() {
		return "adjustString(" + length + ", " + varying + ", " + stringExpression + ")";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AdjustStringExpression)) return false;

		AdjustStringExpression that = (AdjustStringExpression) o;

		if (length != that.length) return false;
		if (varying != that.varying) return false;
		return stringExpression.equals(that.stringExpression);

	}

	@Override
	public int hashCode() {
		int result = stringExpression.hashCode();
		result = 31 * result + length;
		result = 31 * result + (varying ? 1 : 0);
		return result;
	}
}
