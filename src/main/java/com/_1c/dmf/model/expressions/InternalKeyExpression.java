/*
 * Stands for the internal key of a record of an entity that has a parent, reached through a stored
 * entity reference. Its type is a single binary type built with length 4, and it is never
 * nullable.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.rowsources.EntityReference;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Internal key of entity record.
 */
public final class InternalKeyExpression extends Expression {

    private final EntityReference entityReference;

    InternalKeyExpression(EntityReference entityReference) {
        checkNotNull(entityReference, "entityReference must not be null");
        // An entity without a parent is rejected here with an IllegalArgumentException, so every
        // instance refers to an entity that has a parent.
        checkArgument(entityReference.getEntity().hasParent(), "entityReference must refer to entity with parent");
        this.entityReference = entityReference;
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.binary(4));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Returns the entity reference.
     */
    public EntityReference getEntityReference() {
        return entityReference;
    }

    @Override
    public String toString() {
        return "internalKey()";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InternalKeyExpression)) return false;

        InternalKeyExpression that = (InternalKeyExpression) o;

        // Equality and hashing depend only on the entity reference, because the type and the text
        // form are the same for every instance.
        return entityReference.equals(that.entityReference);
    }

    @Override
    public int hashCode() {
        return entityReference.hashCode();
    }
}
