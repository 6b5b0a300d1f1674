/*
 * Holds a fixed LocalDateTime as a date-time constant that is never nullable. The constructor
 * validates the value once. Equality, hashing and the dateTimeValue(...) text all derive from that
 * value.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

import java.time.LocalDateTime;

/**
 * Дата+время константа
 */
public final class DateTimeConstExpression extends ConstExpression {
    private final LocalDateTime value;

    DateTimeConstExpression(LocalDateTime value) {
        Preconditions.checkNotNull(value, "value must not be null");
        // Any value in year 3999 is accepted, while any value in year 4000 or later throws
        // IllegalArgumentException. No lower bound on the year is checked here.
        Preconditions.checkArgument(value.getYear() <= 3999,
                "Invalid date value: the number of the year is greater than 3999.");

        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.dateTime());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Возвращает дату и время
     *
     * @return дата и время
     */
    public LocalDateTime getDateTimeValue() {
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // LocalDateTime.toString prints ISO-8601 text, with the date, a T, then the time, inside
        // dateTimeValue(...).
        return "dateTimeValue(" + value + ")";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DateTimeConstExpression)) {
            return false;
        }

        DateTimeConstExpression that = (DateTimeConstExpression) o;

        // Equality delegates to LocalDateTime.equals, so both the date and the time must match,
        // consistent with hashCode.
        return value.equals(that.value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
