/*
 * Reference from a child entity's record to its parent record. The constructor requires the
 * referenced entity to have a parent, and the type is then derived as a single reference to that
 * parent entity's name.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.rowsources.EntityReference;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Reference to entity parent.
 */
public final class ParentRefExpression extends Expression {

    private final EntityReference entityReference;

    ParentRefExpression(EntityReference entityReference) {
        checkNotNull(entityReference, "entityReference must not be null");
        checkArgument(entityReference.getEntity().hasParent(), "entityReference must refer to entity with parent");
        this.entityReference = entityReference;
    }

    /**
     * Returns the entity reference.
     */
    public EntityReference getEntityReference() {
        return entityReference;
    }

    @Override
    public DataTypeList getTypes() {
        // Reads the parent through the entity on each call; because of the constructor check,
        // getParent is reached only for entities that had a parent when the instance was built.
        return DataTypeList.typeList(DataType.refOne(entityReference.getEntity().getParent().getName()));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "parentRef()";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParentRefExpression)) return false;

        ParentRefExpression that = (ParentRefExpression) o;

        // Two parent references are equal when their entity references are equal, even though the
        // text form parentRef() does not tell them apart.
        return entityReference.equals(that.entityReference);
    }

    @Override
    public int hashCode() {
        return entityReference.hashCode();
    }
}
