package kd.epm.epbs.common.formula.ptg;

/**
 * Operator token: binary +.
 */
public class AddPtg extends OperationPtg {
}
