/*
 * A prefix or suffix operator node over one operand: + and - go before it and % goes after it. All
 * three output paths wrap the operand in brackets whenever it is itself an operation, whatever its
 * precedence, e.g. -(a*b) and (a+b)%, so these brackets never depend on the formatter. The encode
 * path also folds a percent applied directly to a number literal into its decimal value.
 */
package kd.epm.epbs.common.formula.expr;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.epm.epbs.common.formula.ICodeSupplier;
import kd.epm.epbs.common.formula.ICustomerFormat;
import kd.epm.epbs.common.formula.IValueSupplier;

public class UnaryOperationExpr extends OperationExpr {

	private Expression operand;

	public UnaryOperationExpr(int type) {

		// Only the three unary codes are accepted; a binary code such as ADD_OP throws here.
		if (type == OperationType.UNARYPLUS_OP || type == OperationType.UNARYSUB_OP
				|| type == OperationType.UNARYPERCENT_OP)
			this.setOperationType(type);
		else
			throw new RuntimeException("Unsupported unary operation type :" + type);
	}

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		if (getOperationType() == OperationType.UNARYPLUS_OP) {
			buffer.append('+');
		} else if (getOperationType() == OperationType.UNARYSUB_OP) {
			buffer.append('-');
		}
		if (operand instanceof OperationExpr) {
			buffer.append('(');
		}
		operand.output(buffer, c);

		if (operand instanceof OperationExpr) {
			buffer.append(')');
		}
		if (getOperationType() == OperationType.UNARYPERCENT_OP) {
			buffer.append('%');
		}
		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}
	
	@Override
	public void outputCalcuteExpr(StringBuffer buffer,IValueSupplier<String,?> s) {
		if (getOperationType() == OperationType.UNARYPLUS_OP) {
			buffer.append('+');
		} else if (getOperationType() == OperationType.UNARYSUB_OP) {
			buffer.append('-');
		}
		if (operand instanceof OperationExpr) {
			buffer.append('(');
		}
		operand.outputCalcuteExpr(buffer,s);

		if (operand instanceof OperationExpr) {
			buffer.append(')');
		}
		if (getOperationType() == OperationType.UNARYPERCENT_OP) {
			buffer.append('%');
		}
	}

	@Override
	public void outputEncodeExpr(StringBuffer buffer,ICodeSupplier s) {
		// A percent on a NumberExpr or IntExpr literal becomes value / 100, rounded half up at a
		// scale of the literal's text length plus 2. So 5% gives scale 3 and 0.050, and 12.5%
		// gives scale 6 and 0.125000.
		if (getOperationType() == OperationType.UNARYPERCENT_OP) {
			if(operand instanceof NumberExpr) {
				buffer.append(
				new BigDecimal(operand.toString()).divide(new BigDecimal("100"),operand.toString().length()+2,RoundingMode.HALF_UP));
				return;
			}
			if(operand instanceof IntExpr) {
				buffer.append(
				new BigDecimal(IntExpr.class.cast(operand).getValue().toString()).divide(new BigDecimal("100"),IntExpr.class.cast(operand).getValue().toString().length()+2,RoundingMode.HALF_UP));
				return;
			}
		}
		// Any other percent operand, and every + or - node, falls through to plain text with the
		// operand encoded recursively.
		if (getOperationType() == OperationType.UNARYPLUS_OP) {
			buffer.append('+');
		} else if (getOperationType() == OperationType.UNARYSUB_OP) {
			buffer.append('-');
		}
		if (operand instanceof OperationExpr) {
			buffer.append('(');
		}
		operand.outputEncodeExpr(buffer,s);

		if (operand instanceof OperationExpr) {
			buffer.append(')');
		}
		if (getOperationType() == OperationType.UNARYPERCENT_OP) {
			buffer.append('%');
		}
		
	}
	public Expression getOperand() {
		return operand;
	}

	public void setOperand(Expression operand) {
		this.operand = operand;
	}

}
