/*
 * Numbers the role origins 0 to 2, each with a description bridge built from text alone, so its
 * resource id and system type stay null.
 */
package kd.epm.epbs.common.enums;

public enum DataRoleTypeEnum {
    MANUAL(0,new MultiLangEnumBridge("手工新增")),
    AUTO_CREATE_USER(1,new MultiLangEnumBridge("用户绑定权限时自动生成角色")),
    AUTO_CREATE_USERGROUP(2,new MultiLangEnumBridge("用户组绑定权限时自动生成角色"));

    private final int type;
    private final MultiLangEnumBridge desc;
    DataRoleTypeEnum(int type,MultiLangEnumBridge desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }
}
