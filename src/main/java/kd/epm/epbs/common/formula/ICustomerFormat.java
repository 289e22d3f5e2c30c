package kd.epm.epbs.common.formula;

import kd.epm.epbs.common.formula.expr.BinaryOperationExpr;
import kd.epm.epbs.common.formula.expr.Expression;

/**
 * 自定义格式化 接口
 *
 */
public interface ICustomerFormat {
	/**
	 * 表达式输出开始前
	 * @param expression
	 * @param buffer
	 */
	void beforeOutput(Expression expression, StringBuffer buffer);

	/**
	 * 表达式输出结束后
	 * @param expression
	 * @param buffer
	 */
	void afterOutput(Expression expression, StringBuffer buffer);

	/**
	 * 格式化操作符
	 * @param op
	 * @return
	 */
	String formatOP(String op);

	/**
	 * 表达式输出是否需要展示值
	 * true: 输出值
	 * false:输出定义
	 * @return
	 */
	default boolean isOutputValueExpress(){
		// By default expressions are printed as definitions, not values.
		return false;
	}

	/**
	 * 表达式输出展示值前处理(仅嵌套的表达式)
	 * @param ex
	 * @param sb
	 */
	default void outputValueOnNestExpress(Expression ex,StringBuffer sb){

	}


	/**
	 * Asked for each binary operand that operator priority brackets; by default the brackets stay.
	 * Returning false drops them, and the output then no longer parses back to the same tree.
	 */
	default boolean needBracket(BinaryOperationExpr parent, BinaryOperationExpr currentExpr) {
		return true;
	}
}
