package kd.epm.epbs.common.formula.expr;

/**
 * 函数类型的表达式
 */
public interface Functional {

	/**
	 * 返回uuid
	 */
	String getUUID();
}
