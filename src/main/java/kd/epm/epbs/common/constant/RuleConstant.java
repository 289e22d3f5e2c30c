/*
 * Length limits for rule numbers and names, plus a filter key.
 */
package kd.epm.epbs.common.constant;

public class RuleConstant {
    /**
     * 规则最大长度限制
     */
    public static int MAX_NUMBER_LIMIT = 60;

    public static int MAX_NAME_LIMIT = 60;

    public static final String FILTER_KEY = "filter";

}
