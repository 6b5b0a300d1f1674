/*
 * Describes a hash over an ordered list of dimension expressions. Each dimension is paired with a
 * flag for skipping a null value. The result is typed as numeric with length DIM_HASH_LENGTH and
 * is never nullable, whatever dimensions are supplied. Equality and hashing delegate to the list
 * and, through it, to each nested DimensionHashInfo.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * Хеш колонка по измерениям выражение
 */
public final class DimensionsHashExpression extends Expression {

    /**
     * This is the length passed to DataType.numeric for the result type. Changing it changes the
     * declared type of every instance.
     */
    private static final int DIM_HASH_LENGTH = 10;

    private final ImmutableList<DimensionHashInfo> dimensions;

    DimensionsHashExpression(ImmutableList<DimensionHashInfo> dimensions) {
        // Only the list reference is checked. An empty list is accepted, and a Guava ImmutableList
        // cannot hold null elements, so no per-element null check is needed.
        Preconditions.checkNotNull(dimensions, "part must not be null");

        this.dimensions = dimensions;
    }

    /**
     * Возвращает список измерений
     *
     * @return список измерений
     */
    public ImmutableList<DimensionHashInfo> getDimensions() {
        return dimensions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        // The type is fixed and independent of the dimensions' own types.
        return DataTypeList.typeList(DataType.numeric(DIM_HASH_LENGTH));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Two dimensions a and b with flags true and false print as dimensionHash(dimInfo(a,
        // true), dimInfo(b, false)). An empty list gives dimensionHash().
        return "dimensionHash(" + Joiner.on(", ").join(dimensions) + ")";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DimensionsHashExpression)) {
            return false;
        }

        DimensionsHashExpression that = (DimensionsHashExpression) o;

        // List equality is order-sensitive, so the same dimensions in a different order make a
        // different expression.
        return dimensions.equals(that.dimensions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return dimensions.hashCode();
    }

    /**
     * Информация о измерении для вычисления хеш колонки по измерениям
     */
    public static class DimensionHashInfo {

        /**
         * Any expression is allowed here; its nullability is not checked, so nullable dimensions
         * can be paired with either flag value.
         */
        private final Expression dimensionExpression;
        private final boolean skipIfNull;

        /**
         * Only the expression is required; the flag is stored exactly as given.
         */
        DimensionHashInfo(Expression dimensionExpression, boolean skipIfNull) {
            Preconditions.checkNotNull(dimensionExpression, "dimensionExpression must not be null");

            this.dimensionExpression = dimensionExpression;
            this.skipIfNull = skipIfNull;
        }

        /**
         * Возвращает выражение с измерением
         *
         * @return выражение с измерением
         */
        public Expression getDimensionExpression() {
            return dimensionExpression;
        }

        /**
         * Возвращает флаг пропуска значения, если оно равно {@code null}
         *
         * @return флаг пропуска значения, равного {@code null}
         */
        public boolean isSkipIfNull() {
            return skipIfNull;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return "dimInfo(" + dimensionExpression + ", " + skipIfNull + ")";
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof DimensionHashInfo)) {
                return false;
            }

            DimensionHashInfo that = (DimensionHashInfo) o;

            // The flag is compared before the expression, so a cheap boolean mismatch returns
            // false without comparing the expression trees.
            if (skipIfNull != that.skipIfNull) {
                return false;
            }

            return dimensionExpression.equals(that.dimensionExpression);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            int result = dimensionExpression.hashCode();
            // The flag contributes 1 or 0. For an expression with hash h the result is 31*h+1 when
            // skipping and 31*h otherwise.
            result = 31 * result + (skipIfNull ? 1 : 0);
            return result;
        }
    }
}
