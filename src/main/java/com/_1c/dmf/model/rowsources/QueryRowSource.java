/*
 * Row source whose rows come from a query. Column names are read from the query's columns in
 * order. A column's types and nullability come from that column's expression. A name-to-column map
 * built once in the constructor backs both lookups through getQueryColumn.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.query.Query;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.List;

public final class QueryRowSource extends RowSourceWithColumns {

	private final Query query;
	private final ImmutableList<String> columns;
	private final ImmutableMap<String, Query.QueryColumn> columnMap;

	QueryRowSource(Query query) {
		Preconditions.checkNotNull(query, "query must not be null");

		this.query = query;

		this.columns = ImmutableList.copyOf(
				this.query.getColumns().stream().map(Query.QueryColumn::getName).iterator()
		);

		// uniqueIndex throws if two query columns share a name, so a query with duplicate column
		// names cannot become a row source.
		this.columnMap = Maps.uniqueIndex(
				this.query.getColumns(),
				Query.QueryColumn::getName
		);
	}

	public Query getQuery() {
		return query;
	}

	@Override
	public List<String> getColumns() {
		return columns;
	}

	@Override
	public DataTypeList getColumnTypes(String columnName) {
		return getQueryColumn(columnName).getExpression().getTypes();
	}

	@Override
	public boolean isNullable(String columnName) {
		return getQueryColumn(columnName).getExpression().isNullable();
	}

	@Override
	public String toStringForReference() {
		return "Query" + instanceStringId();
	}

	@Override
	public String toString() {
		return "fromQuery(" + query + ")" + instanceStringId();
	}

	/**
	 * Rejects null and unknown names, so getColumnTypes and isNullable both fail for a column the
	 * query lacks.
	 */
	private Query.QueryColumn getQueryColumn(String name) {
		Preconditions.checkNotNull(name, "name must not be null");
		Preconditions.checkArgument(
				columnMap.containsKey(name),
				"Query does not contain column with name \"%s\"",
				name
		);

		return columnMap.get(name);
	}
}
