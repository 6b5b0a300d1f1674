package com._1c.dmf.model.entities;

/**
 * Specifies numeric int attribute type representation type.
 */
public enum NumericIntType {
	/** Default type. */
	DEFAULT,
	/** Integer */
	INTEGER,
	/** Identity. */
	IDENTITY,
}
