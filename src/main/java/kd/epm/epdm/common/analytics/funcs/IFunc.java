package kd.epm.epdm.common.analytics.funcs;

/**
 *  公式解析器的函数接口
 * */
public interface IFunc<T> {
	
	/**
	 *  对函数表达式语法进行校验
	 * */
	SyntaxCheckerResult syntaxChecker(String script);
	
	/**
	 *  获取函数值
	 * */
	T access(String script);
}
