/*
 * Row source that reaches an entity by following a reference-typed expression, such as the parent
 * reference built by RowSources.parent. The constructor checks the expression's type against the
 * entity before storing it. Equality and hashing use the entity and the expression rather than
 * identity.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.entities.RefType;
import com._1c.dmf.model.expressions.Expression;
import com.google.common.base.Preconditions;

public class EntityReferenceByPoint extends EntityReference {

	private final Expression referenceExpression;

	EntityReferenceByPoint(Expression referenceExpression, Entity entity) {
		super(entity);

		Preconditions.checkNotNull(referenceExpression, "referenceExpression must not be null");

		// The expression must carry only REF types. The next check calls getSingleType on these
		// types, so this check has to come first.
		Preconditions.checkArgument(
				referenceExpression.getTypes().hasOnlyTypes(DataTypeKind.REF),
				"referenceExpression must be single REF type"
		);

		// An ANY reference fits every entity. Otherwise the table name the reference points at
		// must equal the entity name; on a mismatch, both names go into the message.
		Preconditions.checkArgument(
				referenceExpression.getTypes().getSingleType().getRefType().equals(RefType.ANY) ||
				referenceExpression.getTypes().getSingleType().getRefTableName().equals(entity.getName()),
				"referenceExpression has invalid RefTableName \"%s\", RefTableName must equal entity name \"%s\"",
				referenceExpression.getTypes().getSingleType().getRefTableName(),
				entity.getName()
		);

		this.referenceExpression = referenceExpression;
	}

	public Expression getReferenceExpression() {
		return referenceExpression;
	}

	@Override
	public String toString() {
		// The identity tag is appended even though equals compares by value, so two equal
		// references can print differently.
		return "reference(" + referenceExpression + ", " + getEntity() + ")" + instanceStringId();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EntityReferenceByPoint)) {
			return false;
		}

		EntityReferenceByPoint that = (EntityReferenceByPoint) o;

		if (!getEntity().equals(that.getEntity())) {
			return false;
		}
		return getReferenceExpression().equals(that.getReferenceExpression());
	}

	@Override
	public int hashCode() {
		int result = getEntity().hashCode();
		result = 31 * result + getReferenceExpression().hashCode();
		return result;
	}
}
