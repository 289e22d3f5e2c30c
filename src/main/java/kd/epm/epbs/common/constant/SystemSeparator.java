package kd.epm.epbs.common.constant;

/**
 * 定义系统分隔符
 *
 */
public final class SystemSeparator {

    /**
     * 感叹号
     */
    public static final String EXCLAMATION = "!";

    /**
     * 英文@
     */
    public static final String AT_SIGN = "@";

    /**
     * 英文@
     */
    public static final char CHAR_AT_SIGN = '@';
    /**
     * 英文逗号
     */
    public static final String COMMA = ",";

    /** .*/
    public static final String DOT = ".";

    /**
     * 空格
     */
    public static final String SPACE = " ";

    /**
     * 分号
     */
    public static final String SEMICOLON = ";";

    /**
     * 横杠
     */
    public static final String SHORT_LINE = "-";

    /**
     * 等于
     */
    public static final String EQUALS_SIGN = "=";
    /**
     * 英文 & 字符
     */
    public static final String AND_SIGN = "&";

    /**
     * 百分号
     */
    public static final String PERCENT = "%";

    /**
     * 空字符串
     */
    public static final String EMPTY = "";

    /** 全角空格  */
    public static final String FULL_WIDTH_SPACE = "　";

    /** 中文的 &字符  */
    public static final String AND_SIGN_CHN = "＆";

    /**
     * 字符 0
     */
    public static final String ZERO_STR = "0";

    /**
     * 分割下划线标识
     */
    public static final String SEP_UNDERLINE_MARK = "_";

    /**
     * /
     */
    public static final String SEPARATOR = "/";

    /**
     * :
     */
    public static final String COLON = ":";

    /**
     * ?
     */
    public static final String QUESTION_MARK = "?";

    /** 长编码分隔符 */
    public static final Character LONGNUMBER_SEPARAROT = '!';
    /** 分时间与年季月分隔标识 */
    public static final Character TEMP_V = '!';
    /** 总账与明细分号*/
    public static final Character ADJUST_ACCOUNT = ';';
    /** 要素与主体的_分号*/
    public static final Character ORG_RELA_SIGN = '_';
    /** 名称和编码*/
    public static final Character NAME_AND_NUMBER = '|';
    /** 会计主体和会计核算体系编号分隔*/
    public static final Character ACCT_ANALYSIS_NUMBER = '@';
    /** 双引号*/
    public static final Character DOUBLE_QUOTATION_MARKS = '"';
    /** 拼接路径#分隔符*/
    public static final Character S_SPLIT = '#';
    /** 拼接路径:分隔符*/
    public static final Character COLON_SPLIT = ':';
    /** 分录属性id流水 + 引用维度id + 引用维度成员id*/
    public static final Character DIM_MEMB_SEPARATOR = '.';
    /** 正则分隔符*/
    public static final String DOT_SPLIT = "\\.";

    /** 使用|链接OlapCombo */
    public static final String JOIN_ON_OLAPCOMBO = "|";
    /** 回车 */
    public static final char ENTER = (char) 13;
    /** 换行 */
    public static final char LINE_FEED = (char) 10;
    /** 正斜杠 */
    public static final String SLASH = "/";
    
}
