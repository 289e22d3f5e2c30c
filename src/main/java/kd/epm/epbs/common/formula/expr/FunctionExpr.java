/*
 * A named function call that prints as name(arg, arg, ...), with each argument printed recursively
 * using the same formatter. Because it implements Functional, the encode path replaces the whole
 * call, arguments included, by a single code.
 */
package kd.epm.epbs.common.formula.expr;

import java.util.ArrayList;
import java.util.List;

import kd.epm.epbs.common.formula.ICustomerFormat;

public class FunctionExpr extends Expression implements Functional {

	private String funcionName;

	private List<Object> parameters;

	/**
	 * 方法名
	 */
	public String getFuncionName() {
		return funcionName;
	}

	public void setFuncionName(String funcionName) {
		this.funcionName = funcionName;
	}

	/**
	 * 参数
	 */
	public List<Object> getParameters() {
		return parameters;
	}

	public void setParameters(List<Object> parameters) {
		this.parameters = parameters;
	}

	public FunctionExpr(String name) {
		this.funcionName = name;
		this.parameters = new ArrayList<>(3);

	}

	@Override
	public void output(StringBuffer buffer, ICustomerFormat c) {
		// When the formatter asks for values, it takes over the whole call and the before and
		// after hooks are skipped.
		if (c != null && c.isOutputValueExpress()) {
			c.outputValueOnNestExpress(this, buffer);
			return;
		}
		if (c != null) {
			c.beforeOutput(this, buffer);
		}
		buffer.append(funcionName);
		buffer.append('(');
		for (int i = 0; i < parameters.size(); i++) {
			if (i > 0) {
				buffer.append(',').append(' ');
			}
			// Every parameter must be an Expression or this cast throws; an empty list prints
			// name(), and an EmptyArgExpr leaves nothing between separators, as in F(a, , c).
			Expression e = (Expression) parameters.get(i);
			e.output(buffer, c);
		}
		buffer.append(')');

		if (c != null) {
			c.afterOutput(this, buffer);
		}
	}
}
