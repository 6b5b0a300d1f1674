/*
 * Builds an entities model in which Lines is nested under Products, then builds a query over
 * Lines. The query reads the product's Name through the parent row source, keeps rows whose name
 * is Tea and whose quantity is above zero, and counts them per name. It prints the query and the
 * type list of each column. Last, it passes a value that matches no compatibility mode to show the
 * ModelException that follows.
 */
import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.entities.CompatibilityMode;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.EntitiesModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.query.Query;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.model.rowsources.RowSources;

import static com._1c.dmf.model.entities.Attribute.AttributeBuilder.attribute;
import static com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder.entitiesModel;
import static com._1c.dmf.model.entities.Entity.EntityBuilder.entity;
import static com._1c.dmf.model.entities.Index.IndexBuilder.index;
import static com._1c.dmf.model.expressions.Expressions.and;
import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.count;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.gt;
import static com._1c.dmf.model.expressions.Expressions.numericValue;
import static com._1c.dmf.model.expressions.Expressions.stringValue;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.columns;
import static com._1c.dmf.model.query.Queries.groupBy;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.query.Queries.where;

/**
 * Builds a model of products and their lines, selects the line count per product name, and shows
 * a refused compatibility mode.
 */
public class Example {

	public static void main(String[] args) {
		// Lines declares no Ref attribute of its own; its index can still name Ref because an
		// index may use attributes of the direct parent, here the REF SELF attribute of Products.
		EntitiesModel model = entitiesModel()
				.setCompatibilityMode(CompatibilityMode.VERSION_8_3_19)
				.add(entity("Products")
						.add(attribute("Ref").setTypes(DataType.refSelf("Products")))
						.add(attribute("Name").setTypes(DataType.string(50))))
				.add(entity("Lines").setParent("Products")
						.add(attribute("Quantity").setTypes(DataType.numeric(10, 2)))
						.add(index("ByProduct").setAttributes("Ref", "Quantity")))
				.build();

		// Each name here is defined once, so the first element of the returned set is that entity;
		// an empty set would make next() throw NoSuchElementException.
		Entity products = model.getEntitiesByName("Products").iterator().next();
		Entity lines = model.getEntitiesByName("Lines").iterator().next();
		EntityReference fromLines = RowSources.fromEntity(lines);
		// The parent row source ties each Lines row to its Products row, so Name below is read
		// from the owning product rather than from Lines.
		EntityReference product = RowSources.parent(fromLines);
		Expression name = attribute(product, products.getAttributeByName("Name"));

		Query query = select(
				columns(column("Name", name), column("Lines", count())),
				fromLines,
				where(and(
						eq(name, stringValue("Tea")),
						gt(attribute(fromLines, lines.getAttributeByName("Quantity")), numericValue(0)))),
				groupBy(name));

		System.out.println("Query: " + query);
		for (Query.QueryColumn queryColumn : query.getColumns()) {
			System.out.println("Column " + queryColumn.getName() + ": " + queryColumn.getExpression().getTypes());
		}

		try {
			CompatibilityMode.fromValue(7);
		} catch (ModelException e) {
			System.out.println("Refused: " + e.getMessage());
		}
	}
}
