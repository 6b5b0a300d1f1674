/*
 * Immutable pair of a locality id and a map from separator id to value, with value equality, so
 * two zones are equal only when the ids match and every map entry matches.
 */
package com._1c.dmf.model.entities;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.UUID;

public class ExtZone {

	public static ExtZone extZone(long localityId, Map<UUID, String> separatorValues) {
		checkNotNull(separatorValues, "separatorValues must not be null");

		// The copy means later changes to the caller's map do not reach the zone; Guava's copyOf
		// rejects null keys and values.
		return new ExtZone(localityId, ImmutableMap.copyOf(separatorValues));
	}

	private final long localityId;
	private final ImmutableMap<UUID, String> separatorValues;

	private ExtZone(long localityId, ImmutableMap<UUID, String> separatorValues) {
		this.localityId = localityId;
		this.separatorValues = separatorValues;
	}

	public long getLocalityId() {
		return localityId;
	}

	public ImmutableMap<UUID, String> getSeparatorValues() {
		return this.separatorValues;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ExtZone))
			return false;

		ExtZone extZone = (ExtZone) o;

		if (localityId != extZone.localityId)
			return false;
		return separatorValues.equals(extZone.separatorValues);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR of its halves; for example, 2^32 + 1 becomes
		// 2^32, which casts to 0.
		int result = (int) (localityId ^ (localityId >>> 32));
		result = 31 * result + separatorValues.hashCode();
		return result;
	}
}
