/*
 * Builds conditions over the test model and checks how each prints, which operand types each
 * accepts, and how equality treats operand order. Refused builds are expected to throw
 * IllegalArgumentException through the refused helper.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.TestModel;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableList;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.model.expressions.Expressions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

public class ConditionsTest {

	/**
	 * JUnit creates a new test instance for each test method, so each test gets its own model and
	 * the attribute expressions built from it.
	 */
	private final TestModel model = new TestModel();
	private final Expression name = model.product("Name");
	private final Expression ref = model.product("Ref");

	private static void refused(ThrowingRunnable build) {
		assertThrows(IllegalArgumentException.class, build);
	}

	@Test
	public void buildsCondition() {
		// Two conditions built the same way from separate calls must compare equal, which the
		// structural equals of each node provides.
		BooleanExpression condition = and(eq(stringValue("Tea"), stringValue("Tea")), not(isNull(model.product("Note"))));

		assertEquals("and(eq(stringValue(Tea), stringValue(Tea)), not(isNull(attribute(" + model.fromProducts
				+ ", Note))))", condition.toString());
		assertEquals(and(eq(stringValue("Tea"), stringValue("Tea")), not(isNull(model.product("Note")))), condition);
	}

	@Test
	public void comparisonsAllowTheirKinds() {
		// eq accepts booleans, and ordering comparisons accept strings, integers and references.
		// Ordering on booleans or binaries is refused, as is eq across kinds or with the two-type
		// Value.
		assertEquals("eq(boolValue(true), boolValue(false))", eq(boolValue(true), boolValue(false)).toString());
		assertEquals("gt(stringValue(b), stringValue(a))", gt(stringValue("b"), stringValue("a")).toString());
		assertEquals("lt(integerValue(1), integerValue(2))", lt(integerValue(1), integerValue(2)).toString());
		gt(ref, ref);

		refused(() -> gt(boolValue(true), boolValue(false)));
		refused(() -> lt(binaryValue(new byte[] { 1 }), binaryValue(new byte[] { 2 })));
		refused(() -> eq(name, integerValue(1)));
		refused(() -> eq(model.product("Value"), name));

		assertNotEquals(eq(integerValue(1), integerValue(2)), lt(integerValue(1), integerValue(2)));
		assertNotEquals(eq(integerValue(1), integerValue(2)).hashCode(), lt(integerValue(1), integerValue(2)).hashCode());
	}

	@Test
	public void typeAndReferenceTests() {
		assertEquals("isNull(" + name + ")", isNull(name).toString());

		// isRefTo prints the table names in the given order, yet nodes with the same names in
		// another order, or given as an entity, are equal.
		assertEquals("isRefTo(" + ref + ", Products, Lines)", isRefTo(ref, "Products", "Lines").toString());
		assertEquals(isRefTo(ref, "Products"), isRefTo(ref, model.products));
		assertEquals(isRefTo(ref, "Lines", "Products"), isRefTo(ref, ImmutableList.of("Products", "Lines")));
		// Refused: a string operand, an empty name list, and a null value of type REF ANY.
		refused(() -> isRefTo(name, "Products"));
		refused(() -> isRefTo(ref, new String[0]));
		refused(() -> isRefTo(nullValue(typeList(DataType.refAny())), "Products"));

		Expression value = model.product("Value");
		assertEquals("hasTypeKind(" + value + ", STRING)", hasTypeKind(value, DataTypeKind.STRING).toString());
		// hasTypeKind accepts the two-type Value but refuses Note, which has a single nullable
		// STRING type.
		refused(() -> hasTypeKind(model.product("Note"), DataTypeKind.STRING));
	}

	@Test
	public void inFoldsIntoOrEquals() {
		// toOrEquals nests the ors on the left, testing a, then b, then c, and a single value
		// folds to the bare eq.
		InExpression in = in(name, stringValue("a"), stringValue("b"), stringValue("c"));

		assertEquals("in(" + name + ", stringValue(a), stringValue(b), stringValue(c))", in.toString());
		assertEquals("or(or(eq(" + name + ", stringValue(a)), eq(" + name + ", stringValue(b))), eq(" + name
				+ ", stringValue(c)))", in.toOrEquals().toString());
		assertEquals(eq(name, stringValue("a")), in(name, stringValue("a")).toOrEquals());

		// Each value must be of the operand's kind and fit its length: the 15-character string
		// exceeds Name's STRING(10). An empty value list is refused too.
		refused(() -> in(name, integerValue(1)));
		refused(() -> in(name, stringValue("longer than ten")));
		refused(() -> in(name));
	}

	@Test
	public void logicalOperatorsKeepTheirKind() {
		BooleanExpression p = eq(integerValue(1), integerValue(1));
		BooleanExpression q = isNull(name);

		assertEquals("or(" + p + ", " + q + ")", or(p, q).toString());
		assertEquals(and(p, q), and(p, q));
		assertEquals(and(p, q).hashCode(), and(p, q).hashCode());
		assertNotEquals(and(p, q), or(p, q));
		assertNotEquals(and(p, q), and(q, p));
		assertEquals(not(p), not(p));
		assertNotEquals(not(p), not(q));
	}

	@Test
	public void isTrueAndIsFalseCompareWithBoolean() {
		Expression active = model.product("Active");

		// isTrue and isFalse are eq against a boolean constant, so they need a BOOLEAN operand.
		assertEquals(eq(active, boolValue(true)), isTrue(active));
		assertEquals("eq(" + active + ", boolValue(false))", isFalse(active).toString());
		refused(() -> isTrue(name));
	}
}
