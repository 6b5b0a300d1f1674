/*
 * Represents generating a new UUID as an expression with no inputs. The value is typed as 16-byte
 * binary and is never nullable, and all instances are interchangeable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Создание UUID выражение
 */
public final class CreateUUIDExpression extends Expression {
    
    CreateUUIDExpression() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypeList getTypes() {
        // The length 16 matches the 16-byte size of a UUID value.
        return DataTypeList.typeList(DataType.binary(16));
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
        return "createUUID()";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // Comparing runtime classes makes every instance equal to every other one, and hashCode
        // uses the class hash to match.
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
