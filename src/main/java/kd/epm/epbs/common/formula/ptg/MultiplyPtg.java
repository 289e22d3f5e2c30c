package kd.epm.epbs.common.formula.ptg;

/**
 * Operator token: *.
 */
public class MultiplyPtg extends OperationPtg {
}
