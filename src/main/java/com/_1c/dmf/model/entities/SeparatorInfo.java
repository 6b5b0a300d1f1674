/*
 * Holds an immutable pairing of a separator UUID, the entity attribute that carries the separator
 * value, and an independence flag. Instances come only from the nested builder. The builder keeps
 * the attribute as a name and resolves it against an entity in build. One builder can therefore be
 * built against different entities. Equality and hashing cover all three fields.
 */
package com._1c.dmf.model.entities;

import com._1c.dmf.model.ModelException;
import com.google.common.base.Preconditions;

import java.util.UUID;

/**
 * Extended information about separator.
 * <p>
 * A separator info is a map between separator and the attribute which contains separator value.
 */
public class SeparatorInfo {
	/**
	 * Value of separator.
	 */
	private final UUID separatorId;
	/**
	 * Attribute which contains separator value.
	 */
	private final Attribute attribute;

	/**
	 * Whether separator is independent.
	 */
	private final boolean independent;

	/**
	 * Private, so the builder is the only way in. Both references are rejected when null, which
	 * lets equals and hashCode dereference them without null checks.
	 */
	private SeparatorInfo(UUID separatorId, Attribute attribute, boolean independent) {
		Preconditions.checkNotNull(separatorId, "separatorId must not be null");
		Preconditions.checkNotNull(attribute, "attribute must not be null");
		this.separatorId = separatorId;
		this.attribute = attribute;
		this.independent = independent;
	}

	public UUID getSeparatorId() {
		return separatorId;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public boolean isIndependent() {
		return independent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SeparatorInfo)) return false;

		SeparatorInfo that = (SeparatorInfo) o;

		if (independent != that.independent) return false;
		// All three fields must match: the same separator id with the same attribute but a
		// different independence flag is a different info.
		if (!separatorId.equals(that.separatorId)) return false;
		return attribute.equals(that.attribute);

	}

	@Override
	public int hashCode() {
		int result = separatorId.hashCode();
		result = 31 * result + attribute.hashCode();
		result = 31 * result + (independent ? 1 : 0);
		return result;
	}

	/**
	 * Builder of {@link SeparatorInfo} object.
	 */
	public static class SeparatorInfoBuilder {

		private UUID separatorId;
		private String attributeName;
		private boolean independent;

		/**
		 * Takes the independence flag explicitly. separator and independentSeparator below fix it
		 * to false and true respectively.
		 */
		public static SeparatorInfoBuilder separatorInfo(UUID separatorId, String attributeName, boolean independent) {
			return new SeparatorInfoBuilder(separatorId, attributeName, independent);
		}

		public static SeparatorInfoBuilder separator(UUID separatorId, String attributeName) {
			return new SeparatorInfoBuilder(separatorId, attributeName, false);
		}

		public static SeparatorInfoBuilder independentSeparator(UUID separatorId, String attributeName) {
			return new SeparatorInfoBuilder(separatorId, attributeName, true);
		}

		/**
		 * Null checks run here, so a bad id or name fails when the builder is created rather than
		 * later in build.
		 */
		private SeparatorInfoBuilder(UUID separatorId, String attributeName, boolean independent) {
			Preconditions.checkNotNull(separatorId, "separatorId must not be null");
			Preconditions.checkNotNull(attributeName, "attributeName must not be null");

			this.separatorId = separatorId;
			this.attributeName = attributeName;
			this.independent = independent;
		}

		/**
		 * Resolves the stored attribute name against the given entity and throws ModelException
		 * when the entity lacks it. hasAttribute is consulted first, so getAttributeByName is only
		 * reached for a name the entity reports as present.
		 */
		public SeparatorInfo build(Entity entity) {
			Preconditions.checkNotNull(entity, "entity must not be null");
			if (!entity.hasAttribute(attributeName)) {
				throw new ModelException(IMessagesList.Messages.entity_does_not_contain_attribute(entity, attributeName));
			}

			return new SeparatorInfo(separatorId, entity.getAttributeByName(attributeName), independent);
		}

	}
}
