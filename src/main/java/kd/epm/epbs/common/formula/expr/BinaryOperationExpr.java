package kd.epm.epbs.common.formula.expr;

import java.util.function.Consumer;

import kd.epm.epbs.common.formula.ICodeSupplier;
import kd.epm.epbs.common.formula.ICustomerFormat;
import kd.epm.epbs.common.formula.IValueSupplier;

public class BinaryOperationExpr extends OperationExpr {

	private Expression left;

	private Expression right;

	/**
	 * Any int is accepted here; a code that getOperation does not map only fails once the node is
	 * printed.
	 */
	public BinaryOperationExpr(int type) {
		this.setOperationType(type);
	}

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		// For (a+b)*c the left child is ADD under MULTIPLY, and comparePRI gives 2 - 3 = -1 < 0,
		// so it is wrapped; a name, number or function child prints directly without that check.
		if (left instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (left), needBracelet(left, false, c),
					(expr) -> expr.output(buffer, c));
		} else {
			left.output(buffer, c);
		}

		String op = getOperation();
		if (c != null) {
			buffer.append(c.formatOP(op));
		} else {
			buffer.append(op);
		}

		// On the right an equal level is wrapped too: a-(b+c) keeps its brackets because ADD and
		// SUBSTRACT share level 2, while a-b+c needs none.
		if (right instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (right), needBracelet(right, true, c),
					(expr) -> expr.output(buffer, c));
		} else {
			right.output(buffer, c);
		}
		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}

	@Override
	public void outputCalcuteExpr(StringBuffer buffer,IValueSupplier<String,?> s) {
		// With a null formatter the brackets here follow precedence alone; this node itself is
		// never looked up in s, and lookups happen at its non-operation children.
		if (left instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (left), needBracelet(left, false, null),
					(expr) -> expr.outputCalcuteExpr(buffer,s));
		} else {
			left.outputCalcuteExpr(buffer,s);
		}

		String op = getOperation();
		buffer.append(op);

		if (right instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (right), needBracelet(right, true, null),
					(expr) -> expr.outputCalcuteExpr(buffer,s));
		} else {
			right.outputCalcuteExpr(buffer,s);
		}
	}

	@Override
	public void outputEncodeExpr(StringBuffer buffer,ICodeSupplier s) {
		if (left instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (left), needBracelet(left, false, null),
					(expr) -> expr.outputEncodeExpr(buffer,s));
		} else {
			left.outputEncodeExpr(buffer,s);
		}
		String op = getOperation();
		buffer.append(op);
		if (right instanceof OperationExpr) {
			packOperationExprWalk(buffer, (OperationExpr) (right), needBracelet(right, true, null),
					(expr) -> expr.outputEncodeExpr(buffer,s));
		} else {
			right.outputEncodeExpr(buffer,s);
		}
	}

	/**
	 * A binary operand is bracketed when it binds looser than this node, or equally on the right
	 * since binary operators, ^ included, are left-associative: (a+b)^c, a-(b+c), a^(b^c). A
	 * formatter can only suppress this bracket, never add one.
	 */
	private boolean needBracelet(Expression operand, boolean isRight, ICustomerFormat c) {
		return operand instanceof BinaryOperationExpr
				&& OperationType.comparePRI(((BinaryOperationExpr) operand).getOperationType(), getOperationType()) < (isRight ? 1 : 0)
				&& (c == null || c.needBracket(this, (BinaryOperationExpr) operand));
	}

	/**
	 * Brackets the operand when needBracelet is set, or when this node is * or / and the operand's
	 * operator is anything else, unary ones included. So a*-b prints as a*(-b).
	 */
	private void packOperationExprWalk(StringBuffer buffer, OperationExpr boexpr, boolean needBracelet,
			Consumer<OperationExpr> c) {
		// && binds before ||, so the * and / rule only matters when needBracelet is false. It
		// compares symbol text, so a ^ child of * is wrapped too even though ^ binds tighter, e.g.
		// (a^b)*c.
		boolean isLowPriority = needBracelet || isLowPriorityOprt(boexpr)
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
