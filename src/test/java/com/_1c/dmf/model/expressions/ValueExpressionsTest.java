/*
 * Checks the type list, nullability and printed form that each value expression reports, and the
 * messages for operands of the wrong type, kind or nullability. Constants, arithmetic, string
 * functions, conversions, date parts, casts, conditionals and counters are covered in turn, mostly
 * over the shared test model and a fixed date.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.TestModel;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.UUID;

import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.model.expressions.Expressions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ValueExpressionsTest {

	private final TestModel model = new TestModel();
	private final Expression name = model.product("Name");
	private final Expression note = model.product("Note");
	/**
	 * A fixed date in May, used by the date and conversion tests so the printed forms stay stable.
	 */
	private final DateTimeConstExpression may7 = dateTimeValue(LocalDateTime.of(2020, 5, 7, 13, 45));

	/**
	 * Compares the type list through its printed form, so one string covers both the types and
	 * their order.
	 */
	private static void assertExpression(String types, boolean nullable, String printed, Expression expression) {
		assertEquals(types, expression.getTypes().toString());
		assertEquals(nullable, expression.isNullable());
		assertEquals(printed, expression.toString());
	}

	/**
	 * Returns the message so tests can pin the exact wording of a refusal.
	 */
	private static String refused(ThrowingRunnable build) {
		return assertThrows(IllegalArgumentException.class, build).getMessage();
	}

	@Test
	public void buildsTypedValueExpression() {
		// Price is NUMERIC(10,2) and 1.5 is NUMERIC(2,1); the sum keeps 8 integer and 2 fraction
		// digits, so it stays NUMERIC(10,2).
		Expression total = plus(model.product("Price"), numericValue(new BigDecimal("1.5")));

		assertEquals(typeList(DataType.numeric(10, 2)), total.getTypes());
		assertFalse(total.isNullable());
		assertEquals("plus(attribute(" + model.fromProducts + ", Price), numericValue(1.5))", total.toString());
		assertEquals(plus(model.product("Price"), numericValue(new BigDecimal("1.5"))), total);
	}

	@Test
	public void constantsReportTypesNullabilityAndForm() {
		assertExpression("BOOLEAN", false, "boolValue(true)", boolValue(true));
		// A numeric constant takes its length and precision from the BigDecimal as written: 12.50
		// has 4 digits with 2 after the point, and 0.05 has 2 digits, both after the point, giving
		// NUMERIC(2,2).
		assertExpression("NUMERIC(4,2)", false, "numericValue(12.50)", numericValue(new BigDecimal("12.50")));
		assertExpression("NUMERIC(0)", false, "numericValue(0)", numericValue(0));
		assertExpression("NUMERIC(2,2)", false, "numericValue(0.05)", numericValue(new BigDecimal("0.05")));
		assertExpression("NUMERIC(10) INT", false, "integerValue(5)", integerValue(5));
		assertExpression("STRING(3)", false, "stringValue(abc)", stringValue("abc"));
		assertExpression("STRING VARYING", false, "stringValue()", stringValue(""));
		assertExpression("BINARY(2)", false, "binaryValue(CAFE)", binaryValue(new byte[] { (byte) 0xCA, (byte) 0xFE }));
		assertExpression("DATETIME", false, "dateTimeValue(2020-05-07T13:45)", may7);
		assertExpression("REF(Products)", false, "refValue(Products, 00000000-0000-0000-0000-000000000000)",
				nullRef("Products"));
		// Among these constants, only the null value reports itself nullable.
		assertExpression("STRING(10)", true, "nullValue(STRING(10))", nullValue(typeList(DataType.string(10))));
		assertExpression("UNDEFINED", false, "undefinedValue()", undefinedValue());
		assertExpression("REF ANY", false, "refTypeValue(Products)", refTypeValue("Products"));
		assertExpression("UNDEFINED", false, "dataTypeKindValue(STRING)", dataTypeKindValue(DataTypeKind.STRING));
	}

	@Test
	public void constantsAreEqualByValue() {
		// Constants compare by content, so separate arrays or strings with the same content give
		// equal expressions, and both refValue forms build the same constant.
		assertEquals(binaryValue(new byte[] { 1, 2 }), binaryValue(new byte[] { 1, 2 }));
		assertEquals(binaryValue(new byte[] { 1, 2 }).hashCode(), binaryValue(new byte[] { 1, 2 }).hashCode());
		assertNotEquals(binaryValue(new byte[] { 1, 2 }), binaryValue(new byte[] { 2, 1 }));
		assertEquals(stringValue("abc"), stringValue("abc"));
		assertNotEquals(stringValue("abc"), stringValue("abd"));
		UUID id = UUID.randomUUID();
		assertEquals(refValue("Products", id), refValue(new RefConstExpression.RefValue("Products", id)));
		assertNotEquals(refValue("Products", id), refValue("Lines", id));
	}

	@Test
	public void refusesDateAfterYear3999() {
		// The first instant of year 4000 is past the allowed range and refused.
		refused(() -> dateTimeValue(LocalDateTime.of(4000, 1, 1, 0, 0)));
	}

	@Test
	public void arithmeticTakesUnionOfOperandTypes() {
		// 12.5 is NUMERIC(3,1) and 1.25 NUMERIC(3,2); the union keeps 2 integer and 2 fraction
		// digits, giving NUMERIC(4,2). Modulo of two integers stays INT.
		assertExpression("NUMERIC(4,2)", false, "plus(numericValue(12.5), numericValue(1.25))",
				plus(numericValue(new BigDecimal("12.5")), numericValue(new BigDecimal("1.25"))));
		assertEquals("subtract(integerValue(7), integerValue(3))", subtract(integerValue(7), integerValue(3)).toString());
		assertEquals("multiply(integerValue(7), integerValue(3))", multiply(integerValue(7), integerValue(3)).toString());
		assertExpression("NUMERIC(10) INT", false, "modulo(integerValue(7), integerValue(3))",
				modulo(integerValue(7), integerValue(3)));
		assertNotEquals(plus(integerValue(7), integerValue(3)), subtract(integerValue(7), integerValue(3)));
	}

	@Test
	public void arithmeticRefusesIllTypedOperands() {
		// Each refusal names its rule: modulo needs an INT dividend, and operands must not be
		// nullable, must share a kind, must be numeric and must each have a single type.
		assertEquals("dividend must be integer numeric type", refused(() -> modulo(numericValue(7), integerValue(3))));
		assertEquals("left must not be nullable", refused(() -> plus(model.line("Amount"), numericValue(1))));
		assertEquals("left and right must have types with same kind", refused(() -> plus(integerValue(1), name)));
		assertEquals("left has invalid type STRING(10)", refused(() -> multiply(name, name)));
		assertEquals("left must be a single type", refused(() -> plus(model.product("Value"), numericValue(1))));
	}

	@Test
	public void stringFunctionsReportTheirTypes() {
		// substring keeps the operand's STRING(3), padStart takes its length from the target 12,
		// and adjustString sets both the length and the varying flag.
		assertExpression("STRING(10)", false, "concat(stringValue(abc), stringValue(0123456789))",
				concat(stringValue("abc"), stringValue("0123456789")));
		assertExpression("STRING(3)", false, "substring(1, 2, stringValue(abc))", substring(1, 2, stringValue("abc")));
		assertExpression("STRING(12)", false, "padStart(stringValue(abc), 12, 0)", padStart(stringValue("abc"), 12, '0'));
		assertExpression("STRING(5) VARYING", false, "adjustString(5, true, stringValue(abc))",
				adjustString(5, true, stringValue("abc")));

		// Non-string operands are refused; substring and adjustString refuse a nullable operand,
		// while padStart accepts one and stays nullable.
		refused(() -> concat(stringValue("abc"), integerValue(1)));
		assertEquals("expression must not be nullable", refused(() -> substring(1, 2, note)));
		assertEquals("stringExpression must not be nullable", refused(() -> adjustString(5, true, note)));
		refused(() -> padStart(integerValue(1), 12, '0'));
		assertTrue(padStart(note, 12, '0').isNullable());
	}

	@Test
	public void conversionsReportTheirTypes() {
		// Among these conversions, only the tryParse ones report nullable results; numericToString
		// and numericToStringWithIgnoreFormatOptions print and compare as different nodes.
		assertExpression("NUMERIC(1)", false, "boolToNumeric(boolValue(true))", boolToNumeric(boolValue(true)));
		assertExpression("STRING VARYING", false, "boolToString(boolValue(true))", boolToString(boolValue(true)));
		assertExpression("BOOLEAN", false, "numericToBool(integerValue(1))", numericToBool(integerValue(1)));
		assertExpression("STRING VARYING", false, "numericToString(integerValue(1))", numericToString(integerValue(1)));
		assertEquals("numericToStringWithIgnoreFormatOptions(integerValue(1))",
				numericToStringWithIgnoreFormatOptions(integerValue(1)).toString());
		assertNotEquals(numericToString(integerValue(1)), numericToStringWithIgnoreFormatOptions(integerValue(1)));
		assertExpression("NUMERIC(4,1)", true, "tryParseNumeric(stringValue(12.5), 1)",
				tryParseNumeric(stringValue("12.5"), 1));
		assertExpression("BOOLEAN", true, "tryParseBool(stringValue(true))", tryParseBool(stringValue("true")));
		assertExpression("DATETIME", true, "tryParseDateTime(stringValue(x))", tryParseDateTime(stringValue("x")));
		assertNotEquals(tryParseBool(stringValue("x")), tryParseDateTime(stringValue("x")));
		assertExpression("STRING VARYING", false, "dateTimeToString(" + may7 + ")", dateTimeToString(may7));
		assertExpression("NUMERIC(5,2)", false, "adjustNumeric(5, 2, true, numericValue(12.5))",
				adjustNumeric(5, 2, true, numericValue(new BigDecimal("12.5"))));
		assertExpression("BINARY(16)", false, "refIdToBinary(" + nullRef("Products") + ")",
				refIdToBinary(nullRef("Products")));
	}

	@Test
	public void conversionsRefuseIllTypedOperands() {
		// The message lists the operand's type list and the kinds the conversion accepts;
		// adjustNumeric accepts only the DEFAULT numeric kind, so an INT operand is refused.
		assertEquals("operand (type list: STRING(8)) has invalid types (valid types: [BOOLEAN])",
				refused(() -> boolToNumeric(stringValue("abcdefgh"))));
		assertEquals("operand must not be nullable", refused(() -> tryParseBool(note)));
		assertEquals("numericExpression must be DEFAULT type of NUMERIC",
				refused(() -> adjustNumeric(5, 2, true, integerValue(1))));
		refused(() -> numericToString(name));
		refused(() -> tryParseNumeric(name, -1));
	}

	@Test
	public void datePartsAndBeginOfPeriod() {
		assertExpression("NUMERIC(10) INT", false, "year(" + may7 + ")", year(may7));
		assertEquals("monthofyear(" + may7 + ")", month(may7).toString());
		// beginOfQuarter is built from date parts: for May, month 5 minus ((5 - 1) mod 3) gives 5
		// - 1 = 4, so the quarter begins on the first of April at midnight.
		Expression quarter = beginOfQuarter(may7);
		assertExpression("DATETIME", false, "dateTime(year(" + may7 + "), subtract(monthofyear(" + may7
						+ "), modulo(subtract(monthofyear(" + may7 + "), integerValue(1)), integerValue(3))), "
						+ "integerValue(1), integerValue(0), integerValue(0), integerValue(0), integerValue(0))",
				quarter);
		// time keeps the clock parts on the year, month and day that one() gives, and beginOfDay
		// keeps only the year, month and day.
		assertEquals(dateTime(one(), one(), one(), hour(may7), minute(may7), second(may7), millisecond(may7)),
				time(may7));
		assertEquals(dateTime(year(may7), month(may7), day(may7)), beginOfDay(may7));

		// A nullable date passes through date() as nullable, while year refuses it.
		Expression nullableDate = nullValue(typeList(DataType.dateTime()));
		assertTrue(date(nullableDate).isNullable());
		assertEquals("dateExpression must not be nullable", refused(() -> year(nullableDate)));
		// Every date part must be numeric, so the string Name is refused.
		refused(() -> dateTime(integerValue(2020), name, one()));
	}

	@Test
	public void castsKeepExpressionWhenTypesMatch() {
		// cast and extendToTypes return the same instance when the types already match and build a
		// new node only when they differ. Extending may only widen, so STRING(5) is refused for
		// STRING(10).
		assertSame(name, cast(name, typeList(DataType.string(10))));
		assertExpression("NUMERIC(3)", false, "cast(stringValue(abc), NUMERIC(3))",
				cast(stringValue("abc"), typeList(DataType.numeric(3))));

		assertSame(name, extendToTypes(name, typeList(DataType.string(10))));
		DataTypeList wider = typeList(DataType.string(20), DataType.bool());
		assertEquals(wider, extendToTypes(name, wider).getTypes());
		refused(() -> extendToTypes(name, typeList(DataType.string(5))));

		Expression value = model.product("Value");
		// reduceToType returns Name itself, since it already has only STRING, but narrows the
		// two-type Value to its STRING(10) member; reducing to a kind that Value lacks is refused.
		assertSame(name, reduceToType(name, DataTypeKind.STRING));
		Expression reduced = reduceToType(value, DataTypeKind.STRING);
		assertEquals("reduceToType(" + value + ", of(STRING))", reduced.toString());
		assertEquals(typeList(DataType.string(10)), reduced.getTypes());
		refused(() -> reduceToTypes(value, ImmutableSet.of(DataTypeKind.BOOLEAN)));

		Expression ref = model.product("Ref");
		// refSelfToRefOne widens REF SELF to the named reference of the same table; nullRef is
		// already a named reference and is refused.
		assertEquals(extendToTypes(ref, typeList(DataType.refOne("Products"))), refSelfToRefOne(ref));
		assertEquals("refSelfExpression must have SELF REF type", refused(() -> refSelfToRefOne(nullRef("Products"))));
	}

	@Test
	public void conditionalAndCoalesceNeedSameTypes() {
		BooleanExpression positive = gt(integerValue(2), integerValue(1));
		Expression nullableString = nullValue(typeList(DataType.string(3)));

		// An if_ is nullable when either branch is, and both branches must have equal types, so
		// STRING(3) against STRING(2) is refused. toBool is an if_ with true and false branches.
		assertExpression("STRING(3)", true,
				"if_(gt(integerValue(2), integerValue(1)), then(stringValue(abc)), else_(nullValue(STRING(3))))",
				if_(positive, then(stringValue("abc")), else_(nullableString)));
		assertFalse(if_(positive, stringValue("abc"), stringValue("xyz")).isNullable());
		refused(() -> if_(positive, stringValue("abc"), stringValue("ab")));
		assertExpression("BOOLEAN", false,
				"if_(gt(integerValue(2), integerValue(1)), then(boolValue(true)), else_(boolValue(false)))",
				toBool(positive));

		// coalesce takes a nullable first operand and a non-nullable fallback of the same type,
		// and its result is not nullable.
		assertExpression("STRING(3)", false, "coalesce(nullValue(STRING(3)), stringValue(abc))",
				coalesce(nullableString, stringValue("abc")));
		assertEquals("ifNullExpression must not be nullable", refused(() -> coalesce(stringValue("abc"), nullableString)));
		refused(() -> coalesce(nullableString, stringValue("ab")));
	}

	@Test
	public void functionAndHashReportTheirTypes() {
		// The function reports its declared type and nullability as given; REF result types and
		// multi-type arguments are refused.
		FunctionExpression function = function(DataType.numeric(10), true, args -> args[0], model.product("Price"));
		assertEquals(typeList(DataType.numeric(10)), function.getTypes());
		assertTrue(function.isNullable());
		assertTrue(function.toString(), function.toString().startsWith("function(NUMERIC(10), nullable(), "));
		assertEquals("FunctionExpression does not support REF type",
				refused(() -> function(DataType.refAny(), false, args -> null)));
		assertEquals("All arguments must be a single type",
				refused(() -> function(DataType.bool(), false, args -> null, model.product("Value"))));

		// The dimensions hash of one string dimension is typed NUMERIC(10).
		assertExpression("NUMERIC(10)", false, "dimensionHash(dimInfo(stringValue(abc), true))",
				dimensionsHash(ImmutableList.of(dimHashInfo(stringValue("abc"), true))));
	}

	@Test
	public void countRowVersionUuidAndRefId() {
		// count() nodes compare equal, and createRefId gives a REF SELF type that carries the
		// table name.
		assertExpression("NUMERIC(10) INT", false, "count()", count());
		assertEquals(count(), count());
		assertExpression("ROWVERSION", false, "rowVersion()", rowVersion());
		assertExpression("BINARY(16)", false, "createUUID()", createUUID());
		assertExpression("REF SELF", false, "createRefId(Products)", createRefId("Products"));
		assertEquals("Products", createRefId("Products").getTypes().getSingleType().getRefTableName());
	}
}
