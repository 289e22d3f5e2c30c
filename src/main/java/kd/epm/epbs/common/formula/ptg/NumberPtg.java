package kd.epm.epbs.common.formula.ptg;

import java.math.BigDecimal;

/**
 * Number literal with a fraction or an exponent.
 */
public class NumberPtg {

	private final BigDecimal value;

	public NumberPtg(BigDecimal value) {
		this.value = value;
	}

	public BigDecimal getValue() {
		return value;
	}
}
