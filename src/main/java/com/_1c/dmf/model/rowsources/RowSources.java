/*
 * Static factories for every row source kind. The constructors have no access modifier, so code
 * outside the package builds row sources only through these methods. Most methods copy list or
 * collection arguments into immutable ones before the constructors validate them.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.ConstExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.query.Query;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public final class RowSources {

	private RowSources() {
	}

	public static DisableSeparators disableSeparators(RowSource rowSource, Collection<UUID> disableSeparators) {
		// The collection is copied into a set, so duplicate ids collapse before DisableSeparators
		// checks for emptiness.
		return new DisableSeparators(ImmutableSet.copyOf(disableSeparators), rowSource);
	}

	public static FixedData fixedData(List<String> columns, List<ConstExpression[]> data) {
		return new FixedData(ImmutableList.copyOf(columns), ImmutableList.copyOf(data));
	}

	/**
	 * Returns its argument unchanged so call sites can read as innerJoin(a, b, on(cond)).
	 */
	public static BooleanExpression on(BooleanExpression condition) {
		return condition;
	}

	public static RowSource innerJoin(RowSource left, RowSource right, BooleanExpression condition) {
		return new JoinRowSource(JoinRowSource.JoinType.INNER, left, right, condition);
	}

	public static RowSource leftJoin(RowSource left, RowSource right, BooleanExpression condition) {
		return new JoinRowSource(JoinRowSource.JoinType.LEFT, left, right, condition);
	}

	public static RowSource join(JoinRowSource.JoinType joinType, RowSource left, RowSource right, BooleanExpression condition) {
		return new JoinRowSource(joinType, left, right, condition);
	}

	public static FromEntityReference fromEntity(Entity entity) {
		return new FromEntityReference(entity);
	}

	/**
	 * Follows the parent reference of the given reference. For example, parent(fromEntity(e))
	 * reaches e.getParent() through Expressions.parentRef.
	 */
	public static EntityReferenceByPoint parent(EntityReference entityReference) {
		return reference(Expressions.parentRef(entityReference), entityReference.getEntity().getParent());
	}

	/**
	 * Arguments keep their order; calling with no sources fails in MultiRowSource.
	 */
	public static MultiRowSource from(RowSource ... rowSources) {
		return new MultiRowSource(ImmutableList.copyOf(rowSources));
	}

	public static QueryRowSource fromQuery(Query query) {
		return new QueryRowSource(query);
	}

	public static NamedRowSourceDefinition namedRowSource(String name, RowSourceWithColumns rowSource) {
		return new NamedRowSourceDefinition(name, rowSource);
	}

	/**
	 * Snapshots the source's columns, asking for types and nullability column by column. The
	 * result keeps the layout without holding the source.
	 */
	public static NamedRowSourceReference namedRowSourceReference(NamedRowSource namedRowSource) {
		return namedRowSourceReference(
				namedRowSource.getName(),
				namedRowSource.getColumns(),
				namedRowSource.getColumns().stream().map(namedRowSource::getColumnTypes).collect(Collectors.toList()),
				namedRowSource.getColumns().stream().map(namedRowSource::isNullable).collect(Collectors.toList())
		);
	}

	public static NamedRowSourceReference namedRowSourceReference(
			String name,
			List<String> columns,
			List<DataTypeList> types,
			List<Boolean> nullable
	) {
		// Only columns is copied here; types and nullable are passed on as given.
		return new NamedRowSourceReference(
				name,
				ImmutableList.copyOf(columns),
				types,
				nullable
		);
	}

	public static EntityReferenceByPoint reference(Expression referenceExpression, Entity toEntity) {
		return new EntityReferenceByPoint(referenceExpression, toEntity);
	}
}
