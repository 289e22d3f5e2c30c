/*
 * Parses a formula string into an expression tree: a null input throws, a leading "=" is dropped,
 * Parse2RPN turns the text into postfix tokens, and ExcelFormulaParser builds the tree from them.
 */
package kd.epm.epbs.common.formula;

import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.formula.expr.Expression;

public class ExcelFormulaParserHelper {

    public static Expression parse(String line) throws Exception {
        // A null line throws NullPointerException with the loaded message.
        Objects.requireNonNull(line, ResManager.loadKDString("解析内容不允许为空", "ExcelFormulaParserHelper_1", "epm-epbs-common", new Object[0]));
        // Only an "=" in the first position is removed: " =A1" keeps its "=" because its first
        // character is a space.
        if(!line.trim().isEmpty()&& line.charAt(0)=='=') {
        	line = line.substring(1);
        }
        Parse2RPN p = new Parse2RPN(line);
        // parse must run before getTokens so the token list is filled.
        p.parse();
        ExcelFormulaParser fp = new ExcelFormulaParser(p.getTokens());
        return fp.parse();
    }
}
