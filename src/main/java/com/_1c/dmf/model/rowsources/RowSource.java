/*
 * Base type for every row source, giving each one an identity tag for printing.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.common.evaluation.Evaluable;

public abstract class RowSource extends Evaluable {

	/**
	 * "@" plus the identity hash, which ignores any equals or hashCode override.
	 */
	public String instanceStringId() {
		return "@" + System.identityHashCode(this);
	}
}
