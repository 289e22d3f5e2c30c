/*
 * Immutable outcome of a syntax check: either a pass flag with no message, or a failure that
 * carries its message.
 */
package kd.epm.epdm.common.analytics.funcs;

/**
 *  函数表达式语法校验结果
 * */
public class SyntaxCheckerResult {

	private final boolean passed;

	private final String message;

	/**
	 * Passing false here gives a failure whose message is null.
	 */
	public SyntaxCheckerResult(boolean passed) {
		this.passed = passed;
		this.message = null;
	}

	public SyntaxCheckerResult(String message) {
		this.passed = false;
		this.message = message;
	}

	public boolean isPassed() {
		return passed;
	}

	public String getMessage() {
		return message;
	}
}
