/*
 * Immutable token holding the boolean value of a TRUE or FALSE literal.
 */
package kd.epm.epbs.common.formula.ptg;

/**
 * TRUE or FALSE literal.
 */
public class BoolPtg {

	private final boolean value;

	public BoolPtg(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}
}
