package kd.epm.epbs.common.formula.ptg;

/**
 * Operator token: =.
 */
public class EqualPtg extends OperationPtg {
}
