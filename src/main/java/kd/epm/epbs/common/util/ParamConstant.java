/*
 * Holds one shared parameter key string constant.
 */
package kd.epm.epbs.common.util;

public class ParamConstant{
    public final static String P_SYSTEM_PERM_REPORT_LIMIT = "PSystemPermReportLimit";

}
