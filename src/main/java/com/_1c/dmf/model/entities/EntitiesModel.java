package com._1c.dmf.model.entities;

import static com._1c.dmf.model.entities.IMessagesList.Messages;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.Lists.newArrayList;
import static com.google.common.collect.Maps.newHashMap;
import static com.google.common.collect.Sets.newHashSet;

import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.entities.Entity.EntityBuilder;
import com.google.common.base.Joiner;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Sets;
import com.google.common.collect.Table;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Describes a model of entities.
 */
public class EntitiesModel extends AbstractSet<Entity> {

	private final CompatibilityMode compatibilityMode;

	// ref entity name to ref code map
	private final ImmutableMap<String, Integer> refCodes;

	private final ImmutableList<Entity> entities;

	private final ImmutableMap<String, Entity> entitiesInGlobalSchemaIndex;
	private final ImmutableTable<String, Long, Entity> entitiesInLocalSchemasIndex;
	private final ImmutableListMultimap<Entity, Entity> nestedEntitiesMap;

	/**
	 * Builder for {@link EntitiesModel}.
	 */
	public static class EntitiesModelBuilder {

		/**
		 * Creates a new {@link EntitiesModelBuilder} instance.
		 * @return Builder
		 */
		public static EntitiesModelBuilder entitiesModel() {
			return new EntitiesModelBuilder();
		}

		private CompatibilityMode compatibilityMode;
		private List<EntityBuilder> entities;
		private List<RefCode> refCodes;

		public EntitiesModelBuilder() {
			entities = newArrayList();
			refCodes = newArrayList();
		}

		/**
		 * Sets compatibility mode.
		 * @param compatibilityMode compatibility mode
		 * @return This instance
		 */
		public EntitiesModelBuilder setCompatibilityMode(CompatibilityMode compatibilityMode) {
			this.compatibilityMode = compatibilityMode;
			return this;
		}

		/**
		 * Adds entity in model.
		 * @param entity entity builder
		 * @return This instance
		 */
		public EntitiesModelBuilder add(EntityBuilder entity) {
			checkNotNull(entity, "entity must not be null");
			this.entities.add(entity);
			return this;
		}

		/**
		 * Adds new ref code.
		 * @param refCode ref code
		 * @return This instance
		 */
		public EntitiesModelBuilder add(RefCode refCode) {
			checkNotNull(refCode, "refCode must not be null");
			this.refCodes.add(refCode);
			return this;
		}

		/**
		 * Returns the live list, so callers can add or remove builders before build().
		 */
		public List<EntityBuilder> getEntities() {
			return this.entities;
		}

		/**
		 * Builds {@link EntitiesModel} instance.
		 * @return New instance of {@link EntitiesModel}
		 */
		public EntitiesModel build() {
			// Throws if no compatibility mode was set.
			return new EntitiesModel(this.compatibilityMode, this.entities, refCodesAsMap());
		}

		/**
		 * A later RefCode for the same entity name replaces an earlier one.
		 */
		private Map<String, Integer> refCodesAsMap() {
			Map<String, Integer> result = newHashMap();
			for (RefCode refCode : this.refCodes) {
				result.put(refCode.refEntityName, refCode.refCode);
			}

			return result;
		}

		/**
		 * Ref code description.
		 */
		public static class RefCode {

			/**
			 * Creates a new {@link RefCode} instance.
			 * @param refEntityName ref entity name
			 * @param refCode ref code
			 * @return New instance of {@link RefCode}
			 */
			public static RefCode refCode(String refEntityName, int refCode) {
				return new RefCode(refEntityName, refCode);
			}

			private final String refEntityName;
			private final int refCode;

			private RefCode(String refEntityName, int refCode) {
				checkNotNull(refEntityName, "refEntityName must not be null");
				this.refEntityName = refEntityName;
				this.refCode = refCode;
			}
		}
	}

	/**
	 * Builds entities parent-first in rounds: each round builds every pending builder whose parent
	 * already exists under the same name and locality key. A model with A <- B <- C takes three
	 * rounds. Builders are matched by name and locality only, so two builders with the same pair
	 * overwrite each other in the table and only the last one built survives.
	 */
	private static Collection<Entity> buildEntities(EntitiesModel model, Iterable<EntityBuilder> entities) {

		Table<String, Long, Entity> map = HashBasedTable.create();

		Set<EntityBuilder> whileNotBuild = newHashSet(entities);

		while (!whileNotBuild.isEmpty()) {
			// Find all entities ready to be built
			Set<EntityBuilder> readyToBuild = newHashSet(
					Sets.filter(
							whileNotBuild,
							x -> !x.getParentName().isPresent()
									|| map.contains(x.getParentName().get(), notNullLocalityId(x.getLocalityId()))));

			// Nothing could be built although builders remain, so the rest form a cycle or name a
			// parent that is never defined; the message names all remaining entities.
			if (readyToBuild.isEmpty()) {
				// no entity was built during last cycle
				throw new ModelException(Messages.entities_model_contains_cycles(
						Joiner.on(", ").join(whileNotBuild.stream().map(EntityBuilder::getName).iterator())));
			}

			for (EntityBuilder builder : readyToBuild) {
				// get parent entity if exists
				final Entity parent = builder.getParentName().isPresent()
						? map.get(builder.getParentName().get(), notNullLocalityId(builder.getLocalityId()))
						: null;
				// Each entity receives this model before the model's own fields are set, so build
				// code must not query the model's indexes yet.
				Entity entity = builder.build(model, parent);
				map.put(entity.getName(), notNullLocalityId(builder.getLocalityId()), entity);
			}

			// Removal happens after the round so the filter is not mutated while it is being
			// iterated.
			whileNotBuild.removeAll(readyToBuild);
		}

		// Order follows the hash table, not the order builders were added.
		return map.values();
	}

	/**
	 * Maps a missing locality to Long.MIN_VALUE so global entities fit in the table's non-null
	 * column key. A builder with an explicit locality of Long.MIN_VALUE would collide with global
	 * entities.
	 */
	private static long notNullLocalityId(@Nullable Long localityId) {
		return localityId == null ? Long.MIN_VALUE : localityId;
	}

	/**
	 * The model is assembled in order: entities first, then the global and local indexes, then the
	 * parent-to-children map. The indexes depend on the finished entity list.
	 */
	private EntitiesModel(CompatibilityMode compatibilityMode, Iterable<EntityBuilder> entities,
			Map<String, Integer> refCodes) {
		checkNotNull(compatibilityMode, "compatibilityMode must not be null");
		checkNotNull(entities, "entities must not be null");
		checkNotNull(refCodes, "refCodes must not be null");

		this.compatibilityMode = compatibilityMode;

		this.entities = ImmutableList.copyOf(buildEntities(this, entities));
		this.refCodes = ImmutableMap.copyOf(refCodes);

		ImmutableMap.Builder<String, Entity> entitiesInGlobalSchemaIndex = ImmutableMap.builder();
		ImmutableTable.Builder<String, Long, Entity> entitiesInLocalSchemasIndex = ImmutableTable.builder();
		for (Entity entity : this.entities) {
			if (entity.isGlobal()) {
				// ImmutableMap.Builder rejects duplicate keys at build(), so two global entities
				// with the same name fail construction.
				entitiesInGlobalSchemaIndex.put(entity.getName(), entity);
			}
			else {
				// ImmutableTable.Builder fails at build() on a duplicate (name, locality) pair.
				entitiesInLocalSchemasIndex.put(entity.getName(), entity.getLocalityId(), entity);
			}
		}
		this.entitiesInGlobalSchemaIndex = entitiesInGlobalSchemaIndex.build();
		this.entitiesInLocalSchemasIndex = entitiesInLocalSchemasIndex.build();

		ImmutableListMultimap.Builder<Entity, Entity> nestedEntitiesMap = ImmutableListMultimap.builder();
		for (Entity entity : this.entities) {
			if (entity.hasParent()) {
				// Children are listed in entity iteration order; an entity without children gets
				// an empty list from the multimap.
				nestedEntitiesMap.put(entity.getParent(), entity);
			}
		}
		this.nestedEntitiesMap = nestedEntitiesMap.build();
	}

	/**
	 * Returns ref codes map.
	 * @return Ref entity name to ref code map
	 */
	public ImmutableMap<String, Integer> getRefCodeMap() {
		return this.refCodes;
	}

	/**
	 * Returns ref code of the specified ref entity.
	 * Implementation uses pre-calculated map.
	 * @param refEntityName ref entity name
	 * @return Ref code
	 */
	public int getRefCode(String refEntityName) {
		// Throws NullPointerException when the name has no ref code, because null is unboxed to
		// int.
		return this.refCodes.get(refEntityName);
	}

	/**
	 * Returns ref code of the specified entity.
	 * Implementation uses pre-calculated map.
	 * @param entity entity
	 * @return Ref code
	 */
	public int getRefCodeForEntity(Entity entity) {
		checkNotNull(entity, "entity must not be null");

		// Identity comparison: an equal-looking entity from another model is rejected.
		checkArgument(entity.getModel() == this, "Entity \"%s\" must refer to this model", entity);

		return this.refCodes.get(entity.getName());
	}

	/**
	 * Check if there is an entity with a specified name.
	 * @param name name of the entity
	 * @param localityId locality id
	 * @return true if an entity with a given name exists in the model; false otherwise
	 */
	public boolean hasEntity(String name, @Nullable Long localityId) {
		// A null locality searches only global entities, and a non-null one searches only the
		// local schemas.
		return localityId == null ? this.entitiesInGlobalSchemaIndex.containsKey(name)
				: this.entitiesInLocalSchemasIndex.contains(name, localityId);
	}

	/**
	 * Returns set of entities by name. Returned values may differ by locality id.
	 * @param name name of entity
	 * @return immutable set
	 */
	public ImmutableSet<Entity> getEntitiesByName(String name) {
		ImmutableSet.Builder<Entity> result = ImmutableSet.builder();

		Entity inGlobal = this.entitiesInGlobalSchemaIndex.get(name);
		if (inGlobal != null) {
			result.add(inGlobal);
		}

		// An empty row adds nothing, so an unknown name yields an empty set.
		result.addAll(this.entitiesInLocalSchemasIndex.row(name).values());

		return result.build();
	}

	/**
	 * Returns collection of entities by name. Returned entities are from local schemas.
	 * @param name name of entity
	 * @return immutable collection
	 */
	public ImmutableCollection<Entity> getEntitiesByNameInLocalSchemas(String name) {
		return entitiesInLocalSchemasIndex.row(name).values();
	}

	@Override
	public Iterator<Entity> iterator() {
		return this.entities.iterator();
	}

	@Override
	public int size() {
		return this.entities.size();
	}

	/**
	 * Returns compatibility mode.
	 * @return Compatibility mode
	 */
	public CompatibilityMode getCompatibilityMode() {
		return this.compatibilityMode;
	}

	/**
	 * Returns nested entities for specified one.
	 * @param entity entity
	 * @return Nested entities
	 */
	public ImmutableList<Entity> getNestedEntities(Entity entity) {
		checkNotNull(entity, "entity must no be null");
		checkArgument(entity.getModel() == this, "Entity \"%s\" must refer to this model", entity);

		return this.nestedEntitiesMap.get(entity);
	}
}
