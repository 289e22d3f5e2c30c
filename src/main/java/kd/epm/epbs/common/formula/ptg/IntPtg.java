/*
 * Immutable token holding a whole-number literal as a BigInteger, so its size is not limited to
 * long.
 */
package kd.epm.epbs.common.formula.ptg;

import java.math.BigInteger;

/**
 * Whole-number literal.
 */
public class IntPtg {

	private final BigInteger value;

	public IntPtg(BigInteger value) {
		this.value = value;
	}

	public BigInteger getValue() {
		return value;
	}
}
