/*
 * Lists the tabs shown for authorization settings, each with a business id, its parent
 * AuthTypeEnum and a localized label. Tabs can be fetched by parent type, by name or by business
 * id, and the business id lookup falls back to BIZ.
 */
package kd.epm.epbs.common.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum AuthTypeTabEnum {

    SINGLE_DIM(1000000000000000011L, AuthTypeEnum.DIM, new MultiLangEnumBridge("维度", "AuthTypeTabEnum_1", "epm-epbs-common")),
    Multi_DIM(1000000000000000012L, AuthTypeEnum.DIM, new MultiLangEnumBridge("维度组合", "AuthTypeTabEnum_2", "epm-epbs-common")),
    /**
     * -1 marks the business record tab; lookups by unknown ids also resolve here.
     */
    BIZ(-1L, AuthTypeEnum.BIZ, new MultiLangEnumBridge("业务记录", "AuthTypeTabEnum_3", "epm-epbs-common")),
    ADMIN_DIM(1000000000000000041L, AuthTypeEnum.ADMIN, new MultiLangEnumBridge("维度", "AuthTypeTabEnum_1", "epm-epbs-common")),
    ADMIN_BIZ(1000000000000000042L, AuthTypeEnum.ADMIN, new MultiLangEnumBridge("业务记录", "AuthTypeTabEnum_3", "epm-epbs-common")),
    /**
     * Has no parent auth type, so indexOfTypeEnum(null) returns only this tab.
     */
    PERM_CLASS(1000000000000000099L, null, new MultiLangEnumBridge("权限类", "AuthTypeTabEnum_4", "epm-epbs-common"));


    private long bizId;
    private AuthTypeEnum typeEnum;

    private MultiLangEnumBridge desc;

    AuthTypeTabEnum(long bizId, AuthTypeEnum typeEnum, MultiLangEnumBridge desc) {
        this.desc = desc;
        this.bizId = bizId;
        this.typeEnum = typeEnum;
    }

    public AuthTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    public long getBizId() {
        return bizId;
    }

    /**
     * Filters by identity in declaration order: DIM gives SINGLE_DIM and Multi_DIM, ADMIN gives
     * ADMIN_DIM and ADMIN_BIZ, and BIZ gives only BIZ.
     */
    public static List<AuthTypeTabEnum> indexOfTypeEnum(AuthTypeEnum typeEnum) {
        return Arrays.stream(values()).filter((e) -> e.getTypeEnum() == typeEnum).collect(Collectors.toList());
    }

    /**
     * Ignores case, so "multi_dim" and "MULTI_DIM" both find Multi_DIM; no match, or a null name,
     * gives null.
     */
    public static AuthTypeTabEnum indexof(String name) {
        for (AuthTypeTabEnum value : AuthTypeTabEnum.values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * bizAuthId is unboxed for the comparison, so it must not be null. A listed id such as
     * 1000000000000000041L returns ADMIN_DIM, and any other id returns BIZ.
     */
    public static AuthTypeTabEnum indexofBizAuthId(Long bizAuthId) {
        for (AuthTypeTabEnum value : AuthTypeTabEnum.values()) {
            if (value.bizId == bizAuthId) {
                return value;
            }
        }
        return BIZ;
    }
}
