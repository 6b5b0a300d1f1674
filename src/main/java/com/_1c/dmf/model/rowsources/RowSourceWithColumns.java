/*
 * Row sources that expose named columns with types and nullability, plus a helper that turns those
 * columns into query columns.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.query.Queries;
import com._1c.dmf.model.query.Query;

import java.util.List;
import java.util.stream.Collectors;

public abstract class RowSourceWithColumns extends RowSource {

	public abstract List<String> getColumns();

	public abstract DataTypeList getColumnTypes(String columnName);

	public abstract boolean isNullable(String columnName);

	public abstract String toStringForReference();

	/**
	 * Builds one query column per name, in getColumns order, each selecting that column from this
	 * source.
	 */
	public List<Query.QueryColumn> columnsToQuery() {
		return getColumns().stream().map(
				columnName -> Queries.column(
						columnName,
						Expressions.column(this, columnName)
				)
		).collect(Collectors.toList());
	}
}
