/*
 * Selects one ChronoField part from a date-time expression and yields it as an integer numeric
 * value that is never nullable. The constructor rejects a source that is null, nullable or not
 * purely DATETIME. Equality, hashing and the text form combine the source with the chosen field.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

import java.time.temporal.ChronoField;

/**
 * Часть из даты-время (год, месяц, день, часы, минуты, секунды, миллисекунды)
 */
public final class DateTimePartExpression extends Expression {

    private final Expression dateExpression;
    private final ChronoField part;

    DateTimePartExpression(Expression dateExpression, ChronoField part) {
        Preconditions.checkNotNull(dateExpression, "dateExpression must not be null");
        // Only nullness of part is checked, so any ChronoField constant is accepted, not just the
        // year-to-millisecond fields.
        Preconditions.checkNotNull(part, "part must not be null");
        Preconditions.checkArgument(!dateExpression.isNullable(), "dateExpression must not be nullable");
        // The source must pass hasOnlyTypes(DATETIME); a numeric or string source fails with
        // IllegalArgumentException.
        Preconditions.checkArgument(dateExpression.getTypes().hasOnlyTypes(DataTypeKind.DATETIME),
                "dateExpression must be DATETIME type");

        this.dateExpression = dateExpression;
        this.part = part;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.numericInteger());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Возвращает дату/время
     *
     * @return дата/время
     */
    public Expression getDateExpression() {
        return dateExpression;
    }

    /**
     * Возвращает часть
     *
     * @return часть
     */
    public ChronoField getPart() {
        return part;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // ChronoField.toString returns the field's display name. YEAR over a source printing as d
        // gives year(d), and MONTH_OF_YEAR gives monthofyear(d).
        return part.toString().toLowerCase() + "(" + dateExpression + ")";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DateTimePartExpression)) {
            return false;
        }

        DateTimePartExpression that = (DateTimePartExpression) o;

        if (!dateExpression.equals(that.dateExpression)) {
            return false;
        }
        // ChronoField is an enum, so reference comparison is exact equality of the field.
        return part == that.part;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The source hash is combined with the field hash using multiplier 31, in the same order
        // equals checks them.
        int result = dateExpression.hashCode();
        result = 31 * result + part.hashCode();
        return result;
    }
}
