package kd.epm.epbs.common.formula.ptg;

/**
 * Operator token: unary +.
 */
public class UnaryPlusPtg extends OperationPtg {
}
