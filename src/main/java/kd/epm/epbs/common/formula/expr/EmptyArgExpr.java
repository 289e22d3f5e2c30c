/*
 * A placeholder for an omitted function argument: it prints nothing and fires no formatter hooks.
 */
package kd.epm.epbs.common.formula.expr;

import kd.epm.epbs.common.formula.ICustomerFormat;

/**
 * 空参
 */
public class EmptyArgExpr extends Expression {

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		// doNothing
	}

}
