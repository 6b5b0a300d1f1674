/*
 * Constant string typed as STRING of its own length in characters, so stringValue(abc) is
 * STRING(3). It is never nullable, prints its text without quotes inside stringValue(...), and
 * compares and hashes by content.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Constant string value, typed as a string of its own length.
 */
public final class StringConstExpression extends ConstExpression {

    private final String value;

    StringConstExpression(String value) {
        checkNotNull(value, "value must not be null");
        this.value = value;
    }

    @Override
    public DataTypeList getTypes() {
        // The length comes from the String's char count, so each constant gets a fixed-length type
        // that fits it exactly; this is what lets in refuse a value longer than the attribute it
        // is matched against.
        return DataTypeList.typeList(DataType.string(value.length()));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    public String getStringValue() {
        return value;
    }

    @Override
    public String toString() {
        return "stringValue(" + value + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringConstExpression)) return false;

        StringConstExpression that = (StringConstExpression) o;

        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
