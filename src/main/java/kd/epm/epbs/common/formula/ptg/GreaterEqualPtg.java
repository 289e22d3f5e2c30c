package kd.epm.epbs.common.formula.ptg;

/**
 * Operator token: >=.
 */
public class GreaterEqualPtg extends OperationPtg {
}
