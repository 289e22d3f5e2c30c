package kd.epm.epbs.common.formula.ptg;

/**
 * String literal, without its quotes.
 */
public class StringPtg {

	private final String value;

	public StringPtg(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
