package com._1c.dmf.model.expressions;

/**
 * Base class for constants of some predefined simple types.
 */
public abstract class ConstExpression extends Expression {
    /**
     * Protected so that only subclasses create constants. Each subclass supplies its own type and
     * nullability.
     */
    protected ConstExpression() {
    }
}
