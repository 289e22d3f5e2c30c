/*
 * Shared base for unary and binary operator nodes: it stores an OperationType code and maps it to
 * the symbol printed beside or between the operands.
 */
package kd.epm.epbs.common.formula.expr;

public abstract class OperationExpr extends Expression {

	private int operationType;

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public String getOperation() {
		String op = null;
		// Unary and binary plus and minus share the symbols + and -. The field starts at 0, which
		// no case matches, so an unset or unknown code throws here rather than printing.
		switch (operationType) {
		case OperationType.ADD_OP:
			op = "+";
			break;
		case OperationType.SUBSTRACT_OP:
			op = "-";
			break;
		case OperationType.MULTIPLY_OP:
			op = "*";
			break;
		case OperationType.DIV_OP:
			op = "/";
			break;
		case OperationType.UNARYPLUS_OP:
			op = "+";
			break;
		case OperationType.UNARYSUB_OP:
			op = "-";
			break;
		case OperationType.UNARYPERCENT_OP:
			op = "%";
			break;
		case OperationType.GREATEREQUAL_OP:
			op = ">=";
			break;
		case OperationType.GREATERTHAN_OP:
			op = ">";
			break;
		case OperationType.LESSEQUAL_OP:
			op = "<=";
			break;
		case OperationType.LESSTHAN_OP:
			op = "<";
			break;
		case OperationType.EQUAL_OP:
			op = "=";
			break;
		case OperationType.NOTEQUAL_OP:
			op = "<>";
			break;
		case OperationType.CONCAT_OP:
			op = "&";
			break;
		case OperationType.POWER_OP:
			op = "^";
			break;

		default:
			throw new RuntimeException("Unknow binary operation : " + operationType);
		}
		return op;
	}
}
