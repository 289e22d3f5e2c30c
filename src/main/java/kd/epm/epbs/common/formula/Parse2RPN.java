/*
 * Parses formula text into a postfix token list in one left-to-right pass. parse resets the state
 * and then dispatches on each character to readers for strings, numbers and names, and to handlers
 * for brackets, commas, percent signs and operators. Operands go straight to tokens, while
 * operators (as Integer OperationType codes) and open brackets (Frame objects) wait on a shared
 * stack until precedence or a closing bracket releases them. The expectOperand flag records
 * whether the next item must be an operand; this decides unary signs and catches missing operands
 * or operators. Every error becomes a ParseException that reports a one-based position.
 */
package kd.epm.epbs.common.formula;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.formula.expr.OperationType;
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
import kd.epm.epbs.common.formula.ptg.PercentPtg;
import kd.epm.epbs.common.formula.ptg.PowerPtg;
import kd.epm.epbs.common.formula.ptg.StringPtg;
import kd.epm.epbs.common.formula.ptg.SubtractPtg;
import kd.epm.epbs.common.formula.ptg.UnaryMinusPtg;
import kd.epm.epbs.common.formula.ptg.UnaryPlusPtg;

/**
 * Turns formula text (without its leading '=') into tokens in postfix order: a tokenizer feeding a
 * shunting-yard. Operator precedence is OperationType.comparePRI; binary operators are
 * left-associative, + and - before an operand are unary, and % is a postfix unary operator.
 */
public class Parse2RPN {

	/**
	 * The text exactly as given; every position stored in pos and reported in an error indexes
	 * into it.
	 */
	private final String formula;

	/**
	 * Output in postfix order, holding literal tokens, NamePtg, EmptyArgPtg and OperationPtg
	 * subclasses; it is cleared at the start of each parse.
	 */
	private final List<Object> tokens = new ArrayList<>();

	// Pending operators (Integer OperationType codes) and open brackets (Frame).
	private final Deque<Object> stack = new ArrayDeque<>();

	/**
	 * Index of the next unread character; each reader advances it past what it consumed.
	 */
	private int pos;

	/**
	 * True at the start, after a binary or prefix operator, an open bracket or a comma; false
	 * after an operand, a closing bracket or a percent sign.
	 */
	private boolean expectOperand;

	/** An open bracket: a function call when name is set, else a plain group. */
	private static class Frame {
		/**
		 * Function name, or null for a plain grouping bracket.
		 */
		private final String name;
		/**
		 * Arguments counted so far; commas add one each and close adds the last, so f(a,b) ends
		 * with 2.
		 */
		private int args;

		private Frame(String name) {
			this.name = name;
		}
	}

	public Parse2RPN(String formula) {
		this.formula = formula;
	}

	/**
	 * Returns the live list rather than a copy, so a later parse call clears and refills what the
	 * caller holds.
	 */
	public List<Object> getTokens() {
		return tokens;
	}

	/**
	 * Resets all state first, so one instance can parse again; blank or whitespace-only text
	 * yields an empty token list without error.
	 */
	public void parse() throws Exception {
		tokens.clear();
		stack.clear();
		pos = 0;
		expectOperand = true;
		if (formula.trim().isEmpty()) {
			return;
		}
		while (pos < formula.length()) {
			char ch = formula.charAt(pos);
			int start = pos;
			if (Character.isWhitespace(ch)) {
				pos++;
			} else if (ch == '"') {
				operand(new StringPtg(readString()), start);
			} else if (Character.isDigit(ch) || ch == '.' && pos + 1 < formula.length() && Character.isDigit(formula.charAt(pos + 1))) {
				operand(readNumber(), start);
			} else if (isNameChar(ch)) {
				readName();
			} else if (ch == '(') {
				// An opening bracket right after an operand, as in 2(3), is reported as a missing
				// operator.
				if (!expectOperand) {
					throw error(ResManager.loadKDString("缺少运算符", "Parse2RPN_1", "epm-epbs-common"), start);
				}
				// Plain brackets push a Frame with no name; function brackets are pushed by
				// readName instead.
				stack.push(new Frame(null));
				pos++;
			} else if (ch == ',') {
				comma();
			} else if (ch == ')') {
				close();
			} else if (ch == '%') {
				if (expectOperand) {
					throw error(ResManager.loadKDString("缺少运算数", "Parse2RPN_2", "epm-epbs-common"), start);
				}
				// Percent is postfix: it releases pending operators that comparePRI ranks at or
				// above it, then goes straight to output and leaves expectOperand false.
				popWhile(OperationType.UNARYPERCENT_OP);
				tokens.add(new PercentPtg());
				pos++;
			} else {
				operator();
			}
		}
		// Text that ends where an operand is due, as in 1+, fails at the end position.
		if (expectOperand) {
			throw error(ResManager.loadKDString("缺少运算数", "Parse2RPN_2", "epm-epbs-common"), pos);
		}
		// Drains the remaining operators; a Frame still on the stack means an unclosed bracket, as
		// in SUM(1.
		while (!stack.isEmpty()) {
			Object top = stack.pop();
			if (top instanceof Frame) {
				throw error(ResManager.loadKDString("缺少右括号", "Parse2RPN_3", "epm-epbs-common"), pos);
			}
			tokens.add(toPtg((Integer) top));
		}
	}

	/**
	 * Every literal and plain name passes through here, so two operands in a row, as in 1 2, fail
	 * with a missing-operator error at the second.
	 */
	private void operand(Object ptg, int start) throws ParseException {
		if (!expectOperand) {
			throw error(ResManager.loadKDString("缺少运算符", "Parse2RPN_1", "epm-epbs-common"), start);
		}
		tokens.add(ptg);
		expectOperand = false;
	}

	private void operator() throws ParseException {
		int start = pos;
		// Two-character operators are tried first so that <= is not read as < followed by =;
		// Math.min guards the last character, where only one is left.
		String two = formula.substring(pos, Math.min(pos + 2, formula.length()));
		int type;
		if ("<=".equals(two)) {
			type = OperationType.LESSEQUAL_OP;
		} else if (">=".equals(two)) {
			type = OperationType.GREATEREQUAL_OP;
		} else if ("<>".equals(two)) {
			type = OperationType.NOTEQUAL_OP;
		} else {
			switch (formula.charAt(pos)) {
			case '+': type = OperationType.ADD_OP; break;
			case '-': type = OperationType.SUBSTRACT_OP; break;
			case '*': type = OperationType.MULTIPLY_OP; break;
			case '/': type = OperationType.DIV_OP; break;
			case '^': type = OperationType.POWER_OP; break;
			case '&': type = OperationType.CONCAT_OP; break;
			case '=': type = OperationType.EQUAL_OP; break;
			case '<': type = OperationType.LESSTHAN_OP; break;
			case '>': type = OperationType.GREATERTHAN_OP; break;
			default:
				throw error(ResManager.loadKDString("无法识别的字符", "Parse2RPN_4", "epm-epbs-common"), start);
			}
		}
		// Advances past two characters for the three two-character operators, and past one for all
		// others.
		pos += (type == OperationType.LESSEQUAL_OP || type == OperationType.GREATEREQUAL_OP
				|| type == OperationType.NOTEQUAL_OP) ? 2 : 1;
		if (expectOperand) {
			// + or - where an operand is due is a prefix sign; a prefix operator pops nothing.
			if (type == OperationType.ADD_OP) {
				type = OperationType.UNARYPLUS_OP;
			} else if (type == OperationType.SUBSTRACT_OP) {
				type = OperationType.UNARYSUB_OP;
			} else {
				// Any other operator with no left operand, as in *2, fails as a missing operand.
				throw error(ResManager.loadKDString("缺少运算数", "Parse2RPN_2", "epm-epbs-common"), start);
			}
		} else {
			// A binary operator first releases the pending operators that comparePRI ranks at or
			// above it, then waits for its right operand.
			popWhile(type);
			expectOperand = true;
		}
		stack.push(type);
	}

	/** Moves pending operators that bind at least as tightly as type to the output (left-associative). */
	private void popWhile(int type) {
		// Stops at a Frame or an empty stack, so an operator never leaves the bracket it was
		// written in.
		while (stack.peek() instanceof Integer && OperationType.comparePRI((Integer) stack.peek(), type) >= 0) {
			tokens.add(toPtg((Integer) stack.pop()));
		}
	}

	/**
	 * Moves all pending operators down to the innermost open bracket, which is returned (null if none).
	 * An operator still waiting for its operand is an error.
	 */
	private Frame popToFrame() throws ParseException {
		// An operator on top while an operand is still due comes from text such as (1+) or
		// f(1+,2).
		if (expectOperand && stack.peek() instanceof Integer) {
			throw error(ResManager.loadKDString("缺少运算数", "Parse2RPN_2", "epm-epbs-common"), pos);
		}
		// Stops at the innermost Frame, so a comma or a closing bracket releases only the
		// operators written inside it.
		while (stack.peek() instanceof Integer) {
			tokens.add(toPtg((Integer) stack.pop()));
		}
		// Peek rather than pop: comma keeps the frame open and close pops it itself; on an empty
		// stack ArrayDeque.peek returns null.
		return (Frame) stack.peek();
	}

	private void comma() throws ParseException {
		Frame f = popToFrame();
		// Commas are valid only directly inside a function bracket; at top level or inside a plain
		// group they fail.
		if (f == null || f.name == null) {
			throw error(ResManager.loadKDString("逗号只能分隔函数参数", "Parse2RPN_5", "epm-epbs-common"), pos);
		}
		// A comma where an operand is due marks an omitted argument, so f(,b) emits EmptyArgPtg,
		// then b, with a count of 2.
		if (expectOperand) {
			tokens.add(new EmptyArgPtg());
		}
		f.args++;
		expectOperand = true;
		pos++;
	}

	private void close() throws ParseException {
		Frame f = popToFrame();
		// No open bracket is left, as in 1), so the closing bracket is extra.
		if (f == null) {
			throw error(ResManager.loadKDString("多余的右括号", "Parse2RPN_6", "epm-epbs-common"), pos);
		}
		if (f.name == null) {
			// An empty plain group () or one ending in an operator has no operand.
			if (expectOperand) {
				throw error(ResManager.loadKDString("缺少运算数", "Parse2RPN_2", "epm-epbs-common"), pos);
			}
		} else if (!expectOperand) {
			// The last argument has just ended with an operand, so it is counted here.
			f.args++;
		} else if (f.args > 0) {
			// f(a,) ends with an omitted argument; f() has none.
			tokens.add(new EmptyArgPtg());
			f.args++;
		}
		// Removes the Frame that popToFrame only peeked.
		stack.pop();
		if (f.name != null) {
			// The function token follows all of its argument tokens and carries the count: f()
			// gives 0, and f(a,) gives 2 with a trailing EmptyArgPtg.
			tokens.add(new FuncVarPtg(f.name, f.args));
		}
		// A closed group or call acts as an operand for whatever follows it.
		expectOperand = false;
		pos++;
	}

	/**
	 * Reads a run of letters, digits and _ . $ ! :, so A1, Sheet1!A1 and A1:B2 each come out as
	 * one name; a directly following ( makes it a function name.
	 */
	private void readName() throws ParseException {
		int start = pos;
		while (pos < formula.length() && isNameChar(formula.charAt(pos))) {
			pos++;
		}
		String name = formula.substring(start, pos);
		if (pos < formula.length() && formula.charAt(pos) == '(') {
			if (!expectOperand) {
				throw error(ResManager.loadKDString("缺少运算符", "Parse2RPN_1", "epm-epbs-common"), start);
			}
			stack.push(new Frame(name));
			pos++;
		} else if ("TRUE".equalsIgnoreCase(name) || "FALSE".equalsIgnoreCase(name)) {
			operand(new BoolPtg("TRUE".equalsIgnoreCase(name)), start);
		} else {
			operand(new NamePtg(name), start);
		}
	}

	/**
	 * Reads digits, an optional fraction and an optional exponent; a number with neither stays a
	 * BigInteger, so 12 gives IntPtg while 2.5 and 1E3 give NumberPtg.
	 */
	private Object readNumber() {
		int start = pos;
		boolean whole = true;
		skipDigits();
		if (pos < formula.length() && formula.charAt(pos) == '.') {
			whole = false;
			pos++;
			skipDigits();
		}
		// An E that is not followed by digits, after an optional sign, is left unread by resetting
		// pos to mark, so the number ends before the E.
		if (pos < formula.length() && Character.toUpperCase(formula.charAt(pos)) == 'E') {
			int mark = pos++;
			if (pos < formula.length() && (formula.charAt(pos) == '+' || formula.charAt(pos) == '-')) {
				pos++;
			}
			if (pos < formula.length() && Character.isDigit(formula.charAt(pos))) {
				whole = false;
				skipDigits();
			} else {
				pos = mark;
			}
		}
		String text = formula.substring(start, pos);
		return whole ? new IntPtg(new BigInteger(text)) : new NumberPtg(new BigDecimal(text));
	}

	private void skipDigits() {
		while (pos < formula.length() && Character.isDigit(formula.charAt(pos))) {
			pos++;
		}
	}

	/** Reads "..." where "" stands for one quote. */
	private String readString() throws ParseException {
		int start = pos++;
		StringBuilder sb = new StringBuilder();
		while (true) {
			// Reaching the end of the text before a closing quote fails at the position of the
			// opening quote.
			if (pos >= formula.length()) {
				throw error(ResManager.loadKDString("字符串缺少结束引号", "Parse2RPN_7", "epm-epbs-common"), start);
			}
			char c = formula.charAt(pos++);
			if (c != '"') {
				sb.append(c);
			} else if (pos < formula.length() && formula.charAt(pos) == '"') {
				sb.append(c);
				pos++;
			} else {
				return sb.toString();
			}
		}
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '!' || c == ':';
	}

	/**
	 * Maps a stacked operator code to its token; NOTEQUAL_OP and any code not listed reach the
	 * default branch.
	 */
	private static Object toPtg(int type) {
		switch (type) {
		case OperationType.UNARYPLUS_OP: return new UnaryPlusPtg();
		case OperationType.UNARYSUB_OP: return new UnaryMinusPtg();
		case OperationType.POWER_OP: return new PowerPtg();
		case OperationType.MULTIPLY_OP: return new MultiplyPtg();
		case OperationType.DIV_OP: return new DividePtg();
		case OperationType.ADD_OP: return new AddPtg();
		case OperationType.SUBSTRACT_OP: return new SubtractPtg();
		case OperationType.CONCAT_OP: return new ConcatPtg();
		case OperationType.EQUAL_OP: return new EqualPtg();
		case OperationType.GREATEREQUAL_OP: return new GreaterEqualPtg();
		case OperationType.GREATERTHAN_OP: return new GreaterThanPtg();
		case OperationType.LESSEQUAL_OP: return new LessEqualPtg();
		case OperationType.LESSTHAN_OP: return new LessThanPtg();
		default: return new NotEqualPtg();
		}
	}

	/**
	 * The message shows the formula and a one-based position (at + 1), while the exception's own
	 * error offset stays zero-based.
	 */
	private ParseException error(String detail, int at) {
		return new ParseException(ResManager.loadKDString("公式“%1$s”第%2$s个字符处有误:%3$s", "Parse2RPN_0",
				"epm-epbs-common", formula, at + 1, detail), at);
	}
}
