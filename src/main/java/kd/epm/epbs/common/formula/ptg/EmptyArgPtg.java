package kd.epm.epbs.common.formula.ptg;

/**
 * Marker for an omitted function argument, as in f(a,,b).
 */
public class EmptyArgPtg {
}
