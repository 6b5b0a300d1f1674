package com._1c.dmf.model.rowsources;

import com.google.common.base.Preconditions;

/**
 * Row source with columns that carries a name.
 */
public abstract class NamedRowSource extends RowSourceWithColumns {

	private final String name;

	/**
	 * Every named source must have a name; null throws NullPointerException.
	 */
	protected NamedRowSource(String name) {
		Preconditions.checkNotNull(name, "name must not be null");

		this.name = name;
	}

	public String getName() {
		return name;
	}
}
