/*
 * Integer codes for the operators, plus a precedence table used to decide bracketing. getPRI maps
 * each code to a level, from 5 for the unary operators, through ^, then * and /, then + and -,
 * then &, down to 0 for comparisons. comparePRI subtracts two of these levels. The level constants
 * are private, so callers only see the result of the comparison.
 */
package kd.epm.epbs.common.formula.expr;

/**
 * Binary type codes rise roughly as binding weakens. BinaryOperationExpr brackets by comparePRI,
 * not by these raw codes.
 */
public class OperationType {

	//一元运算,单目运算 
	public static final int UNARYPLUS_OP = 1;
	public static final int UNARYSUB_OP = 2;
	public static final int UNARYPERCENT_OP = 3;
	
	//二元运算,双目运算
	
	public static final int POWER_OP = 4;
	/**
	 * MULTIPLY_OP and DIV_OP have different codes but the same level, so a*(b/c) still keeps its
	 * right-hand bracket.
	 */
	public static final int MULTIPLY_OP = 5;
	public static final int DIV_OP = 6;
	public static final int ADD_OP = 7;
	public static final int SUBSTRACT_OP = 8;
	public static final int CONCAT_OP = 9;
	public static final int EQUAL_OP = 10;
	public static final int GREATEREQUAL_OP = 11;
	public static final int GREATERTHAN_OP = 12;
	public static final int LESSEQUAL_OP = 13;
	public static final int LESSTHAN_OP = 14;
	public static final int NOTEQUAL_OP = 15;
	   
	
	/**
	 * 未知运算符
	 */
	private static final int PRI_ERROR = -1;
	/**
	 * 高优先级
	 */
    private static final int PRI0 = 5;
    private static final int PRI1 = 4;
    private static final int PRI2 = 3;
    private static final int PRI3 = 2;
    private static final int PRI4 = 1;
    /**
	 * 低优先级
	 */
    private static final int PRI5 = 0;
    
    /**
     * 返回负数,则oper1运算优先级低于oper2,返回正数则高于oper2,返回0则相同
     */
    public static int comparePRI(int oper1,int oper2){
    	// Equal codes return 0 without a lookup, so even an unknown code matches itself.
    	if(oper1==oper2){
    		return 0;
    	}
    	// For example, comparePRI(ADD_OP, MULTIPLY_OP) = 2 - 3 = -1 and comparePRI(ADD_OP,
    	// SUBSTRACT_OP) = 0; the result always lies between -6 and 6.
    	return getPRI(oper1)-getPRI(oper2);
    }
    
    private static int getPRI(int oper){
    	
        int PRI = PRI_ERROR;
        switch (oper) {
                //单目运算  高优先级
                case OperationType.UNARYPLUS_OP:
                case OperationType.UNARYSUB_OP:
                case OperationType.UNARYPERCENT_OP:
                    PRI = PRI0;
                    break;
                //乘方运算
                case OperationType.POWER_OP:
                    PRI = PRI1;
                    break;
                    //乘除
                case OperationType.MULTIPLY_OP:
                case OperationType.DIV_OP:
                    PRI = PRI2;
                    break;
                //加减
                case OperationType.ADD_OP:
                case OperationType.SUBSTRACT_OP:
                    PRI = PRI3;
                    break;
                //字符串连接运算
                case OperationType.CONCAT_OP:
                    PRI = PRI4;
                    break;
                    //比较运算  低优先级
                case OperationType.EQUAL_OP:
                case OperationType.GREATEREQUAL_OP:
                case OperationType.GREATERTHAN_OP:
                case OperationType.LESSEQUAL_OP:
                case OperationType.LESSTHAN_OP:
                case OperationType.NOTEQUAL_OP:
                    PRI = PRI5;
                    break;
                default:
                    break;
        }
        
        return PRI;
    }
}
