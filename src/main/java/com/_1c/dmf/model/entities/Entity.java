/*
 * Holds one entity's immutable definition: its attributes, indexes, separators, optional parent
 * and optional external zone, all produced from a mutable EntityBuilder. The builder gathers child
 * builders and a parent name, and its build call checks that the supplied parent matches that
 * name. The private constructor then builds attributes, indexes and separators in that order,
 * handing each builder the entity under construction, and fills lookup maps by attribute name and
 * separator id. An entity without a locality id is global; one with a locality id gets an ExtZone
 * holding its separator values. Nested entities are not stored here but asked of the owning model.
 */
package com._1c.dmf.model.entities;

import static com._1c.dmf.model.entities.IMessagesList.Messages;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.google.common.collect.Lists.newArrayList;
import static com.google.common.collect.Maps.newHashMap;

import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.entities.SeparatorInfo.SeparatorInfoBuilder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Describes an entity.
 */
public class Entity {

	/**
	 * Creates a builder for the {@link Entity} type.
	 */
	public static class EntityBuilder {

		/**
		 * Creates a new {@link EntityBuilder} instance.
		 */
		public static EntityBuilder entity(String name) {
			return new EntityBuilder(name);
		}

		private String name;
		private List<Attribute.AttributeBuilder> attributes;
		private List<Index.IndexBuilder> indexes;
		/**
		 * Null means no parent; EntitiesModel builds this entity only after an entity with this
		 * name and the same locality id has been built.
		 */
		private String parentName;
		/**
		 * Boxed so that "never set" stays null, which makes the built entity global; setLocalityId
		 * takes a primitive, so once set it cannot be cleared again.
		 */
		private Long localityId;
		private List<SeparatorInfoBuilder> separators;
		/**
		 * Separator values keyed by separator id; they are only accepted when a locality id is
		 * also set, otherwise the Entity constructor throws.
		 */
		private Map<UUID, String> extZoneSeparatorValues;

		private EntityBuilder(String name) {
			checkArgument(!Strings.isNullOrEmpty(name), "name must not be null or empty");
			this.attributes = newArrayList();
			this.indexes = newArrayList();
			this.separators = newArrayList();
			this.extZoneSeparatorValues = newHashMap();
			this.name = name;
		}

		/**
		 * Adds attribute.
		 * @param attribute attribute builder
		 * @return This instance
		 */
		public EntityBuilder add(Attribute.AttributeBuilder attribute) {
			checkNotNull(attribute, "attribute must not be null");
			this.attributes.add(attribute);
			return this;
		}

		/**
		 * List.remove(Object) drops only the first builder equal to the argument and silently does
		 * nothing if none matches.
		 */
		public EntityBuilder remove(Attribute.AttributeBuilder attributeBuilder) {
			checkNotNull(attributeBuilder, "attributeBuilder must not be null");
			attributes.remove(attributeBuilder);
			return this;
		}
		/**
		 * Adds index.
		 * @param index index builder
		 * @return This instance
		 */
		public EntityBuilder add(Index.IndexBuilder index) {
			checkNotNull(index, "index must not be null");
			this.indexes.add(index);
			return this;
		}

		public EntityBuilder add(SeparatorInfoBuilder separator) {
			checkNotNull(separator, "separator must not be null");
			this.separators.add(separator);
			return this;
		}

		/**
		 * Sets entity parent.
		 * @param parentName parent name
		 * @return This instance
		 */
		public EntityBuilder setParent(@Nullable String parentName) {
			this.parentName = parentName;
			return this;
		}

		public EntityBuilder setLocalityId(long localityId) {
			this.localityId = localityId;
			return this;
		}

		public EntityBuilder addExtZoneSeparatorValue(UUID separatorId, String value) {
			checkNotNull(separatorId, "separatorId must not be null");
			checkArgument(!Strings.isNullOrEmpty(value), "value must not be null or empty");

			// A second value for the same separator id replaces the first.
			this.extZoneSeparatorValues.put(separatorId, value);

			return this;
		}

		/**
		 * Returns entity name.
		 * @return Name
		 */
		public String getName() {
			return this.name;
		}

		public Optional<String> getParentName() {
			return Optional.ofNullable(this.parentName);
		}

		/**
		 * Returns not built attributes.
		 * @return Attributes
		 */
		public List<Attribute.AttributeBuilder> getAttributes() {
			// Returns the live list, so changes made through it are seen by a later build.
			return this.attributes;
		}

		public Long getLocalityId() {
			return this.localityId;
		}

		/**
		 * Builds entity instance from builder.
		 * @return Entity
		 */
		public Entity build(EntitiesModel model, @Nullable Entity parent) {
			// Both checks run only when a parent name was recorded: a missing parent throws
			// parent_must_be_defined, and a parent whose name differs throws invalid_parent.
			if (this.parentName != null) {
				if (parent == null) {
					throw new ModelException(Messages.parent_must_be_defined(this.name));
				}
				if (!this.parentName.equals(parent.getName())) {
					throw new ModelException(Messages.invalid_parent(parent, this.name));
				}
			}
			// The builder's own lists are passed, and the constructor turns them into built
			// objects at once.
			return new Entity(model, this.name, this.attributes, this.indexes, parent, this.separators, localityId,
					this.extZoneSeparatorValues);
		}
	}

	private final EntitiesModel model;
	private final String name;
	private final ImmutableList<Attribute> attributes;
	private final ImmutableList<Index> indexes;
	private final Entity parent;
	/**
	 * The single attribute whose isRefSelf is true, or null; a parent must have one, as the
	 * constructor checks.
	 */
	private final Attribute refSelf;
	private final ImmutableList<SeparatorInfo> separators;
	/**
	 * The separators whose isIndependent is true, kept in the same order as in separators.
	 */
	private final ImmutableList<SeparatorInfo> independentSeparators;
	/**
	 * Null exactly when the entity is global, that is, when no locality id was given.
	 */
	private final ExtZone extZone;

	/**
	 * Built with ImmutableMap.Builder, which throws IllegalArgumentException on duplicate keys, so
	 * two attributes with the same name make construction fail.
	 */
	private final ImmutableMap<String, Attribute> nameAttributeIndex;
	private final ImmutableMap<UUID, SeparatorInfo> separatorsIndex;

	private Entity(EntitiesModel model, String name, List<Attribute.AttributeBuilder> attributes,
			List<Index.IndexBuilder> indexes, @Nullable Entity parent, List<SeparatorInfoBuilder> separators,
			@Nullable Long localityId, Map<UUID, String> separatorValues) {
		checkNotNull(model, "model must not be null");
		checkNotNull(name, "name must not be null");
		checkNotNull(attributes, "attributes must not be null");
		checkNotNull(indexes, "indexes must not be null");
		checkNotNull(separators, "separators must not be null");
		// A nested entity needs its parent to carry a ref-self attribute, so a parent lacking one
		// is rejected before anything is built.
		checkArgument(parent == null || parent.hasRefSelf(),
				"Parent entity (%s) of this (%s) must have ref self attribute", parent, name);

		// These are assigned first because the attribute, index and separator builders receive
		// this object while it is still under construction.
		this.model = model;
		this.name = name;
		this.parent = parent;

		ImmutableList.Builder<Attribute> attributesBuilder = ImmutableList.builder();

		ImmutableMap.Builder<String, Attribute> nameAttributeIndexBuilder = ImmutableMap.builder();

		Attribute refSelf = null;
		for (Attribute.AttributeBuilder attributeBuilder : attributes) {
			Attribute a = attributeBuilder.build(this);

			if (a.isRefSelf()) {
				// Meeting a second ref-self attribute throws, so at most one ever exists.
				if (refSelf != null) {
					throw new ModelException(Messages.entity_must_contain_only_one_ref_self_attribute(name));
				}
				refSelf = a;
			}

			attributesBuilder.add(a);
			nameAttributeIndexBuilder.put(a.getName(), a);
		}
		this.attributes = attributesBuilder.build();
		this.nameAttributeIndex = nameAttributeIndexBuilder.build();
		this.refSelf = refSelf;

		// Indexes must be built after nameAttributeIndex is set, because IndexBuilder resolves
		// attribute names through hasAttribute and getAttributeByName on this entity and then on
		// its parent.
		ImmutableList.Builder<Index> indexesBuilder = ImmutableList.builder();
		for (Index.IndexBuilder indexBuilder : indexes) {
			indexesBuilder.add(indexBuilder.build(this));
		}
		this.indexes = indexesBuilder.build();

		ImmutableList.Builder<SeparatorInfo> separatorsBuilder = ImmutableList.builder();
		ImmutableList.Builder<SeparatorInfo> independentSeparatorsBuilder = ImmutableList.builder();
		for (SeparatorInfoBuilder separatorInfoBuilder : separators) {
			SeparatorInfo sepInfo = separatorInfoBuilder.build(this);
			separatorsBuilder.add(sepInfo);

			if (sepInfo.isIndependent()) {
				independentSeparatorsBuilder.add(sepInfo);
			}
		}
		this.separators = separatorsBuilder.build();
		this.independentSeparators = independentSeparatorsBuilder.build();
		// Maps.uniqueIndex throws IllegalArgumentException when two separators share an id.
		this.separatorsIndex = Maps.uniqueIndex(this.separators, SeparatorInfo::getSeparatorId);

		if (localityId != null) {
			this.extZone = ExtZone.extZone(localityId, separatorValues);
		}
		else {
			// Separator values without a locality id are rejected, because only an ExtZone can
			// hold them.
			if (!separatorValues.isEmpty()) {
				throw new ModelException(Messages.entity_must_have_locality_id(name));
			}

			this.extZone = null;
		}
	}

	/**
	 * Returns entity model.
	 * @return Model
	 */
	public EntitiesModel getModel() {
		return this.model;
	}

	/**
	 * Returns entity name.
	 * @return String name without parents
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns entity attributes.
	 * @return Attributes
	 */
	public ImmutableList<Attribute> getAttributes() {
		return this.attributes;
	}

	/**
	 * Returns entity indexes.
	 * @return List of indexes
	 */
	public ImmutableList<Index> getIndexes() {
		return this.indexes;
	}

	/**
	 * Returns attribute with specified name.
	 * @param name attribute name
	 * @return Attribute
	 */
	public Attribute getAttributeByName(String name) {
		checkNotNull(name, "name must not be null");
		// A missing name throws IllegalArgumentException; callers unsure of the name use
		// hasAttribute first.
		checkArgument(this.nameAttributeIndex.containsKey(name),
				"Entity \"%s\" does not contain attribute with name \"%s\"", this, name);
		return this.nameAttributeIndex.get(name);
	}

	/**
	 * Checks if entity has attribute with given name.
	 * @param attributeName attribute name
	 * @return Returns {@code true} if contains, otherwise {@code false}
	 */
	public boolean hasAttribute(String attributeName) {
		return this.nameAttributeIndex.containsKey(attributeName);
	}

	/**
	 * Checks if type itself is referenced.
	 * @return Returns {@code true} if entity has self reference, otherwise {@code false}
	 */
	public boolean hasRefSelf() {
		return this.refSelf != null;
	}

	/**
	 * Returns the attribute referencing the type itself.
	 * @return Return attribute that refers to itself.
	 */
	public Attribute getRefSelf() {
		// Throws IllegalStateException when there is no ref-self attribute, so callers check
		// hasRefSelf first.
		checkState(this.refSelf != null, "Entity \"%s\" does not have attribute with REF SELF type", this);
		return this.refSelf;
	}

	/**
	 * Returns entity parent, if exists.
	 * @return Parent or {@code null}
	 */
	@Nullable
	public Entity getParent() {
		return this.parent;
	}

	/**
	 * Checks if entity has a parent.
	 * @return {@code true} if parent exists, otherwise {@code false}
	 */
	public boolean hasParent() {
		return this.parent != null;
	}

	public ImmutableList<Entity> getNestedEntities() {
		// Delegates to the model's parent-to-children index; the model rejects an entity that
		// belongs to a different model.
		return getModel().getNestedEntities(this);
	}

	public ImmutableList<SeparatorInfo> getSeparators() {
		return this.separators;
	}

	public ImmutableList<SeparatorInfo> getIndependentSeparators() {
		return this.independentSeparators;
	}

	public boolean hasSeparator(UUID id) {
		return this.separatorsIndex.containsKey(id);
	}

	public SeparatorInfo getSeparator(UUID id) {
		SeparatorInfo si = this.separatorsIndex.get(id);
		if (si == null) {
			// Unlike hasSeparator, an unknown id throws NoSuchElementException instead of
			// returning null.
			throw new NoSuchElementException(Messages.entity_has_no_separator_with_id(this.name, id));
		}
		return si;
	}

	public boolean isGlobal() {
		return this.extZone == null;
	}

	public @Nullable ExtZone getExtZone() {
		return this.extZone;
	}

	public @Nullable Long getLocalityId() {
		// Null for global entities; otherwise the locality id stored in the zone.
		return this.extZone != null ? this.extZone.getLocalityId() : null;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
