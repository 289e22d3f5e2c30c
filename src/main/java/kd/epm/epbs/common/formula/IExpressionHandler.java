package kd.epm.epbs.common.formula;

import kd.epm.epbs.common.formula.expr.Expression;

/**
 * Callback given one expression; each implementation decides what to do with it.
 */
public interface IExpressionHandler {
	void handle(Expression expression);
}
