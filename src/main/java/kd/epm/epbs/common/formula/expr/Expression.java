/*
 * Base of the formula tree, where every node prints itself through output and toString prints with
 * no formatter. By default the calculate and encode paths treat a node as one unit, replaced by a
 * supplied value or code, or else printed as its plain text.
 */
package kd.epm.epbs.common.formula.expr;

import java.util.UUID;

import kd.epm.epbs.common.formula.ICodeSupplier;
import kd.epm.epbs.common.formula.ICustomerFormat;
import kd.epm.epbs.common.formula.IValueSupplier;

public abstract class Expression {

	// 表达式对应uuid
	protected String uuId;

	public void output(StringBuffer buffer) {
		output(buffer, null);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		output(sb);
		return sb.toString();
	}

	/**
	 * 输出该表达式
	 * 
	 * @param buffer
	 *            结果输出到那个buffer
	 * @param c
	 *            具体格式化怎么做
	 */
	public abstract void output(StringBuffer buffer, ICustomerFormat c);

	public void outputCalcuteExpr(StringBuffer buffer, IValueSupplier<String, ?> s) {
		if (s != null && s.containsKey(getUUID())) {
			buffer.append(s.get(getUUID()));
		} else {
			buffer.append(toString());
		}
	}

	public void outputEncodeExpr(StringBuffer buffer, ICodeSupplier s) {
		String code;
		// Storing the code as uuId lets a later outputCalcuteExpr find this node in s by that
		// code; s must be non-null once a Functional node is reached.
		if (this instanceof Functional) {
			code = s.getCode(this);
			this.uuId = code;
		} else {
			code = this.toString();
		}
		buffer.append(code);
	}

	public String getUUID() {
		// The id is assigned lazily on first request, so a node keeps the same random id across
		// calls.
		if (uuId == null) {
			uuId = UUID.randomUUID().toString();
		}
		return uuId;
	}

	public void setUUID(String uuid) {
		this.uuId = uuid;
	}
}
