/*
 * Row source that reads one entity directly; all of its state and behavior come from
 * EntityReference.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.Entity;

public class FromEntityReference extends EntityReference {

	FromEntityReference(Entity entity) {
		super(entity);
	}

	@Override
	public String toString() {
		return "fromEntity(" + getEntity() + ")" + instanceStringId();
	}
}
