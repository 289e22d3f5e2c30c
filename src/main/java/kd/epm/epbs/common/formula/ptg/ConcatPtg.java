package kd.epm.epbs.common.formula.ptg;

/**
 * Operator token: &.
 */
public class ConcatPtg extends OperationPtg {
}
