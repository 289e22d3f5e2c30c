/*
 * Enumerates import modes with localised names and index strings from "1" to "4", and getEnum is
 * the strict reverse lookup.
 */
package kd.epm.epbs.common.enums;

import kd.bos.exception.KDBizException;

import org.jetbrains.annotations.NotNull;

public enum ImportEnum {

    IMPORTTYPE_NEW(new MultiLangEnumBridge("新增","ImportEnum_1","epm-epbs-common"), "1"),
    IMPORTTYPE_COVER(new MultiLangEnumBridge("覆盖","ImportEnum_2","epm-epbs-common"), "2"),
    IMPORTTYPE_ADDANDUPADTA(new MultiLangEnumBridge("追加并更新","ImportEnum_3","epm-epbs-common"), "3"),
    IMPORTTYPE_ADD(new MultiLangEnumBridge("追加","ImportEnum_4","epm-epbs-common"), "4");
    private MultiLangEnumBridge bridge;
    private String index;

    ImportEnum(MultiLangEnumBridge bridge, String index) {
        this.bridge = bridge;
        this.index = index;
    }

    public String getName() {
        return bridge.loadKDString();
    }

    public String getIndex() {
        return index;
    }

    /**
     * Uses an exact string match on index, e.g. "3" gives IMPORTTYPE_ADDANDUPADTA; an unknown
     * index throws KDBizException rather than returning null, and a null index fails with
     * NullPointerException at the first equals call.
     */
    public static ImportEnum getEnum(@NotNull String index ){
        for (ImportEnum typeEnum : ImportEnum.values()) {
            if(index.equals(typeEnum.index)){
                return typeEnum;
            }
        }
        throw new KDBizException("error ImportEnum index : " + index);
    }
}
