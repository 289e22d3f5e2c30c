package kd.epm.epbs.common.formula.ptg;

/**
 * Supertype of every operator and function token, and of nothing else.
 */
public abstract class OperationPtg {
}
