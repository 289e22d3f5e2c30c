/*
 * Pairs an AuthTypeEnum type code with a tab key string; no search method is defined here, so
 * going from one to the other is left to callers.
 */
package kd.epm.epbs.common.enums;

public enum DataRoleTabEnum {
    TAB_DIMENSION(AuthTypeEnum.DIM.getType(), "tab_dimension"),
    TAB_BUSINESS(AuthTypeEnum.BIZ.getType(), "tab_business"),
    TAB_MANGE(AuthTypeEnum.ADMIN.getType(), "tab_mange");

    private final int type;
    private final String tabKey;

    DataRoleTabEnum(int type, String tabKey) {
        this.type = type;
        this.tabKey = tabKey;
    }

    public int getType() {
        return type;
    }

    public String getTabKey() {
        return tabKey;
    }
}
