/*
 * Pads a string expression at its start with a given character up to a fixed length. The result
 * type is a string type sized by that length, and its nullability follows the input. The input,
 * length and pad character together define the text form, equality and hash.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Expression for padStart(stringExpression, length, padChar)
 */
public final class PadStartExpression extends Expression {

    private final Expression stringExpression;
    private final int length;
    private final char padChar;

    PadStartExpression(Expression stringExpression, int length, char padChar) {
        checkNotNull(stringExpression, "stringExpression must not be null");
        // A nullable input is allowed; padding null gives null, so the result is nullable then.
        checkArgument(stringExpression.getTypes().hasOnlyTypes(DataTypeKind.STRING), "stringExpression must be single string type");
        // Zero passes this check, so a length of 0 gives a string type of length 0.
        checkArgument(length >= 0, "length must be non-negative");
        this.stringExpression = stringExpression;
        this.length = length;
        this.padChar = padChar;
    }

    @Override
    public DataTypeList getTypes() {
        // The declared type comes only from the requested length, not from the input's own type;
        // for a length of 10 it is string(10) whatever the input's type.
        return DataTypeList.typeList(DataType.string(length));
    }

    @Override
    public boolean isNullable() {
        return stringExpression.isNullable();
    }

    /**
     * Returns the stringExpression.
     */
    public Expression getStringExpression() {
        return stringExpression;
    }

    /**
     * Returns the target string length.
     */
    public int getLength() {
        return length;
    }

    /**
     * Returns the pad character.
     */
    public char getPadChar() {
        return padChar;
    }

    @Override
    public String toString() {
        return "padStart(" + stringExpression + ", " + length + ", " + padChar + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PadStartExpression)) return false;

        PadStartExpression that = (PadStartExpression) o;

        if (length != that.length) return false;
        if (padChar != that.padChar) return false;
        return stringExpression.equals(that.stringExpression);
    }

    @Override
    public int hashCode() {
        // Folds in the fields as ((h × 31) + length) × 31 + padChar, where padChar joins as its
        // char code; for example, the pad character '0' adds 48.
        int result = stringExpression.hashCode();
        result = 31 * result + length;
        result = 31 * result + padChar;
        return result;
    }
}
