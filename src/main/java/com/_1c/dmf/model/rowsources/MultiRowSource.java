/*
 * Row source made of an ordered, non-empty list of other row sources, as built by RowSources.from.
 * Equality and hashing follow the list, so order matters: from(a, b) and from(b, a) are not equal.
 */
package com._1c.dmf.model.rowsources;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

public class MultiRowSource extends RowSource {

	private final ImmutableList<RowSource> rowSources;

	MultiRowSource(ImmutableList<RowSource> rowSources) {
		Preconditions.checkNotNull(rowSources, "rowSources must not be null");
		Preconditions.checkArgument(!rowSources.isEmpty(), "rowSources must not be empty");

		this.rowSources = rowSources;
	}

	public ImmutableList<RowSource> getRowSources() {
		return rowSources;
	}

	@Override
	public String toString() {
		return "from(" + Joiner.on(", ").join(rowSources) + ")";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MultiRowSource)) {
			return false;
		}

		MultiRowSource that = (MultiRowSource) o;

		return rowSources.equals(that.rowSources);
	}

	@Override
	public int hashCode() {
		return rowSources.hashCode();
	}
}
