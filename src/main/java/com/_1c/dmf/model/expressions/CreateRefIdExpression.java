/*
 * Represents creating a new reference id for the table whose name is given at construction. The
 * result type is a self-reference to that table and is never nullable. Equality, hashing and the
 * createRefId(name) text all come from the table name alone.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

/**
 * Создание рефки данного типа выражение
 */
public final class CreateRefIdExpression extends Expression {
    
    private final String refTableName;
    
    CreateRefIdExpression(String refTableName) {
        // A null name fails here with NullPointerException, so later methods can dereference
        // refTableName without checks.
        Preconditions.checkNotNull(refTableName, "refTableName must not be null");
        
        this.refTableName = refTableName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        // For a table name "orders" the list holds the single type DataType.refSelf("orders").
        return DataTypeList.typeList(DataType.refSelf(refTableName));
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
        return "createRefId(" + refTableName + ")";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CreateRefIdExpression)) {
            return false;
        }

        CreateRefIdExpression that = (CreateRefIdExpression) o;

        // Two instances naming the same table are equal, matching hashCode, which uses the name's
        // hash.
        return refTableName.equals(that.refTableName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return refTableName.hashCode();
    }
}
