/*
 * A decimal literal leaf printed through BigDecimal's toString, so some scales come out in
 * exponent form such as 1E+3; the no-argument constructor leaves the value null.
 */
package kd.epm.epbs.common.formula.expr;

import java.math.BigDecimal;

import kd.epm.epbs.common.formula.ICustomerFormat;

public class NumberExpr extends Expression {

	private BigDecimal value;

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		buffer.append(value);
		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}

	public NumberExpr(BigDecimal value) {
		super();
		this.value = value;
	}

	public NumberExpr() {
	}
}
