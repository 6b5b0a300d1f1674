/*
 * Row source over literal rows: a list of column names and a list of arrays of constant
 * expressions, one array per row. The constructor first checks that each row has one value per
 * column. It then works out, once per column, the union of value types across all rows and whether
 * any value in that column is nullable. getColumnTypes and isNullable answer from those
 * precomputed collections. Only the list is immutable; the row arrays are held as passed in.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.ConstExpression;
import com._1c.dmf.model.expressions.Expression;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;

public final class FixedData extends RowSourceWithColumns {

	private final ImmutableList<String> columns;
	/**
	 * Each array holds one row, indexed in the same order as columns.
	 */
	private final ImmutableList<ConstExpression[]> data;
	private final ImmutableMap<String, DataTypeList> columnTypes;
	private final ImmutableSet<String> nullableColumns;

	FixedData(ImmutableList<String> columns, ImmutableList<ConstExpression[]> data) {
		Preconditions.checkNotNull(columns, "columns must not be null");
		Preconditions.checkNotNull(data, "data must not be null");

		Preconditions.checkArgument(!columns.isEmpty(), "columns must not be empty");
		// Empty data is rejected, which also guarantees the reduce below never yields an empty
		// Optional.
		Preconditions.checkArgument(!data.isEmpty(), "data must not be empty");
		// A row shorter or longer than the column list fails here, before the column loop indexes
		// into it.
		Preconditions.checkArgument(
				data.stream().allMatch(row -> row.length == columns.size()),
				"All data row must have size equal to number of columns"
		);

		this.columns = columns;
		this.data = data;

		ImmutableMap.Builder<String, DataTypeList> columnTypesBuilder = ImmutableMap.builder();
		ImmutableSet.Builder<String> nullableColumnsBuilder = ImmutableSet.builder();

		for (int i = 0; i < this.columns.size(); ++i) {
			// Copied to a final local so the lambdas below can capture it.
			final int columnIndex = i;
			final String columnName = this.columns.get(columnIndex);

			// Types are folded with union across rows, so a column holding a number in one row and
			// a string in another gets the union of both type lists. A repeated column name makes
			// the map builder throw on build.
			columnTypesBuilder.put(
					columnName,
					data.stream()
					.map(row -> row[columnIndex].getTypes())
					.reduce(DataTypeList::union)
					.get()
			);

			// A column is nullable as soon as one row's value is nullable.
			if (data.stream().map(row -> row[columnIndex]).anyMatch(Expression::isNullable)) {
				nullableColumnsBuilder.add(columnName);
			}
		}

		this.columnTypes = columnTypesBuilder.build();
		this.nullableColumns = nullableColumnsBuilder.build();
	}

	public ImmutableList<ConstExpression[]> getData() {
		return data;
	}

	@Override
	public List<String> getColumns() {
		return columns;
	}

	@Override
	public DataTypeList getColumnTypes(String columnName) {
		Preconditions.checkArgument(
				columnTypes.containsKey(columnName),
				"Fixed data row source does not contain column with name \"%s\"",
				columnName
		);

		return columnTypes.get(columnName);
	}

	@Override
	public boolean isNullable(String columnName) {
		// An unknown column name returns false here instead of failing as getColumnTypes does.
		return nullableColumns.contains(columnName);
	}

	@Override
	public String toStringForReference() {
		return "FixedData" + instanceStringId();
	}

	@Override
	public String toString() {
		// Rows are left out of the string and shown as "...".
		return "fixedData(columns(" + Joiner.on(", ").join(columns) + "), ...)" + instanceStringId();
	}
}
