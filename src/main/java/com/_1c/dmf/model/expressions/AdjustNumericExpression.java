/*
 * Presents a numeric expression as NUMERIC with a chosen length and precision, plus a positive
 * flag. The inner expression must hold only NUMERIC types and its single type must be the DEFAULT
 * numeric int type. The reported type comes entirely from the stored length and precision, while
 * nullability passes through from the inner expression. Equality and hashing cover all four
 * fields.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.entities.NumericIntType;
import com.google.common.base.Preconditions;

/**
 * Adjust numeric expression.
 */
public final class AdjustNumericExpression extends Expression {
    /**
     * Length of NUMERIC data type, that should be received.
     */
    private final int length;
    /**
     * Precision of NUMERIC data type, that should be received.
     */
    private final int precision;
    /**
     * Whether expression result is positive.
     */
    private final boolean positive;
    /**
     * Expression to convert.
     */
    private final Expression numericExpression;

    /**
     * Length and precision are stored without any range check, so any int is accepted. The
     * positive flag is only stored and compared; nothing here acts on it.
     */
    AdjustNumericExpression(int length, int precision, boolean positive, Expression numericExpression) {
        Preconditions.checkNotNull(numericExpression, "numericExpression must not be null");
        // The kind check runs before getSingleType is called below, so the DEFAULT check only sees
        // an expression whose list holds NUMERIC types alone.
        Preconditions.checkArgument(
                numericExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "numericExpression must be single NUMERIC type");
        Preconditions.checkArgument(numericExpression.getTypes().getSingleType().getNumericIntType().equals(NumericIntType.DEFAULT),
                "numericExpression must be DEFAULT type of NUMERIC");

        this.length = length;
        this.precision = precision;
        this.positive = positive;
        this.numericExpression = numericExpression;
    }

    public int getLength() {
        return length;
    }

    public int getPrecision() {
        return precision;
    }

    public boolean isPositive() {
        return positive;
    }

    @Override
    public DataTypeList getTypes() {
        // The inner expression's own size does not matter here: length 10 and precision 2 always
        // give numeric(10, 2).
        return DataTypeList.typeList(DataType.numeric(length, precision));
    }

    @Override
    public boolean isNullable() {
        // A NULL input stays possible in the result, so the adjusted value is nullable exactly
        // when the inner one is.
        return numericExpression.isNullable();
    }

    public Expression getNumericExpression() {
        return numericExpression;
    }

    @Override
    public String toString() {
        return "adjustNumeric(" +
                length + ", " +
                precision + ", " +
                positive + ", " +
                numericExpression +
                ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdjustNumericExpression)) return false;

        AdjustNumericExpression that = (AdjustNumericExpression) o;

        if (length != that.length) return false;
        if (precision != that.precision) return false;
        if (positive != that.positive) return false;
        return numericExpression.equals(that.numericExpression);

    }

    @Override
    public int hashCode() {
        // Hash order is inner expression, length, precision, then flag, matching the fields
        // compared in equals.
        int result = numericExpression.hashCode();
        result = 31 * result + length;
        result = 31 * result + precision;
        result = 31 * result + (positive ? 1 : 0);
        return result;
    }
}
