/*
 * Checks how data types are built and printed, when one type can take values of another, and how
 * the covering type of two same-kind types is formed. It also checks how type lists sort, unite
 * and assign. The numeric cases fit a rule that compares integer digits (length minus precision)
 * and fraction digits (precision) separately.
 */
package com._1c.dmf.model.entities;

import org.junit.Test;

import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class DataTypeTest {

	@Test
	public void buildsAndPrintsTypes() {
		assertEquals("NUMERIC(10,2)", DataType.numeric(10, 2).toString());
		assertEquals("NUMERIC(10)", DataType.numeric(10).toString());
		assertEquals("NUMERIC(10) INT", DataType.numericInteger().toString());
		assertEquals("NUMERIC(10) INT IDENTITY", DataType.numericIdentity().toString());
		assertEquals("STRING(10)", DataType.string(10).toString());
		assertEquals("STRING VARYING", DataType.string().toString());
		assertEquals("STRING(10) VARYING", DataType.string(10, true).toString());
		assertEquals("BINARY(16)", DataType.binary(16).toString());
		assertEquals("REF(Products)", DataType.refOne("Products").toString());
		assertEquals("REF SELF", DataType.refSelf("Products").toString());
		assertEquals("REF ANY", DataType.refAny().toString());
		assertEquals("BOOLEAN", DataType.bool().toString());
		assertEquals("DATETIME", DataType.dateTime().toString());
	}

	@Test
	public void refusesNumericWithPrecisionOverLength() {
		// A precision of 5 cannot fit in a total length of 2, so the factory refuses it.
		assertThrows(IllegalArgumentException.class, () -> DataType.numeric(2, 5));
	}

	@Test
	public void assignsStringsByLength() {
		// A fixed string takes only strings no longer than itself and never a varying one, while
		// an unbounded varying string takes any string; a fixed binary likewise refuses the
		// unbounded binary.
		assertTrue(DataType.string(10).isAssignableFrom(DataType.string(5)));
		assertFalse(DataType.string(5).isAssignableFrom(DataType.string(10)));
		assertTrue(DataType.string().isAssignableFrom(DataType.string(100)));
		assertFalse(DataType.string(10).isAssignableFrom(DataType.string()));
		assertFalse(DataType.binary(4).isAssignableFrom(DataType.binary()));
		assertFalse(DataType.string(10).isAssignableFrom(DataType.numeric(5)));
	}

	@Test
	public void assignsNumericsByDigitsAndIntegerKind() {
		// NUMERIC(7,3) has 4 integer and 3 fraction digits, enough for the 3 and 2 of
		// NUMERIC(5,2). NUMERIC(4,3) fails on its 3 fraction digits and NUMERIC(7) on its 7
		// integer digits against 3. A plain NUMERIC(10) does not take the INT kind.
		assertTrue(DataType.numeric(7, 3).isAssignableFrom(DataType.numeric(5, 2)));
		assertFalse(DataType.numeric(5, 2).isAssignableFrom(DataType.numeric(4, 3)));
		assertFalse(DataType.numeric(5, 2).isAssignableFrom(DataType.numeric(7)));
		assertFalse(DataType.numeric(10).isAssignableFrom(DataType.numericInteger()));
		assertTrue(DataType.numericInteger().isAssignableFrom(DataType.numericInteger()));
	}

	@Test
	public void assignsReferencesByRefType() {
		// A named reference takes the same name or a REF SELF of that name, while REF SELF takes
		// only REF SELF; REF ANY takes a named reference but is not taken by one.
		assertTrue(DataType.refOne("A").isAssignableFrom(DataType.refOne("A")));
		assertFalse(DataType.refOne("A").isAssignableFrom(DataType.refOne("B")));
		assertTrue(DataType.refOne("A").isAssignableFrom(DataType.refSelf("A")));
		assertTrue(DataType.refSelf("A").isAssignableFrom(DataType.refSelf("A")));
		assertFalse(DataType.refSelf("A").isAssignableFrom(DataType.refOne("A")));
		assertFalse(DataType.refOne("A").isAssignableFrom(DataType.refAny()));
		assertTrue(DataType.refAny().isAssignableFrom(DataType.refOne("A")));
	}

	@Test
	public void buildsCoveringType() {
		// For NUMERIC(5,2) and NUMERIC(4,3), the covering type keeps the larger integer part, 3,
		// and the larger fraction, 3, giving NUMERIC(6,3) in either order. Differing references
		// widen to REF ANY, and different kinds are refused.
		assertEquals(DataType.numeric(6, 3), DataType.coveringType(DataType.numeric(5, 2), DataType.numeric(4, 3)));
		assertEquals(DataType.numeric(6, 3), DataType.coveringType(DataType.numeric(4, 3), DataType.numeric(5, 2)));
		assertEquals(DataType.numeric(10), DataType.coveringType(DataType.numericInteger(), DataType.numeric(3)));
		assertEquals(DataType.string(10), DataType.coveringType(DataType.string(5), DataType.string(10)));
		assertEquals(DataType.string(), DataType.coveringType(DataType.string(10), DataType.string()));
		assertEquals(DataType.string(), DataType.coveringType(DataType.string(), DataType.string(10)));
		assertEquals(DataType.refAny(), DataType.coveringType(DataType.refOne("A"), DataType.refOne("B")));
		assertEquals(DataType.refOne("A"), DataType.coveringType(DataType.refSelf("A"), DataType.refOne("A")));
		assertThrows(IllegalArgumentException.class,
				() -> DataType.coveringType(DataType.string(5), DataType.numeric(5)));
	}

	@Test
	public void buildsTypeLists() {
		// A list prints its types in a fixed order whatever the given order and drops the
		// parentheses for a single type; it refuses two types of the same kind and refuses an
		// empty list.
		DataTypeList list = typeList(DataType.string(10), DataType.bool());
		assertEquals("(BOOLEAN, STRING(10))", list.toString());
		assertEquals("STRING(10)", typeList(DataType.string(10)).toString());
		assertTrue(list.hasOnlyTypes(DataTypeKind.STRING, DataTypeKind.BOOLEAN));
		assertFalse(list.hasOnlyTypes(DataTypeKind.STRING));
		assertEquals(DataType.bool(), typeList(DataType.bool()).getSingleType());
		assertThrows(IllegalStateException.class, list::getSingleType);
		assertThrows(IllegalArgumentException.class, () -> typeList(DataType.string(10), DataType.string(5)));
		assertThrows(IllegalArgumentException.class, DataTypeList::typeList);
	}

	@Test
	public void unitesTypeListsAndAssignsThem() {
		// Union merges same-kind types through the covering rule, so NUMERIC(5,2) and NUMERIC(4,3)
		// become NUMERIC(6,3), and keeps the other kinds. A list is assignable when each of its
		// types fits the union's type of that kind, so NUMERIC(7,2), with 5 integer digits, fails.
		DataTypeList union = DataTypeList.union(
				typeList(DataType.numeric(5, 2), DataType.bool()),
				typeList(DataType.numeric(4, 3), DataType.string(10)));
		assertEquals(typeList(DataType.numeric(6, 3), DataType.bool(), DataType.string(10)), union);

		assertTrue(union.isAssignableFrom(typeList(DataType.numeric(5, 2), DataType.string(3))));
		assertFalse(union.isAssignableFrom(typeList(DataType.numeric(7, 2))));
		assertFalse(union.isAssignableFrom(typeList(DataType.dateTime())));

		assertEquals(typeList(DataType.string()),
				DataTypeList.union(typeList(DataType.string(10)), typeList(DataType.string())));
		assertEquals(typeList(DataType.string()),
				DataTypeList.union(typeList(DataType.string()), typeList(DataType.string(10))));
	}
}
