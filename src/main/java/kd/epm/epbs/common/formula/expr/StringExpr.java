package kd.epm.epbs.common.formula.expr;

import kd.epm.epbs.common.formula.ICustomerFormat;

/**
 * String literal, printed in quotes with each quote inside doubled, between the formatter hooks.
 */
public class StringExpr extends Expression {

	private String value;

	public StringExpr(String value) {
		this.value = value;
	}

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		buffer.append('"').append(value.replace("\"", "\"\"")).append('"');
		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}

}
