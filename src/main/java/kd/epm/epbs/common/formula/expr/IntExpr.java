/*
 * An integer literal leaf that holds a BigInteger and prints its decimal text inside the formatter
 * hooks.
 */
package kd.epm.epbs.common.formula.expr;

import java.math.BigInteger;

import kd.epm.epbs.common.formula.ICustomerFormat;

public class IntExpr extends Expression {

	private BigInteger value;

	public BigInteger getValue() {
		return value;
	}

	public void setValue(BigInteger value) {
		this.value = value;
	}

	/**
	 * This constructor leaves value null, which output prints as the text null until setValue is
	 * called.
	 */
	public IntExpr() {

	}

	public IntExpr(BigInteger v) {
		this.value = v;
	}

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

}
