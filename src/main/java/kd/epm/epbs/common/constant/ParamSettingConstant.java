/*
 * Holds parameter setting keys: the parameter version entity name, parameter codes such as EPM001
 * and EPM003, and property names for OLAP log limits, the user group button flag and permission
 * priority.
 */
package kd.epm.epbs.common.constant;

public class ParamSettingConstant {
    /**
     * Private so the class only serves as a constant holder.
     */
    private ParamSettingConstant() {

    }

    public static final String EPBS_PARAMVERSION = "epbs_paramversion";
    public static final String EPM001 = "EPM001";
    public static final String P004 = "P004";
    public static final String POlapLogSize = "POlapLogSize";
    public static final String POlapLogMaxQueryCount = "POlapLogMaxQueryCount";
    public static final String POlapLogPageSize = "POlapLogPageSize";

    public static final String EPM006 = "EPM006";
    public static final String IS_P_HIDE_USER_GROUP_BUTTON = "isPHideUserGroupButton";

    /**
     * 数据权限方案优先级
     */
    public static final String EPM003 = "EPM003";
    public static final String Permission_Priority = "PermissionPriority";

    /**
     * 是否启用内控管理
     */
    public static final String EPM005 = "EPM005";
}
