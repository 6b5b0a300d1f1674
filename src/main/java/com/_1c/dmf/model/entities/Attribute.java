package com._1c.dmf.model.entities;

import com.google.common.collect.Lists;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Атрибут объекта
 */
public class Attribute {
	private final Entity entity;
	private final String name;
	private final DataTypeList types;
	private final boolean nullable;

	private Attribute(Entity entity, String name, DataTypeList types, boolean nullable) {
		checkNotNull(entity, "entity must not be null");
		checkNotNull(name, "name must not be null");
		checkNotNull(types, "types must not be null");
		// Nullable is a primitive boolean, so this check always passes.
		checkNotNull(nullable, "nullable must not be null");
		// A REF SELF type may not be combined with other kinds, because it is replaced below by a
		// single-type list built from the owning entity's name.
		checkArgument(
				!types.hasType(DataTypeKind.REF)
				|| !types.getType(DataTypeKind.REF).getRefType().equals(RefType.SELF)
				|| types.isSingleType(),
				"REF SELF type must be single type");

		this.entity = entity;
		this.name = name;
		// The SELF reference gets the owning entity's name as its table name, so two attributes of
		// different entities never hold equal SELF types.
		if (types.hasType(DataTypeKind.REF) && types.getType(DataTypeKind.REF).getRefType().equals(RefType.SELF)) {
			// Подставляем тип REF(себя)
			types = DataTypeList.typeList(DataType.refSelf(entity.getName()));
		}
		this.types = types;
		this.nullable = nullable;
	}
	
	public EntitiesModel getModel() {
		return entity.getModel();
	}

	public Entity getEntity() {
		return entity;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * @return Список возможных типов данных
	 */
	public DataTypeList getTypes() {
		return types;
	}
	
	/**
	 * @return Может ли атрибут содержать значение null
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * @return Является ли единственный тип данных атрибута - "Ссылка на себя"
	 */
	public boolean isRefSelf() {
		// This is true only when REF is the sole kind in the list and that REF is a SELF
		// reference.
		return getTypes().hasOnlyTypes(DataTypeKind.REF)
				&& getTypes().getSingleType().getRefType().equals(RefType.SELF);
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Строитель атрибута
	 */
	public static class AttributeBuilder {
		/**
		 * Имя поля
		 */
		private String name;

		/**
		 * Возможные типы поля
		 */
		private DataTypeList types;

		/**
		 * Может ли поле содержать значение null
		 */
		private boolean nullable;

		public static AttributeBuilder attribute(String name) {
			return new AttributeBuilder(name);
		}
		
		private AttributeBuilder(String name) {
			this.name = name;
		}

		/**
		 * @param types  Возможные типы поля
		 */
		public AttributeBuilder setTypes(DataType... types) {
			return setTypes(Lists.newArrayList(types));
		}

		/**
		 * @param types  Возможные типы поля
		 */
		public AttributeBuilder setTypes(Iterable<DataType> types) {
			this.types = DataTypeList.typeList(types);
			return this;
		}

		/**
		 * @param nullable  Может ли поле содержать значение null
		 */
		public AttributeBuilder setNullable(boolean nullable) {
			this.nullable = nullable;
			return this;
		}
		
		/**
		 * @return Имя поля
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * The entity is given only here, since the SELF reference needs its name; if setTypes was
		 * never called, types is null and the constructor rejects it.
		 */
		public Attribute build(Entity entity) {
			return new Attribute(entity, name, types, nullable);
		}
	}
}
