/*
 * Gives a name to a row source with columns and forwards every column query to it. The name itself
 * is held by NamedRowSource.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Preconditions;

import java.util.List;

public class NamedRowSourceDefinition extends NamedRowSource {

	private final RowSourceWithColumns rowSource;

	NamedRowSourceDefinition(String name, RowSourceWithColumns rowSource) {
		super(name);

		Preconditions.checkNotNull(rowSource, "rowSource must not be null");

		this.rowSource = rowSource;
	}

	public RowSourceWithColumns getRowSource() {
		return rowSource;
	}

	@Override
	public List<String> getColumns() {
		return this.rowSource.getColumns();
	}

	@Override
	public DataTypeList getColumnTypes(String columnName) {
		return this.rowSource.getColumnTypes(columnName);
	}

	@Override
	public boolean isNullable(String columnName) {
		return this.rowSource.isNullable(columnName);
	}

	@Override
	public String toStringForReference() {
		// Short form used when the source is referenced elsewhere. It leaves out the wrapped row
		// source that toString prints in full.
		return "namedRowSource(" + getName() + ")" + instanceStringId();
	}

	@Override
	public String toString() {
		return "namedRowSource(" + getName() + ", " + rowSource + ")" + instanceStringId();
	}
}
