/*
 * Holds a control rule's code and an immutable list of its parameters. Instances are built only
 * through the staticInfo factory, which copies the given arguments into that list. toString shows
 * the code alone, without the parameters.
 */
package com._1c.dmf.model;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Статическая информация о контрольном правиле
 */
public class ControlStaticInfo implements Serializable {
	private final String code;
	private final ImmutableList<Object> parameters;
	
	/**
	 * ImmutableList.copyOf throws a NullPointerException on any null element, so every parameter
	 * passed here must be non-null.
	 */
	public static ControlStaticInfo staticInfo(String code, Object... parameters) {
		return new ControlStaticInfo(code, ImmutableList.copyOf(parameters));
	}
	
	private ControlStaticInfo(String code, ImmutableList<Object> parameters) {
		checkNotNull(code, "code must not be null");
		checkNotNull(parameters, "parameters must not be null");

		this.code = code;
		this.parameters = parameters;
	}
	
	public String getCode() {
		return code;
	}

	public ImmutableList<Object> getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return code;
	}

}
