/*
 * Null literal that carries a caller-supplied type list. It is always nullable, and its equality
 * and hash depend only on that type list, so two nulls with the same types are equal.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Null value.
 */
public final class NullConstExpression extends ConstExpression {

    private final DataTypeList types;

    NullConstExpression(DataTypeList types) {
        // The type list is required because getTypes returns it unchanged, and the text form,
        // equality and hash all read it.
        checkNotNull(types, "types must not be null");
        this.types = types;
    }

    @Override
    public DataTypeList getTypes() {
        return types;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public String toString() {
        return "nullValue(" + types + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NullConstExpression)) return false;

        NullConstExpression that = (NullConstExpression) o;

        return getTypes() != null ? getTypes().equals(that.getTypes()) : that.getTypes() == null;
    }

    @Override
    public int hashCode() {
        return getTypes() != null ? getTypes().hashCode() : 0;
    }

}
