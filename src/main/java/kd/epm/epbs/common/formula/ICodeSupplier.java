package kd.epm.epbs.common.formula;

import kd.epm.epbs.common.formula.expr.Expression;

/**
 * Supplies a code string for a given expression; each implementation decides the mapping.
 */
public interface ICodeSupplier {
	String getCode(Expression ex);
}
