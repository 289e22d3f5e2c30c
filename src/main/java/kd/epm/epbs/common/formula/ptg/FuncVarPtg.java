package kd.epm.epbs.common.formula.ptg;

/**
 * Function call token; it follows its arguments in postfix order.
 */
public class FuncVarPtg extends OperationPtg {

	private final String name;

	private final int numberOfOperands;

	public FuncVarPtg(String name, int numberOfOperands) {
		this.name = name;
		this.numberOfOperands = numberOfOperands;
	}

	public String getName() {
		return name;
	}

	public int getNumberOfOperands() {
		return numberOfOperands;
	}
}
