package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

import java.math.BigDecimal;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Constant numeric value.
 */
public final class NumericConstExpression extends ConstExpression {

    private final BigDecimal value;

    NumericConstExpression(BigDecimal value) {
        checkNotNull(value, "value must not be null");
        this.value = value;
    }

    @Override
    public DataTypeList getTypes() {
        // Zero of any scale maps to numeric(0) instead of using its precision and scale. For example
        // 12.50 has precision 4 and scale 2, so its type is numeric(4, 2); 0.05 has precision 1, so
        // the length is raised to its scale, numeric(2, 2).
        return DataTypeList.typeList(value.signum() == 0 ? DataType.numeric(0) : DataType.numeric(Math.max(value.precision(), value.scale()), value.scale()));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Returns the numeric value.
     */
    public BigDecimal getNumericValue() {
        return value;
    }

    @Override
    public String toString() {
        return "numericValue(" + value + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NumericConstExpression)) return false;

        NumericConstExpression that = (NumericConstExpression) o;

        // BigDecimal.equals compares scale too, so 1.0 and 1.00 are different constants.
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
