/*
 * Reads one attribute through a reference to an entity. Type list and nullability come straight
 * from the attribute. The constructor requires the attribute to belong to the entity the reference
 * points at. Equality needs both the same reference and the same attribute.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.rowsources.EntityReference;
import com.google.common.base.Preconditions;

/**
 * Attribute expression.
 */
public final class AttributeExpression extends Expression {
	/**
	 * Reference to entity, which attribute is used.
	 */
	private final EntityReference entityReference;
	/**
	 * Attribute reference.
	 */
	private final Attribute attribute;

	AttributeExpression(EntityReference entityReference, Attribute attribute) {
		Preconditions.checkNotNull(entityReference, "entityReference must not be null");
		Preconditions.checkNotNull(attribute, "attribute must not be null");

		// Compares the attribute's owning entity with the reference's entity by equals. The
		// message arguments fill the %s placeholders only when the check fails.
		Preconditions.checkArgument(attribute.getEntity().equals(entityReference.getEntity()),
				"entityReference refers to entity \"%s\" which has no attribute \"%s\"",
				entityReference.getEntity().getName(),
				attribute.getName());

		this.entityReference = entityReference;
		this.attribute = attribute;
	}

	@Override
	public DataTypeList getTypes() {
		// Delegates to the attribute, so a multi-type attribute gives a multi-type expression.
		return attribute.getTypes();
	}

	@Override
	public boolean isNullable() {
		return attribute.isNullable();
	}

	public EntityReference getEntityReference() {
		return entityReference;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	@Override
	public String toString() {
		return "attribute(" + entityReference + ", " + attribute + ")";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AttributeExpression)) return false;

		AttributeExpression that = (AttributeExpression) o;

		// Equal entities are not enough: the entity references themselves must be equal, so the
		// same attribute read through two unequal references gives two different expressions.
		if (!entityReference.equals(that.entityReference)) return false;
		return attribute.equals(that.attribute);

	}

	@Override
	public int hashCode() {
		int result = entityReference.hashCode();
		result = 31 * result + attribute.hashCode();
		return result;
	}
}
