package com._1c.dmf.model.entities;

/**
 * Specifies an attribute type reference.
 */
public enum RefType {

    /**
     * Specifies that type attributes can only reference its own objects.
     */
    SELF,

    /**
     * Specifies that type attributes can reference only one metadata element {@link Entity#getName()}.
     */
    ONE,

    /**
     * Specifies that type attributes can reference any metadata element.
     */
    ANY,
}
