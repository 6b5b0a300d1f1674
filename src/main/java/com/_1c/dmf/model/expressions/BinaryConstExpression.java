/*
 * Constant holding a byte array, typed as BINARY of the array length and never nullable. It prints
 * the bytes as upper-case hexadecimal, for example CAFE for the two bytes 0xCA and 0xFE. Equality
 * and hash follow the array contents, so two separate arrays {1, 2} give equal constants.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.io.BaseEncoding;

import java.util.Arrays;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Constant binary value, typed as binary data of its own length; compared by content.
 */
public final class BinaryConstExpression extends ConstExpression {

    private final byte[] value;

    BinaryConstExpression(byte[] value) {
        checkNotNull(value, "value must not be null");
        // The array is kept as passed, not copied, so later changes to its elements by the caller
        // show through getBinaryValue, toString, equals and hashCode.
        this.value = value;
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.binary(value.length));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    public byte[] getBinaryValue() {
        return value;
    }

    @Override
    public String toString() {
        return "binaryValue(" + BaseEncoding.base16().encode(value) + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BinaryConstExpression)) return false;

        BinaryConstExpression that = (BinaryConstExpression) o;

        return Arrays.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
