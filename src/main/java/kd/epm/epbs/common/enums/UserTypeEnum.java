/*
 * Maps user, user group and role to their entity numbers, with a reverse lookup. getName builds a
 * new multilingual label on every call instead of storing one.
 */
package kd.epm.epbs.common.enums;

public enum UserTypeEnum {
    USER("bos_user"), USERGROUP("bos_usergroup"),ROLE("perm_role");
    private String entityNum;

    UserTypeEnum(String entityNum) {
        this.entityNum = entityNum;
    }

    public String getEntityNum() {
        return entityNum;
    }
    public static UserTypeEnum getEnum(String entityNum) {
        for (UserTypeEnum value : values()) {
            if (value.entityNum.equals(entityNum))
                return value;
        }
        // The reverse lookup is exact and case-sensitive; a miss or null returns null.
        return null;
    }

    public MultiLangEnumBridge getName() {
        if(this==USER)
            return new  MultiLangEnumBridge("用户","UserTypeEnum_1","epm-epbs-common");
        if(this==USERGROUP)
            return new  MultiLangEnumBridge("用户组","UserTypeEnum_2","epm-epbs-common");
        // Reached for every constant other than USER and USERGROUP, which is only ROLE.
        return  new  MultiLangEnumBridge("角色","UserTypeEnum_3","epm-epbs-common");
    }
}
