/*
 * Builds small entities models and checks both the lookups of a valid model and the messages for
 * invalid ones. Three helpers cut the setup: withRef gives an entity a REF SELF attribute named
 * Ref, model builds with a fixed compatibility mode, and modelError returns the message of the
 * ModelException a build throws.
 */
package com._1c.dmf.model.entities;

import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder;
import com._1c.dmf.model.entities.Entity.EntityBuilder;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import org.junit.Test;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.UUID;

import static com._1c.dmf.model.entities.Attribute.AttributeBuilder.attribute;
import static com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder.RefCode.refCode;
import static com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder.entitiesModel;
import static com._1c.dmf.model.entities.Entity.EntityBuilder.entity;
import static com._1c.dmf.model.entities.Index.IndexBuilder.index;
import static com._1c.dmf.model.entities.SeparatorInfo.SeparatorInfoBuilder.independentSeparator;
import static com._1c.dmf.model.entities.SeparatorInfo.SeparatorInfoBuilder.separator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class EntitiesModelTest {

	/**
	 * Fixed ids let the tests name the same separators when adding them and when reading them
	 * back.
	 */
	private static final UUID AREA = UUID.fromString("00000000-0000-0000-0000-00000000000a");
	private static final UUID ZONE = UUID.fromString("00000000-0000-0000-0000-00000000000b");

	/**
	 * An entity used as a parent needs this REF SELF attribute; refusesParentWithoutRefSelf shows
	 * the build failing without it.
	 */
	private static EntityBuilder withRef(String name) {
		return entity(name).add(attribute("Ref").setTypes(DataType.refSelf("")));
	}

	private static EntitiesModel model(EntityBuilder... entities) {
		EntitiesModelBuilder builder = entitiesModel().setCompatibilityMode(CompatibilityMode.VERSION_8_3_10);
		Arrays.stream(entities).forEach(builder::add);
		return builder.build();
	}

	private static String modelError(EntityBuilder... entities) {
		return assertThrows(ModelException.class, () -> model(entities)).getMessage();
	}

	@Test
	public void buildsModelOfEntitiesAndLooksThemUp() {
		// Products is added twice: the second builder has locality id 7 and so yields a local copy
		// beside the global one, and its ext zone value for AREA needs that id.
		EntitiesModel model = entitiesModel()
				.setCompatibilityMode(CompatibilityMode.VERSION_8_3_10)
				// the nested entity comes first: it is built once its parent is
				.add(entity("Lines").setParent("Products")
						.add(attribute("Quantity").setTypes(DataType.numeric(10, 2)))
						.add(index("ByOwner").setAttributes("Ref", "Quantity").setUnique(true)))
				.add(withRef("Products")
						.add(attribute("Name").setTypes(DataType.string(10)).setNullable(true))
						.add(attribute("Area").setTypes(DataType.numeric(5)))
						.add(attribute("Zone").setTypes(DataType.string(5)))
						.add(separator(AREA, "Area"))
						.add(independentSeparator(ZONE, "Zone")))
				.add(withRef("Products").setLocalityId(7L).addExtZoneSeparatorValue(AREA, "42"))
				.add(refCode("Products", 12))
				.build();

		// The size counts both Products entities and Lines, giving 3; hasEntity with null asks for
		// the global entity and with 7 for the local copy, which only Products has.
		assertEquals(3, model.size());
		assertEquals(CompatibilityMode.VERSION_8_3_10, model.getCompatibilityMode());
		assertTrue(model.hasEntity("Products", null));
		assertTrue(model.hasEntity("Products", 7L));
		assertFalse(model.hasEntity("Lines", 7L));
		assertFalse(model.hasEntity("Orders", null));
		assertEquals(2, model.getEntitiesByName("Products").size());
		assertEquals(ImmutableSet.of(), model.getEntitiesByName("Orders"));

		// The entity read from local schemas is the copy with locality id 7.
		Entity local = model.getEntitiesByNameInLocalSchemas("Products").iterator().next();
		assertFalse(local.isGlobal());
		assertEquals(Long.valueOf(7L), local.getLocalityId());
		assertEquals(ImmutableMap.of(AREA, "42"), local.getExtZone().getSeparatorValues());

		Entity products = model.getEntitiesByName("Products").stream().filter(Entity::isGlobal).findFirst().get();
		Entity lines = model.getEntitiesByName("Lines").iterator().next();
		// After build, the REF SELF type carries the entity's own name, and Lines points at the
		// global Products object as its parent.
		assertEquals(DataTypeList.typeList(DataType.refSelf("Products")), products.getRefSelf().getTypes());
		assertTrue(products.getAttributeByName("Name").isNullable());
		assertSame(products, lines.getParent());
		assertEquals(ImmutableList.of(lines), model.getNestedEntities(products));
		// The index names Ref, which Lines lacks, and resolves to the parent's REF SELF attribute,
		// kept first in the given order.
		assertEquals(ImmutableList.of(products.getRefSelf(), lines.getAttributeByName("Quantity")),
				lines.getIndexes().get(0).getAttributes());
		assertTrue(lines.getIndexes().get(0).isUnique());

		// separator adds a dependent separator and independentSeparator an independent one; only
		// the latter is listed by getIndependentSeparators.
		assertFalse(products.getSeparator(AREA).isIndependent());
		assertEquals("Zone", products.getSeparator(ZONE).getAttribute().getName());
		assertEquals(ImmutableList.of(products.getSeparator(ZONE)), products.getIndependentSeparators());

		// The ref code is found both by entity name and by the built entity.
		assertEquals(12, model.getRefCode("Products"));
		assertEquals(12, model.getRefCodeForEntity(products));
	}

	@Test
	public void refusesParentNeverDefinedOrCycle() {
		// A parent name that no entity defines is reported the same way as a cycle, naming the
		// entity that cannot be placed.
		assertEquals("Entities model contains cycled entities: Lines",
				modelError(withRef("Products"), entity("Lines").setParent("Orders")));

		// C stands outside the cycle and is left out of the message; A and B may come in either
		// order, so their names are compared as a set.
		String cycle = modelError(withRef("A").setParent("B"), withRef("B").setParent("A"), withRef("C"));
		String prefix = "Entities model contains cycled entities: ";
		assertTrue(cycle, cycle.startsWith(prefix));
		assertEquals(ImmutableSet.of("A", "B"), ImmutableSet.copyOf(cycle.substring(prefix.length()).split(", ")));
	}

	@Test
	public void refusesSecondRefSelfAttribute() {
		assertEquals("Entity \"Products\" must contain only one attribute with REF SELF type",
				modelError(withRef("Products").add(attribute("Self").setTypes(DataType.refSelf("")))));
	}

	@Test
	public void refusesIndexOrSeparatorOnUnknownAttribute() {
		String expected = "Entity \"Products\" does not contain attribute with name \"Code\"";
		assertEquals(expected, modelError(withRef("Products").add(index("ByCode").setAttributes("Code"))));
		assertEquals(expected, modelError(withRef("Products").add(separator(AREA, "Code"))));
	}

	@Test
	public void indexLooksOnlyAtOwnAndDirectParentAttributes() {
		// C's index cannot see Name on A through B: only C's own attributes and those of its
		// direct parent are searched.
		assertEquals("Entity \"C\" does not contain attribute with name \"Name\"", modelError(
				withRef("A").add(attribute("Name").setTypes(DataType.string(10))),
				withRef("B").setParent("A"),
				entity("C").setParent("B").add(index("ByName").setAttributes("Name"))));
	}

	@Test
	public void refusesExtZoneValuesWithoutLocalityId() {
		// Ext zone separator values need a locality id on the same entity.
		assertEquals("Entity \"Products\" in ext zone must have local schema id",
				modelError(withRef("Products").addExtZoneSeparatorValue(AREA, "42")));
	}

	@Test
	public void refusesParentWithoutRefSelf() {
		// Without REF SELF on the parent, the build fails with IllegalArgumentException rather
		// than ModelException.
		assertThrows(IllegalArgumentException.class,
				() -> model(entity("Products"), entity("Lines").setParent("Products")));
	}

	@Test
	public void refusesUnknownSeparatorId() {
		// The built model is iterable; its only entity is Products, which has no separators, so
		// any id is unknown.
		Entity products = model(withRef("Products")).iterator().next();
		NoSuchElementException e = assertThrows(NoSuchElementException.class, () -> products.getSeparator(AREA));
		assertEquals("Entity \"Products\" has not separator with id " + AREA, e.getMessage());
	}
}
