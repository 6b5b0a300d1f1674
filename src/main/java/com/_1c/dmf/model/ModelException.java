package com._1c.dmf.model;

/**
 * Thrown when a model or a type built from it is invalid.
 */
public class ModelException extends RuntimeException {

	/**
	 * Unchecked, so builders and factories can throw it without declaring it.
	 */
	public ModelException(String message) {
		super(message);
	}
}
