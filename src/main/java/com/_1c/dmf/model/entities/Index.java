package com._1c.dmf.model.entities;

import static com._1c.dmf.model.entities.IMessagesList.Messages;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com._1c.dmf.model.ModelException;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Describes an index of entity.
 */
public class Index {

	/**
	 * Creates a builder for the {@link Index} type.
	 */
	public static class IndexBuilder {

		/**
		 * Creates a new {@link IndexBuilder} instance.
		 * @param name index name
		 * @return New instance
		 */
		public static IndexBuilder index(String name) {
			return new IndexBuilder(name);
		}

		private String name;
		private List<String> attributes;
		private boolean unique;
		private boolean clustered;
		private boolean key;

		private IndexBuilder(String name) {
			checkNotNull(name, "name must not be null");
			// Defaults to an empty list, so an index built without setAttributes is rejected.
			this.attributes = ImmutableList.of();
			this.name = name;
		}

		/**
		 * Sets indexed attributes.
		 * @param attributeNames names of attributes
		 * @return This instance
		 */
		public IndexBuilder setAttributes(String... attributeNames) {
			// Replaces the previous attribute names instead of appending; null elements throw.
			this.attributes = ImmutableList.copyOf(attributeNames);
			return this;
		}

		/**
		 * Sets uniqueness.
		 * @param unique uniqueness
		 * @return This instance
		 */
		public IndexBuilder setUnique(boolean unique) {
			this.unique = unique;
			return this;
		}

		/**
		 * Sets index as clustered.
		 * @param clustered clustered
		 * @return This instance
		 */
		public IndexBuilder setClustered(boolean clustered) {
			this.clustered = clustered;
			return this;
		}

		/**
		 * Sets index as key index.
		 * @param key key
		 * @return This instance
		 */
		public IndexBuilder setKey(boolean key) {
			this.key = key;
			return this;
		}

		/**
		 * Returns names of indexed attributes.
		 * @return Attributes name
		 */
		public Iterable<String> getAttributes() {
			return attributes;
		}

		/**
		 * Builds {@link Index} instance for the given entity.
		 * @return Constructed index
		 */
		public Index build(Entity entity) {
			// Resolves attribute names eagerly. An unknown name throws ModelException, and an
			// empty list fails the non-empty check in the constructor.
			return new Index(entity, this.name,
					ImmutableList.copyOf(
							this.attributes.stream()
								.map(attributeName -> getAttribute(entity, attributeName))
								.iterator()),
					this.unique, this.clustered, this.key);
		}

		/**
		 * Looks in the entity first, then only its direct parent; grandparents are not searched. A
		 * name present in both resolves to the entity's own attribute.
		 */
		private Attribute getAttribute(Entity entity, String attributeName) {
			if (entity.hasAttribute(attributeName)) {
				return entity.getAttributeByName(attributeName);
			}
			if (entity.hasParent() && entity.getParent().hasAttribute(attributeName)) {
				return entity.getParent().getAttributeByName(attributeName);
			}
			throw new ModelException(Messages.entity_does_not_contain_attribute(entity, attributeName));
		}
	}

	private final Entity entity;
	private final String name;
	private final ImmutableList<Attribute> attributes;
	private final boolean unique;
	private final boolean clustered;
	private final boolean key;

	private Index(Entity entity, String name, ImmutableList<Attribute> attributes, boolean unique, boolean clustered,
			boolean key) {
		checkNotNull(entity, "entity must not be null");
		checkNotNull(name, "name must not be null");
		checkNotNull(attributes, "attributes must not be null");
		// An index must cover at least one attribute.
		checkArgument(!attributes.isEmpty(), "attributes must not be empty");

		this.entity = entity;
		this.name = name;
		this.key = key;
		this.attributes = attributes;
		this.unique = unique;
		this.clustered = clustered;
	}

	/**
	 * Returns entity.
	 * @return Entity
	 */
	public Entity getEntity() {
		return entity;
	}

	/**
	 * Returns index name.
	 * @return String name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns list of indexed attributes.
	 * @return List of indexed attributes
	 */
	public List<Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * Checks if index contains only unique values.
	 * @return True if index is unique and false otherwise
	 */
	public boolean isUnique() {
		return unique;
	}

	/**
	 * Checks if index is clustered.
	 * @return True if index is clustered and false otherwise
	 */
	public boolean isClustered() {
		return clustered;
	}

	/**
	 * Checks if index is key.
	 * @return True if index is key and false otherwise
	 */
	public boolean isKey() {
		return key;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
