/*
 * Builds one fresh entities model per instance. Products carries a single-type attribute of each
 * kind, plus a nullable one and a two-type one, and Lines is nested under it with a reference back
 * to Products. The instance keeps both entities and a row source over each. The helpers pair a row
 * source with a named attribute to give the expressions that the tests compare and type-check.
 */
package com._1c.dmf.model;

import com._1c.dmf.model.entities.CompatibilityMode;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.EntitiesModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.model.rowsources.RowSources;

import static com._1c.dmf.model.entities.Attribute.AttributeBuilder.attribute;
import static com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder.entitiesModel;
import static com._1c.dmf.model.entities.Entity.EntityBuilder.entity;

/**
 * A small model for the tests: Products, with attributes of each kind, and its nested Lines.
 */
public final class TestModel {

	public final Entity products;
	public final Entity lines;
	public final EntityReference fromProducts;
	public final EntityReference fromLines;

	public TestModel() {
		// Note is the only nullable Products attribute and Value the only one with two types; the
		// expression tests rely on these to reach their nullable and multi-type refusals.
		EntitiesModel model = entitiesModel()
				.setCompatibilityMode(CompatibilityMode.VERSION_8_3_19)
				.add(entity("Products")
						.add(attribute("Ref").setTypes(DataType.refSelf("")))
						.add(attribute("Name").setTypes(DataType.string(10)))
						.add(attribute("Price").setTypes(DataType.numeric(10, 2)))
						.add(attribute("Qty").setTypes(DataType.numericInteger()))
						.add(attribute("Active").setTypes(DataType.bool()))
						.add(attribute("Created").setTypes(DataType.dateTime()))
						.add(attribute("Note").setTypes(DataType.string(20)).setNullable(true))
						.add(attribute("Value").setTypes(DataType.numeric(10, 2), DataType.string(10))))
				.add(entity("Lines").setParent("Products")
						.add(attribute("Product").setTypes(DataType.refOne("Products")))
						.add(attribute("Amount").setTypes(DataType.numeric(10, 2)).setNullable(true)))
				.build();
		// Each name is defined once in this model, so the first element of each set is that
		// entity.
		products = model.getEntitiesByName("Products").iterator().next();
		lines = model.getEntitiesByName("Lines").iterator().next();
		fromProducts = RowSources.fromEntity(products);
		fromLines = RowSources.fromEntity(lines);
	}

	/** An attribute of Products read from {@link #fromProducts}. */
	public Expression product(String attributeName) {
		return Expressions.attribute(fromProducts, products.getAttributeByName(attributeName));
	}

	/** An attribute of Lines read from {@link #fromLines}. */
	public Expression line(String attributeName) {
		return Expressions.attribute(fromLines, lines.getAttributeByName(attributeName));
	}
}
