/*
 * Implements the NOW() formula function: the syntax check accepts only the text NOW() in any
 * letter case, and access ignores its script and returns the current system time as a new Date.
 */
package kd.epm.epdm.common.analytics.funcs;

import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;

/**
 *  函数：NOW()
 *  含义：获取系统时间
 * */
public class NowFunc implements IFunc<Date>{
	
	private static final String name = "NOW";

	@Override
	public SyntaxCheckerResult syntaxChecker(String script) {
		// A missing "(" gives index -1, so "NOW" and "NO()" both fail here; "NOW(1)" passes this
		// check and is caught by the next one for passing an argument.
		if(StringUtils.isEmpty(script) || script.indexOf("(") < 3 || !script.endsWith(")")) {
			return new SyntaxCheckerResult(String.format(ResManager.loadKDString("函数%1$s表达式错误：%2$s",
					"NowFunc_1", "epm-epbs-common", new Object[0]), name, script));
		}
		
		if(!script.equalsIgnoreCase("NOW()")) {
			return new SyntaxCheckerResult(String.format(ResManager.loadKDString("函数%1$s表达式错误：%2$s，不支持传参。",
					"NowFunc_2", "epm-epbs-common", new Object[0]), name, script));
		}
		
		return new SyntaxCheckerResult(true);
	}

	@Override
	public Date access(String script) {
		return new Date();
	}

}
