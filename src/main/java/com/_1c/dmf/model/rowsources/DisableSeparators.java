/*
 * Wraps another row source together with a non-empty set of separator ids to disable for it. Both
 * parts are held immutably. Equality and hashing are by value over the pair, so two wrappers with
 * the same ids and the same inner source compare equal. RowSources.disableSeparators builds the
 * set by copying the caller's collection first.
 */
package com._1c.dmf.model.rowsources;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.UUID;

public class DisableSeparators extends RowSource {

	private final ImmutableSet<UUID> disabledSeparatorIds;
	private final RowSource rowSource;

	DisableSeparators(ImmutableSet<UUID> disabledSeparatorIds, RowSource rowSource) {
		Preconditions.checkNotNull(disabledSeparatorIds, "disabledSeparatorIds must not be null");
		Preconditions.checkNotNull(rowSource, "rowSource must not be null");
		// An empty set is rejected, so every instance names at least one separator id.
		Preconditions.checkArgument(!disabledSeparatorIds.isEmpty(), "disabledSeparatorIds must not be empty");
		this.disabledSeparatorIds = disabledSeparatorIds;
		this.rowSource = rowSource;
	}

	public RowSource getRowSource() {
		return rowSource;
	}

	public ImmutableSet<UUID> getDisabledSeparatorIds() {
		return disabledSeparatorIds;
	}

	@Override
	public String toString() {
		// Ids are joined in the set's iteration order, e.g. "disableSeparators(inner, id1, id2)".
		return "disableSeparators(" + rowSource + ", " + Joiner.on(", ").join(disabledSeparatorIds) + ")";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DisableSeparators)) {
			return false;
		}

		DisableSeparators that = (DisableSeparators) o;

		if (!disabledSeparatorIds.equals(that.disabledSeparatorIds)) {
			return false;
		}
		return rowSource.equals(that.rowSource);
	}

	@Override
	public int hashCode() {
		int result = disabledSeparatorIds.hashCode();
		result = 31 * result + rowSource.hashCode();
		return result;
	}
}
