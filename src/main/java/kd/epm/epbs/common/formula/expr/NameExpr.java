/*
 * A name leaf that prints its text verbatim between the formatter hooks; a null name prints as the
 * text null.
 */
package kd.epm.epbs.common.formula.expr;

import kd.epm.epbs.common.formula.ICustomerFormat;

public class NameExpr extends Expression {

	private String name;

	public NameExpr(String n) {
		this.name = n;
	}

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		buffer.append(name);
		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}

}
