/*
 * Checks the lookup of a compatibility mode by its numeric value and the message for an unknown
 * value. It also checks the ordering rule of checkCompatibility, including NOT_USED_OLD, which may
 * call the check but may not be passed to it.
 */
package com._1c.dmf.model.entities;

import com._1c.dmf.model.ModelException;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class CompatibilityModeTest {

	@Test
	public void findsModeByValue() {
		assertEquals(CompatibilityMode.VERSION_8_2_16, CompatibilityMode.fromValue(80216));
		assertEquals(CompatibilityMode.VERSION_8_3_1, CompatibilityMode.fromValue(80301));
	}

	@Test
	public void refusesUnknownValue() {
		ModelException e = assertThrows(ModelException.class, () -> CompatibilityMode.fromValue(80214));
		assertEquals("Unknown compatibility mode for value 80214", e.getMessage());
	}

	@Test
	public void checksCompatibilityByVersionOrder() {
		// checkCompatibility holds when the receiver is the same mode as the argument or an
		// earlier one; VERSION_8_3_5 checked against VERSION_8_3_1 fails.
		assertTrue(CompatibilityMode.VERSION_8_3_1.checkCompatibility(CompatibilityMode.VERSION_8_3_5));
		assertTrue(CompatibilityMode.VERSION_8_3_5.checkCompatibility(CompatibilityMode.VERSION_8_3_5));
		assertFalse(CompatibilityMode.VERSION_8_3_5.checkCompatibility(CompatibilityMode.VERSION_8_3_1));
		assertTrue(CompatibilityMode.VERSION_8_2_16.checkCompatibility(CompatibilityMode.VERSION_8_3_1));
		assertTrue(CompatibilityMode.NOT_USED_OLD.checkCompatibility(CompatibilityMode.VERSION_8_3_5));
	}

	@Test
	public void refusesCheckingNotUsedMode() {
		// Passing NOT_USED_OLD as the argument raises IllegalStateException rather than returning
		// false.
		IllegalStateException e = assertThrows(IllegalStateException.class,
				() -> CompatibilityMode.VERSION_8_3_1.checkCompatibility(CompatibilityMode.NOT_USED_OLD));
		assertEquals("Compatibility mode NOT_USED_OLD must not be used", e.getMessage());
	}
}
