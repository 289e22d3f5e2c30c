/*
 * Turns a formula token list in postfix order into an expression tree. Each operand token pushes a
 * leaf expression; each operator token pops its operands and pushes the node built from them; the
 * last item left on top is the tree's root. Tokens come from Parse2RPN through
 * ExcelFormulaParserHelper.
 */
package kd.epm.epbs.common.formula;

import java.util.List;
import java.util.Stack;

import kd.epm.epbs.common.formula.expr.BinaryOperationExpr;
import kd.epm.epbs.common.formula.expr.BoolExpr;
import kd.epm.epbs.common.formula.expr.EmptyArgExpr;
import kd.epm.epbs.common.formula.expr.Expression;
import kd.epm.epbs.common.formula.expr.FunctionExpr;
import kd.epm.epbs.common.formula.expr.IntExpr;
import kd.epm.epbs.common.formula.expr.NameExpr;
import kd.epm.epbs.common.formula.expr.NumberExpr;
import kd.epm.epbs.common.formula.expr.OperationType;
import kd.epm.epbs.common.formula.expr.StringExpr;
import kd.epm.epbs.common.formula.expr.UnaryOperationExpr;
import kd.epm.epbs.common.formula.ptg.AddPtg;
import kd.epm.epbs.common.formula.ptg.BoolPtg;
import kd.epm.epbs.common.formula.ptg.ConcatPtg;
import kd.epm.epbs.common.formula.ptg.DividePtg;
import kd.epm.epbs.common.formula.ptg.EmptyArgPtg;
import kd.epm.epbs.common.formula.ptg.EqualPtg;
import kd.epm.epbs.common.formula.ptg.FuncVarPtg;
import kd.epm.epbs.common.formula.ptg.GreaterEqualPtg;
import kd.epm.epbs.common.formula.ptg.GreaterThanPtg;
import kd.epm.epbs.common.formula.ptg.IntPtg;
import kd.epm.epbs.common.formula.ptg.LessEqualPtg;
import kd.epm.epbs.common.formula.ptg.LessThanPtg;
import kd.epm.epbs.common.formula.ptg.MultiplyPtg;
import kd.epm.epbs.common.formula.ptg.NamePtg;
import kd.epm.epbs.common.formula.ptg.NotEqualPtg;
import kd.epm.epbs.common.formula.ptg.NumberPtg;
import kd.epm.epbs.common.formula.ptg.OperationPtg;
import kd.epm.epbs.common.formula.ptg.PercentPtg;
import kd.epm.epbs.common.formula.ptg.PowerPtg;
import kd.epm.epbs.common.formula.ptg.StringPtg;
import kd.epm.epbs.common.formula.ptg.SubtractPtg;
import kd.epm.epbs.common.formula.ptg.UnaryMinusPtg;
import kd.epm.epbs.common.formula.ptg.UnaryPlusPtg;

public class ExcelFormulaParser{
	/**
	 * Tokens must be in postfix order, operands before the operator that uses them; any other
	 * order builds a wrong tree or empties the stack.
	 */
	private final List<Object> tokens ;

	public ExcelFormulaParser(List<Object> tokens) {
		this.tokens = tokens;
	}

	/**
	 * Example: "1+2*3" arrives as 1 2 3 * +. The * pops 3 and 2 and pushes Mul(2,3); the + then
	 * pops that and 1, pushing Add(1, Mul(2,3)).
	 */
	public Expression parse() throws Exception {
		// No tokens means no expression, so callers get null instead of an exception.
		if(tokens == null || tokens.isEmpty()) {
			return null;
		}
		// Holds finished subexpressions until an operator consumes them.
		Stack<Expression> stack = new Stack<>();
		for (Object object : tokens) {


			// Function and unary tokens are tested inside this branch, so they are reached only
			// when their classes are OperationPtg subtypes; operation tokens matching none of the
			// listed types add nothing.
			if (object instanceof OperationPtg) {
				if (object instanceof AddPtg) {
					buildBinaryOp(stack, OperationType.ADD_OP);
				} else if (object instanceof SubtractPtg) {
					buildBinaryOp(stack, OperationType.SUBSTRACT_OP);
				} else if (object instanceof MultiplyPtg) {
					buildBinaryOp(stack, OperationType.MULTIPLY_OP);
				} else if (object instanceof DividePtg) {
					buildBinaryOp(stack, OperationType.DIV_OP);
				} else if (object instanceof PowerPtg) {
					buildBinaryOp(stack, OperationType.POWER_OP);
				} else if (object instanceof LessEqualPtg) {
					buildBinaryOp(stack, OperationType.LESSEQUAL_OP);
				} else if (object instanceof EqualPtg) {
					buildBinaryOp(stack, OperationType.EQUAL_OP);
				} else if (object instanceof LessThanPtg) {
					buildBinaryOp(stack, OperationType.LESSTHAN_OP);
				} else if (object instanceof NotEqualPtg) {
					buildBinaryOp(stack, OperationType.NOTEQUAL_OP);
				} else if (object instanceof GreaterEqualPtg) {
					buildBinaryOp(stack, OperationType.GREATEREQUAL_OP);
				} else if (object instanceof GreaterThanPtg) {
					buildBinaryOp(stack, OperationType.GREATERTHAN_OP);
				} else if(object instanceof ConcatPtg){
					buildBinaryOp(stack, OperationType.CONCAT_OP);
				}else if (object instanceof FuncVarPtg) {
					FunctionExpr func = new FunctionExpr(((FuncVarPtg) object).getName());
					// The operand count is taken from the token, and that many items must already
					// be on the stack, else pop throws EmptyStackException.
					int numOperands = ((FuncVarPtg) object).getNumberOfOperands();
					for (int j = 0; j < numOperands; j++) {
						// Inserting at index 0 undoes the stack's reverse order: for 1 2 SUM with
						// two operands, 2 is popped first, then 1 goes in front, giving [1, 2].
						func.getParameters().add(0, (stack.pop()));
					}
					stack.push(func);
				}else if (object instanceof UnaryMinusPtg || object instanceof UnaryPlusPtg|| object instanceof PercentPtg) {
					// The unary operator takes only the top item, the operand just before it in
					// postfix order.
					Expression expr = stack.pop();
					// 1: 一元加, 2: 一元减, 3: 百分号
					int type;
					if (object instanceof UnaryPlusPtg) {
						type = OperationType.UNARYPLUS_OP;
					} else if (object instanceof UnaryMinusPtg) {
						type = OperationType.UNARYSUB_OP;
					} else {
						type = OperationType.UNARYPERCENT_OP;
					}
					UnaryOperationExpr e = new UnaryOperationExpr(type);
					e.setOperand(expr);
					stack.push(e);
				}
			} else if (object instanceof IntPtg) {
				// Integer tokens become IntExpr and other numbers become NumberExpr, so the two
				// kinds stay apart in the tree.
				IntExpr e = new IntExpr();
				e.setValue(((IntPtg) object).getValue());
				stack.push(e);
			}else if (object instanceof NumberPtg) {
				stack.push(new NumberExpr(((NumberPtg) object).getValue()));
			} else if (object instanceof StringPtg) {
				stack.push(new StringExpr(((StringPtg) object).getValue()));
			} else if(object instanceof BoolPtg) {
				stack.push(new BoolExpr(((BoolPtg) object).getValue()));
			}else if(object instanceof NamePtg){
				stack.push(new NameExpr(((NamePtg) object).getText()));
			}else if(object instanceof EmptyArgPtg){
				stack.push(new EmptyArgExpr());
			}
		}

		// Returns only the top item; anything still below it is dropped, and an empty stack throws
		// EmptyStackException.
		return stack.pop();

	}


	/**
	 * Pops two operands and pushes one node, so the stack shrinks by one item each time.
	 */
	public void buildBinaryOp(Stack<Expression> stack, int type) {
		BinaryOperationExpr bop = new BinaryOperationExpr(type);

		// The right operand sits on top because postfix pushes the left one first; for 5 2 -, left
		// is 5 and right is 2, giving 5-2 and not 2-5.
		Expression v2 = (stack.pop());
		Expression v1 = (stack.pop());
		bop.setRight(v2);
		bop.setLeft(v1);
		stack.push(bop);
	}

}
