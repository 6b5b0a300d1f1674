/*
 * Wraps a DataTypeKind constant as a constant expression, so a data type kind can be used as a
 * value. The expression's own type is reported as undefined rather than the kind it carries, and
 * it is never nullable. Equality and hashing follow the wrapped constant.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

/**
 * Тип колонки, как значение
 */
public final class DataTypeKindConstExpression extends ConstExpression {

    private final DataTypeKind dataTypeKind;

    DataTypeKindConstExpression(DataTypeKind dataTypeKind) {
        // Rejecting null here lets getDataTypeKind, toString, equals and hashCode use the field
        // without null handling.
        Preconditions.checkNotNull(dataTypeKind, "dataTypeKind must not be null");

        this.dataTypeKind = dataTypeKind;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        // The type list describes this expression, not the wrapped kind, so the result is
        // DataType.undefined whichever kind is held.
        return DataTypeList.typeList(DataType.undefined());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Возвращает тип данных
     *
     * @return тип данных
     */
    public DataTypeKind getDataTypeKind() {
        return dataTypeKind;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "dataTypeKindValue(" + dataTypeKind + ")";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DataTypeKindConstExpression)) {
            return false;
        }

        DataTypeKindConstExpression that = (DataTypeKindConstExpression) o;

        // DataTypeKind is an enum, so identity comparison is exact equality of the wrapped
        // constant.
        return getDataTypeKind() == that.getDataTypeKind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return getDataTypeKind().hashCode();
    }
}
