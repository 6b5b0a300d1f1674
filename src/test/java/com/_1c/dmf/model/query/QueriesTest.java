/*
 * Checks the static builders of Queries. Queries built from the same parts must print alike, be
 * equal and share a hash code. The shorter select overloads must equal the full form with the
 * left-out parts empty or null. An empty column list must be refused. Each test builds its queries
 * on the Products entity of a fresh TestModel.
 */
package com._1c.dmf.model.query;

import com._1c.dmf.model.TestModel;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.EntityReference;
import com.google.common.collect.ImmutableList;
import org.junit.Test;

import java.util.List;

import static com._1c.dmf.model.expressions.Expressions.count;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.gt;
import static com._1c.dmf.model.expressions.Expressions.integerValue;
import static com._1c.dmf.model.expressions.Expressions.stringValue;
import static com._1c.dmf.model.query.Queries.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

public class QueriesTest {

	/**
	 * JUnit 4 creates a new instance for each test method, so each test gets its own model and its
	 * own expressions.
	 */
	private final TestModel model = new TestModel();
	private final EntityReference products = model.fromProducts;
	private final Expression name = model.product("Name");

	@Test
	public void queriesBuiltAlikeAreEqual() {
		Query query = select(columns(column("n", count())), products);

		assertEquals("select(column(n, count()), from(" + products + "))", query.toString());
		// Two queries built separately from the same parts must be equal and hash alike, while
		// changing only the column name or only the source breaks equality.
		assertEquals(select(columns(column("n", count())), products), query);
		assertEquals(select(columns(column("n", count())), products).hashCode(), query.hashCode());
		assertNotEquals(select(columns(column("m", count())), products), query);
		assertNotEquals(select(columns(column("n", count())), model.fromLines), query);
	}

	@Test
	public void selectsWithWhereGroupByAndHaving() {
		List<Query.QueryColumn> columns = columns(column("Name", name), column("n", count()));
		BooleanExpression where = where(eq(name, stringValue("Tea")));
		BooleanExpression having = having(gt(count(), integerValue(1)));

		// Here the source is wrapped in from(...), while the comparison below passes the bare
		// reference and a list instead of varargs for groupBy; the test expects both forms to
		// build equal queries.
		Query query = select(columns, from(products), where, groupBy(name), having);

		assertEquals("select(column(Name, " + name + "), column(n, count()), from(" + products + "), where(" + where
				+ "), groupBy(" + name + "), having(" + having + "))", query.toString());
		assertEquals(query, select(columns, products, where, groupBy(ImmutableList.of(name)), having));
	}

	@Test
	public void shorterFormsLeaveOutTheirParts() {
		List<Query.QueryColumn> columns = columns(column("Name", name));
		BooleanExpression where = eq(name, stringValue("Tea"));
		BooleanExpression having = gt(count(), integerValue(1));

		// Each shorter overload must equal the full form with an empty group-by list and a null
		// where or having, and the printed form drops the clauses that are missing.
		assertEquals(select(columns, products, where, ImmutableList.of(), null), select(columns, products, where));
		assertEquals(select(columns, products, null, groupBy(name), null), select(columns, products, groupBy(name)));
		assertEquals(select(columns, products, null, groupBy(name), having),
				select(columns, products, groupBy(name), having));
		assertEquals(select(columns, products, where, groupBy(name), null),
				select(columns, products, where, groupBy(name)));
		assertEquals("select(column(Name, " + name + "), from(" + products + "), where(" + where + "))",
				select(columns, products, where).toString());
	}

	@Test
	public void refusesEmptyColumnList() {
		// A select with no columns at all is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> select(columns(), products));
	}
}
