/*
 * Builds a date-time value from seven numeric component expressions: year, month, day, hours,
 * minutes, seconds and milliseconds. The constructor validates every component before storing any.
 * Each must be non-null, non-nullable and satisfy hasOnlyTypes(NUMERIC). That is why the whole
 * expression can declare a date-time type and never be nullable. The components are kept in one
 * fixed order, which toString, equals and hashCode all follow.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

/**
 * Преобразует группы целых чисел (год, месяц, день, часы, минуты, секунды, миллисекунды) в дату
 */
public final class DateTimeExpression extends Expression {

    /**
     * The component fields are final and set only in the constructor, so an instance never changes
     * and its hashCode stays stable.
     */
    private final Expression yearExpression;
    private final Expression monthExpression;
    private final Expression dayExpression;
    private final Expression hoursExpression;
    private final Expression minutesExpression;
    private final Expression secondsExpression;
    private final Expression millisecondsExpression;

    /**
     * Arguments are positional, from year down to milliseconds. Passing them in the wrong order is
     * not detected, because each position only has to be numeric and non-nullable.
     */
    DateTimeExpression(
            Expression yearExpression,
            Expression monthExpression,
            Expression dayExpression,
            Expression hoursExpression,
            Expression minutesExpression,
            Expression secondsExpression, Expression millisecondsExpression) {
        // Null checks come first because the checks below call isNullable and getTypes on each
        // argument. Without them a null argument would fail there with a less specific message.
        Preconditions.checkNotNull(yearExpression, "yearExpression must not be null");
        Preconditions.checkNotNull(monthExpression, "monthExpression must not be null");
        Preconditions.checkNotNull(dayExpression, "dayExpression must not be null");
        Preconditions.checkNotNull(hoursExpression, "hoursExpression must not be null");
        Preconditions.checkNotNull(minutesExpression, "minutesExpression must not be null");
        Preconditions.checkNotNull(secondsExpression, "secondsExpression must not be null");
        Preconditions.checkNotNull(millisecondsExpression, "millisecondsExpression must not be null");

        // A component that may be null is rejected with IllegalArgumentException. This is what
        // lets isNullable return false for the whole expression.
        Preconditions.checkArgument(!yearExpression.isNullable(), "yearExpression must not be nullable");
        Preconditions.checkArgument(!monthExpression.isNullable(), "monthExpression must not be nullable");
        Preconditions.checkArgument(!dayExpression.isNullable(), "dayExpression must not be nullable");
        Preconditions.checkArgument(!hoursExpression.isNullable(), "hoursExpression must not be nullable");
        Preconditions.checkArgument(!minutesExpression.isNullable(), "minutesExpression must not be nullable");
        Preconditions.checkArgument(!secondsExpression.isNullable(), "secondsExpression must not be nullable");
        Preconditions.checkArgument(!millisecondsExpression.isNullable(),
                "millisecondsExpression must not be nullable");

        // Each component's type list must pass hasOnlyTypes(NUMERIC). A failure throws
        // IllegalArgumentException whose message names the offending component.
        Preconditions.checkArgument(yearExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "yearExpression must be numeric type");
        Preconditions.checkArgument(monthExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "monthExpression must be numeric type");
        Preconditions.checkArgument(dayExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "dayExpression must be numeric type");
        Preconditions.checkArgument(hoursExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "hoursExpression must be numeric type");
        Preconditions.checkArgument(minutesExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "minutesExpression must be numeric type");
        Preconditions.checkArgument(secondsExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "secondsExpression must be numeric type");
        Preconditions.checkArgument(millisecondsExpression.getTypes().hasOnlyTypes(DataTypeKind.NUMERIC),
                "millisecondsExpression must be numeric type");

        // Fields are assigned only after every check has passed, so a rejected argument set never
        // yields an instance.
        this.yearExpression = yearExpression;
        this.monthExpression = monthExpression;
        this.dayExpression = dayExpression;
        this.hoursExpression = hoursExpression;
        this.minutesExpression = minutesExpression;
        this.secondsExpression = secondsExpression;
        this.millisecondsExpression = millisecondsExpression;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        // The result type does not depend on which numeric expressions were supplied; the list
        // always holds the single date-time type.
        return DataTypeList.typeList(DataType.dateTime());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        // Always false, because the constructor refused every nullable component, so none of them
        // can introduce a null.
        return false;
    }

    /**
     * Возвращает выражение-год
     *
     * @return выражение-год
     */
    public Expression getYearExpression() {
        return yearExpression;
    }

    /**
     * Возвращает выражение-месяц
     *
     * @return выражение-месяц
     */
    public Expression getMonthExpression() {
        return monthExpression;
    }

    /**
     * Возвращает выражение-день
     *
     * @return выражение-день
     */
    public Expression getDayExpression() {
        return dayExpression;
    }

    /**
     * Возвращает выражение-часы
     *
     * @return выражение-часы
     */
    public Expression getHoursExpression() {
        return hoursExpression;
    }

    /**
     * Возвращает выражение-минуты
     *
     * @return выражение-минуты
     */
    public Expression getMinutesExpression() {
        return minutesExpression;
    }

    /**
     * Возвращает выражение-секунды
     *
     * @return выражение-секунды
     */
    public Expression getSecondsExpression() {
        return secondsExpression;
    }

    /**
     * Возвращает выражение-миллисекунды
     *
     * @return выражение-миллисекунды
     */
    public Expression getMillisecondsExpression() {
        return millisecondsExpression;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Joiner calls toString on each component in constructor order. Components printing as y,
        // m, d, h, mi, s, ms give dateTime(y, m, d, h, mi, s, ms). The components are non-null, so
        // Joiner's null rejection never triggers.
        return "dateTime(" +
                Joiner.on(", ")
                        .join(yearExpression, monthExpression, dayExpression, hoursExpression, minutesExpression,
                                secondsExpression, millisecondsExpression) +
                ")";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        // Components are compared in constructor order and the first mismatch returns false.
        // Because the class is final, instanceof matches only DateTimeExpression itself.
        if (this == o) {
            return true;
        }

        if (!(o instanceof DateTimeExpression)) {
            return false;
        }

        DateTimeExpression that = (DateTimeExpression) o;

        if (!yearExpression.equals(that.yearExpression)) {
            return false;
        }

        if (!monthExpression.equals(that.monthExpression)) {
            return false;
        }

        if (!dayExpression.equals(that.dayExpression)) {
            return false;
        }

        if (!hoursExpression.equals(that.hoursExpression)) {
            return false;
        }

        if (!minutesExpression.equals(that.minutesExpression)) {
            return false;
        }

        if (!secondsExpression.equals(that.secondsExpression)) {
            return false;
        }

        // Reached only when the first six components matched, so the milliseconds component
        // decides the result.
        return millisecondsExpression.equals(that.millisecondsExpression);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Components are folded in constructor order with multiplier 31, so expressions that are
        // equal under equals get equal hashes. For example, a year hash of 1 and a month hash of 2
        // give 31*1+2 = 33 after the first step. Int overflow simply wraps.
        int result = yearExpression.hashCode();
        result = 31 * result + monthExpression.hashCode();
        result = 31 * result + dayExpression.hashCode();
        result = 31 * result + hoursExpression.hashCode();
        result = 31 * result + minutesExpression.hashCode();
        result = 31 * result + secondsExpression.hashCode();
        result = 31 * result + millisecondsExpression.hashCode();
        return result;
    }
}
