package kd.epm.epbs.common.formula.ptg;

/**
 * Name or cell reference, kept as written.
 */
public class NamePtg {

	private final String value;

	public NamePtg(String value) {
		this.value = value;
	}

	public String getText() {
		return value;
	}
}
