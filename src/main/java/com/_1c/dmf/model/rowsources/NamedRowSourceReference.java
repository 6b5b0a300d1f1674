/*
 * Stands for a named row source by its name and a copy of its column layout, not by the source
 * itself. The layout is given as column names, a type list per column and a nullable flag per
 * column. The constructor matches the three lists by position and turns them into a name-to-types
 * map and a set of nullable names. RowSources can build one from any NamedRowSource by reading
 * each column's types and nullability.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;

public class NamedRowSourceReference extends NamedRowSource {

	private final ImmutableList<String> columns;
	private final ImmutableMap<String, DataTypeList> types;
	private final ImmutableSet<String> nullableColumns;

	NamedRowSourceReference(
			String name,
			ImmutableList<String> columns,
			List<DataTypeList> types,
			List<Boolean> nullable
	) {
		super(name);

		Preconditions.checkNotNull(columns, "columns must not be null");
		Preconditions.checkNotNull(types, "types must not be null");
		Preconditions.checkNotNull(nullable, "nullable must not be null");

		Preconditions.checkArgument(!columns.isEmpty(), "columns must not be empty");
		// The lists align by index, so column i gets types.get(i) and nullable.get(i). A length
		// mismatch fails here, before the loop reads them.
		Preconditions.checkArgument(columns.size() == types.size(), "columns and types must have same size");
		Preconditions.checkArgument(columns.size() == nullable.size(), "columns and nullable must have same size");


		this.columns = columns;

		ImmutableMap.Builder<String, DataTypeList> typesBuilder = ImmutableMap.builder();
		ImmutableSet.Builder<String> nullableColumnsBuilder = ImmutableSet.builder();

		for (int i = 0; i < columns.size(); ++i) {
			// A repeated column name makes the map builder throw when built.
			typesBuilder.put(columns.get(i), types.get(i));

			// A null flag fails on unboxing here.
			if (nullable.get(i)) {
				nullableColumnsBuilder.add(columns.get(i));
			}
		}

		this.types = typesBuilder.build();
		this.nullableColumns = nullableColumnsBuilder.build();
	}

	@Override
	public List<String> getColumns() {
		return columns;
	}

	@Override
	public DataTypeList getColumnTypes(String columnName) {
		Preconditions.checkNotNull(columnName, "columnName must not be null");
		Preconditions.checkArgument(
				types.containsKey(columnName),
				"Named row source \"%s\" does not contain column with name \"%s\"",
				getName(),
				columnName
		);

		return types.get(columnName);
	}

	@Override
	public boolean isNullable(String columnName) {
		// An unknown column name returns false instead of failing as getColumnTypes does.
		return nullableColumns.contains(columnName);
	}

	@Override
	public String toStringForReference() {
		// The reference form and the full form are the same, since only the name and identity tag
		// are printed.
		return toString();
	}

	@Override
	public String toString() {
		return "namedRowSourceReference(" + getName() + ")" + instanceStringId();
	}
}
