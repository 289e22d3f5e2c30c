/*
 * A literal boolean leaf that prints TRUE or FALSE in upper case, inside the formatter's before
 * and after hooks when a formatter is given.
 */
package kd.epm.epbs.common.formula.expr;

import kd.epm.epbs.common.formula.ICustomerFormat;

public class BoolExpr extends Expression {

	private boolean value;

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		buffer.append(value ? "TRUE" : "FALSE");
		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}

	public BoolExpr(boolean value) {
		this.value = value;
	}

}
