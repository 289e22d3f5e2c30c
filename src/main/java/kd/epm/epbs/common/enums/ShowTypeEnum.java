/*
 * Lists display modes for members, each with a string code and a multilingual label. getName loads
 * the label text on each call. getShowTypeByValue finds a mode by code and falls back to NUMBER.
 */
package kd.epm.epbs.common.enums;

public enum ShowTypeEnum {
    /**
     * Constants are not in code order: ALL has "4" but is declared after "5" and "6". The static
     * helpers can run inside constant initializers because they only build new objects and read no
     * static fields.
     */
    NUMBER("1", getNumberStr())
    , NAME("2", getNameStr())
    , NUMNAME("3", getNumNameStr())
    , SHOWNUMBER("5", new MultiLangEnumBridge("显示编码", "ShowTypeEnum_1", "epm-epbs-common"))
    , SHOWNUMBERNAME("6", new MultiLangEnumBridge("显示编码和名称", "ShowTypeEnum_2", "epm-epbs-common"))
    , ALL("4", getAllStr())
    ;
    private String value;
    private MultiLangEnumBridge name;

    ShowTypeEnum(String value, MultiLangEnumBridge name) {
        this.name = name;
        this.value = value;
    }

    /**
     * Each helper returns a fresh bridge, used once when the constant is created.
     */
    private static MultiLangEnumBridge getNumberStr() {
        return new MultiLangEnumBridge("编码", "ShowTypeEnum_3", "epm-epbs-common");
    }

    private static MultiLangEnumBridge getNameStr() {
        return new MultiLangEnumBridge("名称", "ShowTypeEnum_4", "epm-epbs-common");
    }

    private static MultiLangEnumBridge getNumNameStr() {
        return new MultiLangEnumBridge("编码名称", "ShowTypeEnum_5", "epm-epbs-common");
    }

    private static MultiLangEnumBridge getAllStr() {
        return new MultiLangEnumBridge("所有", "ShowTypeEnum_6", "epm-epbs-common");
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name.loadKDString();
    }

    public static ShowTypeEnum getShowTypeByValue(String value) {
        for (ShowTypeEnum typeEnum : ShowTypeEnum.values()) {
            if (typeEnum.value.equals(value)) {
                return typeEnum;
            }
        }
        // An unknown or null value returns NUMBER, so callers cannot tell a miss from a real "1".
        return NUMBER;
    }
}
