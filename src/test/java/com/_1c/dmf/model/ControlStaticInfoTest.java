/*
 * Checks that static info keeps its code and an immutable list of its parameters, and prints as
 * the code alone.
 */
package com._1c.dmf.model;

import com.google.common.collect.ImmutableList;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ControlStaticInfoTest {

	@Test
	public void keepsCodeAndParametersAndPrintsCode() {
		Object[] parameters = { "Products", 3 };
		ControlStaticInfo info = ControlStaticInfo.staticInfo("unique-name", parameters);
		// Changing the caller's array afterwards must not alter the stored parameters.
		parameters[0] = "Changed";

		assertEquals("unique-name", info.getCode());
		assertEquals(ImmutableList.of("Products", 3), info.getParameters());
		assertEquals("unique-name", info.toString());
	}
}
