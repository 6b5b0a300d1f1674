package com._1c.dmf.common.evaluation;

/**
 * Base class of everything that can be evaluated: expressions, conditions and row sources.
 */
public abstract class Evaluable {
}
