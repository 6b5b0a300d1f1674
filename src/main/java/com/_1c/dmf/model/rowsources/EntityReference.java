/*
 * Base for row sources bound to a single non-null entity, with a helper that expands that entity
 * into query columns.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.query.Queries;
import com._1c.dmf.model.query.Query;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.stream.Collectors;

public abstract class EntityReference extends RowSource {

	private final Entity entity;

	protected EntityReference(Entity entity) {
		Preconditions.checkNotNull(entity, "entity must not be null");

		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * Produces one query column per entity attribute, in the order getAttributes returns them.
	 * Each column takes the attribute's name and an attribute expression bound to this reference.
	 */
	public List<Query.QueryColumn> attributesToQuery() {
		return getEntity().getAttributes().stream().map(attribute -> Queries.column(
				attribute.getName(),
				Expressions.attribute(this, attribute))
		).collect(Collectors.toList());
	}
}
