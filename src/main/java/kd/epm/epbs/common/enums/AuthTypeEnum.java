/*
 * Lists the three authorization types (dimension, business record and admin), each with a byte
 * code, a localized settings title and a localized short name. Lookup by constant name returns
 * null on a miss, while lookup by byte code throws on a miss.
 */
package kd.epm.epbs.common.enums;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

public enum AuthTypeEnum {
    DIM((byte) 0, new MultiLangEnumBridge("维度授权设置", "AuthTypeEnum_1", "epm-epbs-common"), new MultiLangEnumBridge("维度", "AuthTypeEnum_2", "epm-epbs-common")),
    BIZ((byte) 1,new MultiLangEnumBridge("业务记录授权设置", "AuthTypeEnum_3", "epm-epbs-common") ,new MultiLangEnumBridge("业务记录", "AuthTypeEnum_4", "epm-epbs-common")),
    ADMIN((byte) 2,new MultiLangEnumBridge("管理权设置", "AuthTypeEnum_5", "epm-epbs-common") , new MultiLangEnumBridge("管理权", "AuthTypeEnum_6", "epm-epbs-common"));

    private byte type;
    private MultiLangEnumBridge desc;
    private MultiLangEnumBridge keyName;

    AuthTypeEnum(byte type, MultiLangEnumBridge desc, MultiLangEnumBridge keyName) {
        this.type = type;
        this.desc = desc;
        this.keyName = keyName;
    }

    public byte getType() {
        return type;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    public MultiLangEnumBridge getKeyName() {
        return keyName;
    }

    /**
     * Case-sensitive, so "DIM" finds DIM but "dim" and null give null.
     */
    public static AuthTypeEnum indexByName(String name) {
        for (AuthTypeEnum value : AuthTypeEnum.values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Codes run from 0 to 2, e.g. (byte) 2 returns ADMIN; any other code raises KDBizException
     * with a localized message naming the code.
     */
    public static AuthTypeEnum indexof(byte type) {
        for (AuthTypeEnum value : AuthTypeEnum.values()) {
            if (value.getType() == type) {
                return value;
            }
        }
        throw new KDBizException(String.format(ResManager.loadKDString("授权类型【%s】不支持", "AuthTypeEnum_7", "epm-epbs-common"), type));
    }

}
