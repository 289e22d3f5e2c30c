package kd.epm.epbs.common.formula.ptg;

/**
 * Operator token: postfix %.
 */
public class PercentPtg extends OperationPtg {
}
