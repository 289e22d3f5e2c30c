package kd.epm.epbs.common.formula.expr;

import java.util.function.Consumer;

import kd.epm.epbs.common.formula.ICodeSupplier;
import kd.epm.epbs.common.formula.ICustomerFormat;
import kd.epm.epbs.common.formula.IValueSupplier;

/**
 * Two-operand operator node. Left and right must both be set before any output method is called.
 */
public class BinaryOperationExpr extends OperationExpr {

	private Expression left;

	private Expression right;

	public BinaryOperationExpr(int type) {
		this.setOperationType(type);
	}

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		// The left operand never gets code-based brackets; only packOperationExprWalk can wrap it,
		// as in (a+b)*c.
		if (left instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (left),
					(expr) -> ((OperationExpr) expr).output(buffer, c));
		} else {
			left.output(buffer, c);
		}

		String op = getOperation();
		if (c != null) {
			buffer.append(c.formatOP(op));
		} else {
			buffer.append(op);
		}

		if (right instanceof OperationExpr) {
			boolean needBracelet = false;

			// A binary right operand is bracketed when its type code is less than or equal to this
			// one's. For example, a-(b+c) is bracketed since 7 <= 8, while a+b-c needs none since
			// 8 > 7. A formatter can only suppress this bracket, never add one.
			if (right instanceof BinaryOperationExpr) {
				if (c == null) {
					needBracelet = ((BinaryOperationExpr) right).getOperationType() <= this.getOperationType();
				} else {
					needBracelet = ((BinaryOperationExpr) right).getOperationType() <= this
							.getOperationType() && c.needBracket(this,
							(BinaryOperationExpr) right);
				}

			}

			if (needBracelet) {
				buffer.append('(');
			}

			packOperationExprWalk(buffer, (OperationExpr) (right),
					(expr) -> ((OperationExpr) expr).output(buffer, c));

			if (needBracelet) {
				buffer.append(')');
			}
		} else {
			right.output(buffer, c);
		}
		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}

	@Override
	public void outputCalcuteExpr(StringBuffer buffer,IValueSupplier<String,?> s) {
		if (left instanceof OperationExpr) {
			boolean needBracelet = false;

			if (right instanceof BinaryOperationExpr) {
				needBracelet = ((BinaryOperationExpr) right).getOperationType() <= this.getOperationType();
			}
			if (needBracelet) {
				buffer.append('(');
			}
			packOperationExprWalk(buffer, (OperationExpr) (left),
					(expr) -> ((OperationExpr) expr).outputCalcuteExpr(buffer,s));
			if (needBracelet) {
				buffer.append(')');
			}
		} else {
			left.outputCalcuteExpr(buffer,s);
		}

		String op = getOperation();
		buffer.append(op);

		if (right instanceof OperationExpr) {
			boolean needBracelet = false;

			if (right instanceof BinaryOperationExpr) {
				needBracelet = ((BinaryOperationExpr) right).getOperationType() <= this.getOperationType();
			}
			if (needBracelet) {
				buffer.append('(');
			}
			packOperationExprWalk(buffer, (OperationExpr) (right),
					(expr) -> ((OperationExpr) expr).outputCalcuteExpr(buffer,s));
			if (needBracelet) {
				buffer.append(')');
			}
		} else {
			right.outputCalcuteExpr(buffer,s);
		}
	}

	@Override
	public void outputEncodeExpr(StringBuffer buffer,ICodeSupplier s) {
		if (left instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (left),
					(expr) -> ((OperationExpr) expr).outputEncodeExpr(buffer,s));
		} else {
			left.outputEncodeExpr(buffer,s);
		}
		String op = getOperation();
		buffer.append(op);
		if (right instanceof OperationExpr) {
			boolean needBracelet = false;

			if (right instanceof BinaryOperationExpr) {
				needBracelet = ((BinaryOperationExpr) right).getOperationType() <= this.getOperationType();
			}
			if (needBracelet) {
				buffer.append('(');
			}
			packOperationExprWalk(buffer, (OperationExpr) (right),
					(expr) -> ((OperationExpr) expr).outputEncodeExpr(buffer,s));
			if (needBracelet) {
				buffer.append(')');
			}
		} else {
			right.outputEncodeExpr(buffer,s);
		}
	}

	/**
	 * Brackets the operand when this node is * or / and the operand's operator is anything else,
	 * unary ones included. So a*-b prints as a*(-b).
	 */
	private void packOperationExprWalk(StringBuffer buffer, OperationExpr boexpr,
			Consumer<OperationExpr> c) {
		boolean isLowPriority = isLowPriorityOprt(boexpr)
				&& (getOperationType() == OperationType.MULTIPLY_OP || getOperationType() == OperationType.DIV_OP);
		if (isLowPriority) {
			buffer.append('(');
		}
		c.accept(boexpr);
		if (isLowPriority) {
			buffer.append(')');
		}
	}

	/**
	 * 是否低优先级运算符,返回true代表低优先级,返回false代表高优先级
	 */
	private boolean isLowPriorityOprt(OperationExpr oprt) {
		return !oprt.getOperation().equals("/") && !oprt.getOperation().equals("*");
	}

	public Expression getLeft() {
		return left;
	}

	public void setLeft(Expression left) {
		this.left = left;
	}

	public Expression getRight() {
		return right;
	}

	public void setRight(Expression right) {
		this.right = right;
	}

}
