/*
 * Parses Excel-style formula text into an expression tree and checks four outputs. toString prints
 * the formula with the brackets the tree needs. output applies formatter hooks. outputCalcuteExpr
 * replaces nodes whose UUID has a supplied value. outputEncodeExpr swaps function nodes for codes
 * and writes those codes into the nodes' UUIDs. It also checks operator priorities and that bad
 * text raises ParseException.
 */
package kd.epm.epbs.common.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.epm.epbs.common.formula.expr.BinaryOperationExpr;
import kd.epm.epbs.common.formula.expr.Expression;
import kd.epm.epbs.common.formula.expr.IntExpr;
import kd.epm.epbs.common.formula.expr.NameExpr;
import kd.epm.epbs.common.formula.expr.NumberExpr;
import kd.epm.epbs.common.formula.expr.OperationType;

class ExcelFormulaParserHelperTest {

	/**
	 * Parses and prints through toString.
	 */
	private static String print(String formula) throws Exception {
		return ExcelFormulaParserHelper.parse(formula).toString();
	}

	@Test
	@DisplayName("F1 parse formula text into a tree and print it back")
	void parseAndPrint() throws Exception {
		// A leading "=" is dropped, function arguments are joined by ", ", unary minus and percent
		// are bracketed, and a doubled quote stays inside the string literal.
		assertEquals("SUM(A1, 2.5)*((-B2)%)&\"a\"\"b\"", print("=SUM(A1,2.5)*-B2%&\"a\"\"b\""));
	}

	@Test
	@DisplayName("F1 precedence, associativity, signs, arguments and literals")
	void parseRules() throws Exception {
		// Subtraction groups left to right, so brackets show only when the right side is itself a
		// difference.
		assertEquals("a-b-c", print("a-b-c"));
		assertEquals("a-(b-c)", print("a-(b-c)"));
		assertEquals("2^3^2", print("2^3^2"));
		assertEquals("-2^2", print("-2^2"));
		assertEquals("(1+2)*3", print("(1+2)*3"));
		assertEquals("1+2*3=7", print("1 + 2*3 = 7"));
		assertEquals("a<>b&c", print("a<>b&c"));
		assertEquals("1--2", print("1--2"));
		// "true" prints as TRUE, and empty arguments are kept as empty slots.
		assertEquals("IF(A1>=1, TRUE, f(, \"x\", ), g())", print("IF(A1>=1,true,f(,\"x\",),g())"));
		// 1.5E3 prints as 1.5E+3 and .5 as 0.5; sheet names, $ markers and ranges are kept.
		assertEquals("Sheet1!$A$1:B2+1.5E+3+0.5", print("Sheet1!$A$1:B2+1.5E3+.5"));
		// Whole-number text gives IntExpr, text with a decimal point gives NumberExpr, and TRUE1
		// is a name, not a boolean.
		assertInstanceOf(IntExpr.class, ExcelFormulaParserHelper.parse("12"));
		assertInstanceOf(NumberExpr.class, ExcelFormulaParserHelper.parse("12.0"));
		assertInstanceOf(NameExpr.class, ExcelFormulaParserHelper.parse("TRUE1"));
		// A formula holding only "=" and a space parses to null.
		assertNull(ExcelFormulaParserHelper.parse("= "));
	}

	@Test
	@DisplayName("F1 a syntax error in the text is reported")
	void syntaxErrors() {
		// Each bad text raises a ParseException whose message contains the text.
		for (String bad : new String[] { "1+", "*1", "(1", "1)", "1 2", "\"abc", "1,2", "()", "f(1,2", "1#2", "%",
				"f(1,2+)", "f(1,-)", "SUM(A1*)", "f(1+,2)" }) {
			ParseException e = assertThrows(ParseException.class, () -> ExcelFormulaParserHelper.parse(bad), bad);
			assertTrue(e.getMessage().contains(bad), e.getMessage());
		}
		assertEquals(6, assertThrows(ParseException.class, () -> ExcelFormulaParserHelper.parse("=f(1,2+)")).getErrorOffset());
	}

	@Test
	@DisplayName("F2 print with formatter hooks; comparePRI")
	void printWithFormat() throws Exception {
		// Hooks wrap names in square brackets, put spaces around operators, and ask for brackets
		// unless the child is a multiplication.
		ICustomerFormat format = new ICustomerFormat() {
			@Override
			public void beforeOutput(Expression expression, StringBuffer buffer) {
				if (expression instanceof NameExpr) {
					buffer.append('[');
				}
			}

			@Override
			public void afterOutput(Expression expression, StringBuffer buffer) {
				if (expression instanceof NameExpr) {
					buffer.append(']');
				}
			}

			@Override
			public String formatOP(String op) {
				return " " + op + " ";
			}

			@Override
			public boolean needBracket(BinaryOperationExpr parent, BinaryOperationExpr currentExpr) {
				return currentExpr.getOperationType() != OperationType.MULTIPLY_OP;
			}
		};
		StringBuffer sb = new StringBuffer();
		ExcelFormulaParserHelper.parse("x-(y+1)+MAX(z,\"q\")*2").output(sb, format);
		// String literals and numbers get no hook brackets; MAX(...) * 2 stays unbracketed.
		assertEquals("[x] - ([y] + 1) + MAX([z], \"q\") * 2", sb.toString());
		// Multiply ranks above add, add equals subtract, and equals ranks below concat.
		assertTrue(OperationType.comparePRI(OperationType.MULTIPLY_OP, OperationType.ADD_OP) > 0);
		assertEquals(0, OperationType.comparePRI(OperationType.ADD_OP, OperationType.SUBSTRACT_OP));
		assertTrue(OperationType.comparePRI(OperationType.EQUAL_OP, OperationType.CONCAT_OP) < 0);
		// F2-F4 keep the brackets the tree needs, so each text parses back to the same tree
		for (String f : new String[] { "(A1+B1)^2", "A1^(B1+C1)", "(A1=B1)&C1", "A1-(B1&C1)", "A1/(B1*C1)", "A1*(-B1)" }) {
			Expression e = ExcelFormulaParserHelper.parse(f);
			StringBuffer calc = new StringBuffer(), code = new StringBuffer();
			e.outputCalcuteExpr(calc, null);
			e.outputEncodeExpr(code, ex -> "A");
			assertEquals(f + f + f, e + calc.toString() + code);
		}
	}

	@Test
	@DisplayName("F3 print with supplied values")
	void printWithValues() throws Exception {
		// The root is the multiplication, and its left side is the SUM node, whose UUID is the
		// supplier key.
		BinaryOperationExpr e = (BinaryOperationExpr) ExcelFormulaParserHelper.parse("SUM(A1:A3)*(B1-2)");
		e.getLeft().setUUID("f3-sum");
		Map<String, Object> values = new HashMap<>();
		values.put("f3-sum", 6);
		IValueSupplier<String, Object> supplier = new IValueSupplier<String, Object>() {
			@Override
			public Object get(String name) {
				return values.get(name);
			}

			@Override
			public boolean containsKey(String name) {
				return values.containsKey(name);
			}
		};
		StringBuffer sb = new StringBuffer();
		// SUM has a supplied value and prints as 6; B1 has none and prints unchanged.
		e.outputCalcuteExpr(sb, supplier);
		assertEquals("6*(B1-2)", sb.toString());
	}

	@Test
	@DisplayName("F4 encode function nodes as short codes; a percent of a non-literal keeps its operand")
	void encode() throws Exception {
		// Each getCode call yields the next code, so SUM becomes A and MAX becomes B.
		EncoderService encoder = new EncoderService();
		BinaryOperationExpr e = (BinaryOperationExpr) ExcelFormulaParserHelper.parse("SUM(A1,2)+MAX(B1)/12.5%-x*A1%");
		StringBuffer sb = new StringBuffer();
		e.outputEncodeExpr(sb, ex -> encoder.getCode());
		// The literal 12.5% becomes (0.125000), while the non-literal A1% is kept as (A1%).
		assertEquals("A+B/(0.125000)-x*(A1%)", sb.toString());
		// Encoding also stores the code as the node's UUID.
		assertEquals("A", ((BinaryOperationExpr) e.getLeft()).getLeft().getUUID());
	}
}
