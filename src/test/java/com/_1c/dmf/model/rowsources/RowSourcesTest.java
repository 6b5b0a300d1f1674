/*
 * Exercises the RowSources builders. These cover entity references and their attribute
 * expressions, references through a reference attribute or to the parent entity, joins and a
 * multi-source from, and fixed data whose column types are merged across rows. They also cover
 * query row sources, scalar subqueries, named row sources and separator disabling. Each test
 * checks the printed form and equality where relevant, and passes invalid arguments to refused,
 * which expects an IllegalArgumentException.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.TestModel;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.ConstExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.ScalarExpression;
import com._1c.dmf.model.query.Query;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.math.BigDecimal;
import java.util.UUID;

import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.model.expressions.Expressions.*;
import static com._1c.dmf.model.expressions.Expressions.column;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.columns;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.rowsources.RowSources.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RowSourcesTest {

	private final TestModel model = new TestModel();

	private static void refused(ThrowingRunnable build) {
		assertThrows(IllegalArgumentException.class, build);
	}

	/**
	 * Two rows of two columns: n holds integer 1 and numeric 12.5, while s holds "ab" and a null
	 * typed as a string of length 5, so only column s contains a null.
	 */
	private static FixedData fixed() {
		return fixedData(ImmutableList.of("n", "s"), ImmutableList.of(
				new ConstExpression[] { integerValue(1), stringValue("ab") },
				new ConstExpression[] { numericValue(new BigDecimal("12.5")), nullValue(typeList(DataType.string(5))) }));
	}

	@Test
	public void readsAttributesOfAnEntity() {
		EntityReference products = fromEntity(model.products);
		Query query = select(products.attributesToQuery(), products);

		// attributesToQuery yields one column per attribute, and index 1 is expected to be Name,
		// so this test depends on the attribute order of the model's Products entity.
		assertEquals(model.products.getAttributes().size(), query.getColumns().size());
		Query.QueryColumn name = query.getColumns().get(1);
		assertEquals("Name", name.getName());
		assertEquals(attribute(products, model.products.getAttributeByName("Name")), name.getExpression());
		assertEquals("fromEntity(Products)" + products.instanceStringId(), products.toString());
		// An attribute of Lines cannot be read through a reference to Products.
		refused(() -> attribute(products, model.lines.getAttributeByName("Amount")));
	}

	@Test
	public void referencesAnotherEntityOrTheParent() {
		EntityReferenceByPoint product = reference(model.line("Product"), model.products);
		assertSame(model.products, product.getEntity());
		assertEquals("reference(" + model.line("Product") + ", Products)" + product.instanceStringId(), product.toString());
		assertEquals(reference(model.line("Product"), model.products), product);
		// An expression of a reference type naming Lines may point to Lines, while a mismatched
		// target entity or a non-reference expression such as Name is refused.
		reference(refTypeValue("Lines"), model.lines);
		refused(() -> reference(model.line("Product"), model.lines));
		refused(() -> reference(model.product("Name"), model.products));

		// The parent of Lines is Products, reached through one reference expression of type
		// refOne("Products"), and asking for the parent of Products is refused.
		EntityReferenceByPoint parent = parent(model.fromLines);
		assertSame(model.products, parent.getEntity());
		assertEquals(typeList(DataType.refOne("Products")), parent.getReferenceExpression().getTypes());
		refused(() -> parent(model.fromProducts));
	}

	@Test
	public void joinsAndListsRowSources() {
		EntityReferenceByPoint product = reference(model.line("Product"), model.products);
		BooleanExpression condition = on(isNull(model.line("Amount")));

		assertEquals("join(INNER, " + model.fromLines + ", " + product + ", on(" + condition + "))",
				innerJoin(model.fromLines, product, condition).toString());
		// leftJoin must equal join with the LEFT type, and two joins that differ only in their
		// type are not equal.
		assertEquals(join(JoinRowSource.JoinType.LEFT, model.fromLines, product, condition),
				leftJoin(model.fromLines, product, condition));
		assertFalse(innerJoin(model.fromLines, product, condition).equals(leftJoin(model.fromLines, product, condition)));
		assertEquals("from(" + model.fromLines + ", " + model.fromProducts + ")",
				from(model.fromLines, model.fromProducts).toString());
		// A from with no sources at all is refused.
		refused(RowSources::from);
	}

	@Test
	public void fixedDataTypesAreUnionOverRows() {
		FixedData data = fixed();

		// The integer and decimal values of n are expected to merge into one numeric(11, 1) type;
		// n is not nullable because neither row holds a null there, while s is nullable because of
		// the second row's typed null.
		assertEquals(typeList(DataType.numeric(11, 1)), data.getColumnTypes("n"));
		assertEquals(typeList(DataType.string(5)), data.getColumnTypes("s"));
		assertFalse(data.isNullable("n"));
		assertTrue(data.isNullable("s"));
		assertEquals(typeList(DataType.string(5)), column(data, "s").getTypes());
		assertEquals(column(data, "n"), data.columnsToQuery().get(0).getExpression());
		refused(() -> column(data, "x"));
		// A row with fewer values than there are column names is refused.
		refused(() -> fixedData(ImmutableList.of("n", "s"),
				ImmutableList.of(new ConstExpression[] { integerValue(1) })));
	}

	@Test
	public void readsColumnsOfAQuery() {
		Expression name = model.product("Name");
		QueryRowSource query = fromQuery(select(columns(
				column("n", count()),
				column("name", name)), model.fromProducts));

		assertEquals(ImmutableList.of("n", "name"), query.getColumns());
		// The name column is expected to type as string(10), and its printed form names the query
		// by its instance id.
		assertEquals(typeList(DataType.string(10)), column(query, "name").getTypes());
		assertEquals("column(Query" + query.instanceStringId() + ", name)", column(query, "name").toString());
		assertEquals(column(query, "name"), query.columnsToQuery().get(1).getExpression());
		refused(() -> column(query, "x"));
		// scalar needs a query with a single column, so this two-column query is refused, whereas
		// a lone count column below gives a nullable integer.
		refused(() -> scalar(query));

		ScalarExpression scalar = scalar(fromQuery(select(columns(
				column("n", count())), model.fromProducts)));
		assertEquals(typeList(DataType.numericInteger()), scalar.getTypes());
		assertTrue(scalar.isNullable());
	}

	@Test
	public void namedRowSourceReferenceKeepsColumns() {
		FixedData data = fixed();
		NamedRowSourceDefinition named = namedRowSource("Totals", data);
		NamedRowSourceReference reference = namedRowSourceReference(named);

		assertEquals("Totals", reference.getName());
		// The reference must report the same columns as the definition, and the loop checks types
		// and nullability column by column.
		assertEquals(named.getColumns(), reference.getColumns());
		for (String column : named.getColumns()) {
			assertEquals(named.getColumnTypes(column), reference.getColumnTypes(column));
			assertEquals(named.isNullable(column), reference.isNullable(column));
		}
		assertEquals("namedRowSourceReference(Totals)" + reference.instanceStringId(), reference.toString());
		assertEquals("namedRowSource(Totals, " + data + ")" + named.instanceStringId(), named.toString());
		// Asking the reference for an unknown column name is refused.
		refused(() -> reference.getColumnTypes("x"));
	}

	@Test
	public void disablesSeparators() {
		UUID id = UUID.fromString("00000000-0000-0000-0000-00000000000a");
		// The same id passed twice collapses to one entry in the disabled set, so the result
		// equals one built from a set, while an empty set is refused.
		DisableSeparators disabled = disableSeparators(model.fromProducts, ImmutableList.of(id, id));

		assertEquals(ImmutableSet.of(id), disabled.getDisabledSeparatorIds());
		assertEquals("disableSeparators(" + model.fromProducts + ", " + id + ")", disabled.toString());
		assertEquals(disableSeparators(model.fromProducts, ImmutableSet.of(id)), disabled);
		refused(() -> disableSeparators(model.fromProducts, ImmutableSet.of()));
	}
}
