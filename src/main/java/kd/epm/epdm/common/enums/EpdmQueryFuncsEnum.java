/*
 * Catalogues the functions that a query expression may call, and supplies the help text and type
 * rules for each one. Each constant holds an optional IFunc that checks its syntax, a set of fixed
 * section labels paired with its own remarks, a default parameter-type string and a result data
 * type. The static lookups resolve constants in different ways: exists matches the exact name,
 * getBy ignores case and throws when nothing matches, inString looks for a name inside a larger
 * string, and search filters on name or remark. The invokeBy methods call a public no-argument
 * getter by its method name, so callers can read help fields generically.
 */
package kd.epm.epdm.common.enums;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;
import kd.epm.epdm.common.analytics.funcs.IFunc;
import kd.epm.epdm.common.analytics.funcs.NowFunc;
import kd.epm.epdm.common.analytics.funcs.SyntaxCheckerResult;

/**
 * Each constant's paramTypes string lists one type per parameter, separated by commas and in call
 * order, and rType is the data type of the result.
 */
public enum EpdmQueryFuncsEnum {
    //字符串
    LOWER(null,new MultiLangEnumBridge("将字符串中的所有大写字母转换为小写字母。","EpdmQueryFuncsEnum_5","epm-epbs-common"),
            "LOWER(str)",new MultiLangEnumBridge("str 目标字符串。","EpdmQueryFuncsEnum_2","epm-epbs-common"),new MultiLangEnumBridge("大写字母替换成小写字母后的字符串","EpdmQueryFuncsEnum_6","epm-epbs-common"),
            new MultiLangEnumBridge("LOWER(\"ABCDE\")，返回值为\"abcde\"。","EpdmQueryFuncsEnum_7","epm-epbs-common"),
            "varchar", DataModelFieldDataTypeEnum.VARCHAR),
    TRIM(null,new MultiLangEnumBridge("去除字符串前后的空格。","EpdmQueryFuncsEnum_8","epm-epbs-common"),
            "TRIM(str)",new MultiLangEnumBridge("str 目标字符串。","EpdmQueryFuncsEnum_2","epm-epbs-common"),new MultiLangEnumBridge("字符串","EpdmQueryFuncsEnum_9","epm-epbs-common"),
            new MultiLangEnumBridge("TRIM(\" ABD \")，返回值为\"ABD\"。","EpdmQueryFuncsEnum_10","epm-epbs-common"),
            "varchar", DataModelFieldDataTypeEnum.VARCHAR),
    UPPER(null,new MultiLangEnumBridge("将字符串中的所有小写字母转换为大写字母。","EpdmQueryFuncsEnum_11","epm-epbs-common"),
            "UPPER(str)",new MultiLangEnumBridge("str 目标字符串。","EpdmQueryFuncsEnum_2","epm-epbs-common"),new MultiLangEnumBridge("小写字母替换成大写字母后的字符串","EpdmQueryFuncsEnum_12","epm-epbs-common"),
            new MultiLangEnumBridge("UPPER(\"abcde\")，返回值为\"ABCDE\"。","EpdmQueryFuncsEnum_13","epm-epbs-common"),
            "varchar", DataModelFieldDataTypeEnum.VARCHAR),
    //日期
    NOW(new NowFunc(),new MultiLangEnumBridge("返回包含当前日期和时间的日期对象。","EpdmQueryFuncsEnum_14","epm-epbs-common"),
            "NOW()",new MultiLangEnumBridge("无参数","EpdmQueryFuncsEnum_15","epm-epbs-common"),new MultiLangEnumBridge("当前时间","EpdmQueryFuncsEnum_16","epm-epbs-common"),
            new MultiLangEnumBridge("NOW()，返回当前时间","EpdmQueryFuncsEnum_17","epm-epbs-common"),
            "", DataModelFieldDataTypeEnum.DATETIME),
    //数字
    ABS(null,new MultiLangEnumBridge("返回数字的绝对值。","EpdmQueryFuncsEnum_18","epm-epbs-common"),
            "ABS(number)",new MultiLangEnumBridge("number 需要计算其绝对值的实数。","EpdmQueryFuncsEnum_19","epm-epbs-common"),
            new MultiLangEnumBridge("正实数","EpdmQueryFuncsEnum_20","epm-epbs-common"),
            new MultiLangEnumBridge("例1：ABS(2)，2的绝对值2。<br />例2：ABS(-2)，-2的绝对值2。","EpdmQueryFuncsEnum_21","epm-epbs-common"),
            "number", DataModelFieldDataTypeEnum.DECIMAL),
    /**
     * Takes two parameters, so paramTypes lists two types in order: "number" for the value and
     * "integer" for the digit count.
     */
    ROUND(null,new MultiLangEnumBridge("对数字按指定位数进行四舍五入。","EpdmQueryFuncsEnum_22","epm-epbs-common"),
            "ROUND(number, numDigits)",new MultiLangEnumBridge("number 需要进行四舍五入的数字。<br />numDigits 指定的位数，按此位数进行四舍五入。可以取负数，表示小数点左侧。","EpdmQueryFuncsEnum_23","epm-epbs-common"),
            new MultiLangEnumBridge("浮点小数","EpdmQueryFuncsEnum_24","epm-epbs-common"),
            new MultiLangEnumBridge("例1：ROUND(2.15, 1)，将2.15 四舍五入到一个小数位2.2。<br />例2：ROUND(2.149, 1)，将2.149 四舍五入到一个小数位2.1。<br />例3：ROUND(-1.475, 2)，将-1.475 四舍五入到两小数位-1.48。<br />例4：ROUND(21.5, -1)，将21.5 四舍五入到小数点左侧一位20。","EpdmQueryFuncsEnum_25","epm-epbs-common"),
            "number,integer", DataModelFieldDataTypeEnum.DECIMAL),
    /**
     * The whole arithmetic expression is passed as a single argument, so paramTypes names only one
     * type.
     */
    COLASMD(null,new MultiLangEnumBridge("同行之间四则运算","EpdmQueryFuncsEnum_26","epm-epbs-common"),
            "COLASMD(number1+number2-number3)",new MultiLangEnumBridge("参数运算的实数","EpdmQueryFuncsEnum_27","epm-epbs-common"),
            new MultiLangEnumBridge("实数","EpdmQueryFuncsEnum_28","epm-epbs-common"),
            new MultiLangEnumBridge("COLASMD(1+2+3)， 返回6","EpdmQueryFuncsEnum_29","epm-epbs-common"),
            "number", DataModelFieldDataTypeEnum.DECIMAL);

    /**
     * Only NOW supplies an implementation; every other constant has null here, and syntaxChecker
     * then reports success.
     */
    private final IFunc impl;
    /**
     * The label fields (func, use, params, returns, example) are built in the constructor with the
     * same keys for every constant; only the matching *Remark fields differ.
     */
    private final MultiLangEnumBridge func;
    private final MultiLangEnumBridge funcRemark;
    private final MultiLangEnumBridge use;
    /**
     * Unlike the other remarks, this field is a plain String, so the syntax text is shown exactly
     * as written in every language.
     */
    private final String useRemark;
    private final MultiLangEnumBridge params;
    private final MultiLangEnumBridge paramsRemark;
    private final MultiLangEnumBridge returns;
    private final MultiLangEnumBridge returnsRemark;
    private final MultiLangEnumBridge example;
    private final MultiLangEnumBridge exampleRemark;

    /**
     * 参数类型的默认定义
     */
    private final String paramTypes;
    private final DataModelFieldDataTypeEnum rType;

    /**
     * The constructor has no label parameters because each constant creates its own label bridges
     * here.
     */
    EpdmQueryFuncsEnum(IFunc impl, MultiLangEnumBridge funcRemark, String useRemark, MultiLangEnumBridge paramsRemark, MultiLangEnumBridge returnsRemark, MultiLangEnumBridge exampleRemark, String paramTypes, DataModelFieldDataTypeEnum rType) {
        this.impl = impl;
        this.rType = rType;
        this.paramTypes = paramTypes;

        this.func = new MultiLangEnumBridge("功能：","EpdmQueryFuncsEnum_30","epm-epbs-common");
        this.funcRemark = funcRemark;
        this.use = new MultiLangEnumBridge("语法：","EpdmQueryFuncsEnum_31","epm-epbs-common");
        this.useRemark = useRemark;
        this.params = new MultiLangEnumBridge("参数：","EpdmQueryFuncsEnum_32","epm-epbs-common");
        this.paramsRemark = paramsRemark;
        this.returns = new MultiLangEnumBridge("返回值：","EpdmQueryFuncsEnum_33","epm-epbs-common");
        this.returnsRemark = returnsRemark;
        this.example = new MultiLangEnumBridge("示例：","EpdmQueryFuncsEnum_34","epm-epbs-common");
        this.exampleRemark = exampleRemark;
    }

    /**
     * Delegates to impl when one is present; otherwise it returns a result built with true, so the
     * script is accepted without inspection.
     */
    public SyntaxCheckerResult syntaxChecker(String script){
        if(null != impl){
            return impl.syntaxChecker(script);
        }
        return new SyntaxCheckerResult(true);
    }

    /**
     * 函数是否存在
     */
    public static boolean exists(String name){
        // The comparison is exact and case-sensitive: "LOWER" returns true and "lower" returns
        // false. A null name never equals a constant name, so null returns false.
        for (EpdmQueryFuncsEnum func : EpdmQueryFuncsEnum.values()) {
            if(func.name().equals(name)){
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike exists, this lookup ignores case, so "round" resolves to ROUND. A null or empty name
     * throws, and so does an unknown name, with that name put into the message.
     */
    public static EpdmQueryFuncsEnum getBy(String name){
        if(StringUtils.isEmpty(name)){
            throw new KDBizException(ResManager.loadKDString("函数名称不能为空。", "EpdmQueryFuncsEnum_35", "epm-epbs-common", new Object[0]));
        }
        for (EpdmQueryFuncsEnum func : EpdmQueryFuncsEnum.values()) {
            if(func.name().equalsIgnoreCase(name)){
                return func;
            }
        }
        throw new KDBizException(String.format(ResManager.loadKDString("暂不支持函数：%s", "EpdmQueryFuncsEnum_36", "epm-epbs-common", new Object[0]), name));
    }

    /**
     * Matches when the upper-cased text starts with a function name, ends with one, or contains
     * one wrapped in underscores. For example, "sum_round_x" becomes "SUM_ROUND_X", which contains
     * "_ROUND_", so the result is true. "nowhere" also returns true because it starts with "NOW".
     */
    public static boolean inString(String s){
        if(StringUtils.isEmpty(s)){
            return false;
        }
        // The text is upper-cased with Locale.ROOT so that the comparison against the upper-case
        // constant names does not depend on the default locale.
        s = s.toUpperCase(Locale.ROOT);
        for (EpdmQueryFuncsEnum func : EpdmQueryFuncsEnum.values()) {
            if(s.startsWith(func.name()) || s.endsWith(func.name()) || s.contains("_" + func.name() + "_")){
                return true;
            }
        }
        return false;
    }

    public static List<EpdmQueryFuncsEnum> search(String match){
        // The list is sized for all constants, and an empty or null match returns it empty.
        List<EpdmQueryFuncsEnum> rs = new ArrayList<>(EpdmQueryFuncsEnum.values().length);
        if(StringUtils.isEmpty(match)){
            return rs;
        }
        match = match.toUpperCase(Locale.ROOT);
        for (EpdmQueryFuncsEnum func : EpdmQueryFuncsEnum.values()) {
            // The upper-cased match is compared with both the name and the remark text; for
            // example, "ow" becomes "OW" and matches LOWER and NOW. Remark text is not
            // upper-cased, so lower-case Latin letters in a remark never match.
            if(func.name().contains(match) || func.getFuncRemark().contains(match)){
                rs.add(func);
            }
        }
        return rs;
    }

    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException otherwise. The
     * getter must be public, take no arguments and return a String, because the result is cast;
     * getrType, for instance, would fail that cast. Reflection exceptions propagate to the caller.
     */
    public static String invokeBy(String name, String method) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        EpdmQueryFuncsEnum func = EpdmQueryFuncsEnum.valueOf(name);
        return (String)func.getClass().getMethod(method).invoke(func);
    }

    /**
     * Any failure is rethrown as a KDBizException that carries only the message of the original
     * exception, whether the method is missing, cannot be accessed, fails when invoked or returns
     * a value that is not a String.
     */
    public String invokeBy(String method){
        try {
            return (String) this.getClass().getMethod(method).invoke(this);
        } catch (Exception e){
            throw new KDBizException(e.getMessage());
        }
    }

    public String getFunc() {
        return func.getDescription();
    }

    public String getFuncRemark() {
        return funcRemark.getDescription();
    }

    public String getUse() {
        return use.getDescription();
    }

    /**
     * Returns the raw string directly, without going through a bridge.
     */
    public String getUseRemark() {
        return useRemark;
    }

    public String getParams() {
        return params.getDescription();
    }

    public String getParamsRemark() {
        return paramsRemark.getDescription();
    }

    public String getExample() {
        return example.getDescription();
    }

    public String getExampleRemark() {
        return exampleRemark.getDescription();
    }

    public String getReturns() {
        return returns.getDescription();
    }

    public String getReturnsRemark() {
        return returnsRemark.getDescription();
    }

    public DataModelFieldDataTypeEnum getrType() {
        return rType;
    }

    /**
     * This is an empty string for NOW, which takes no parameters.
     */
    public String getParamTypes() {
        return paramTypes;
    }
}
