/*
 * Models a count() aggregate as an expression node. Its type is a single integer numeric type and
 * it never reports itself nullable. It holds no state, so instances are interchangeable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * COUNT выражение
 */
public final class CountExpression extends Expression {
    
    CountExpression() {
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
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "count()";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is decided by runtime class alone, so any two CountExpression instances are
        // equal, and hashCode returns the class hash to stay consistent with that.
        return obj != null && getClass().equals(obj.getClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
