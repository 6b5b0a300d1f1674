package com._1c.dmf.model.expressions;

import com._1c.dmf.common.evaluation.Evaluable;

/**
 * Expression that does not have any value but may be evaluated to TRUE or to FALSE.
 * <p>
 * BooleanExpression instance has _no value_ (not even NULL).
 * It can be only computed to TRUE, to FALSE or not computed.
 */
public abstract class BooleanExpression extends Evaluable {
    /**
     * A boolean expression yields no value, not even NULL. It can only be evaluated to true or
     * false, so it cannot be used where an Expression is expected.
     */
    protected BooleanExpression() {
    }
}
