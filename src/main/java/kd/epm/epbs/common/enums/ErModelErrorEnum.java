/*
 * Holds message bridges for table and column errors; three of the messages carry a %s placeholder,
 * and getDesc returns the bridge itself, leaving the loading and formatting to the caller.
 */
package kd.epm.epbs.common.enums;

public enum ErModelErrorEnum {
    CREATE_TB_ERROR(new MultiLangEnumBridge("创建表失败。", "ErModelErrorEnum_1", "epm-epbs-common")),
    CREATE_ADD_COL_ERROR(new MultiLangEnumBridge("%s字段添加失败。", "ErModelErrorEnum_2", "epm-epbs-common")),
    CREATE_DEL_COL_ERROR(new MultiLangEnumBridge("%s字段删除失败。", "ErModelErrorEnum_3", "epm-epbs-common")),
    CREATE_HAS_DEL_COL_ERROR(new MultiLangEnumBridge("%s编码已存在，请更换编码。", "ErModelErrorEnum_4", "epm-epbs-common"));//需要更换的模式的code

    private MultiLangEnumBridge desc;

    ErModelErrorEnum(MultiLangEnumBridge desc) {
        this.desc = desc;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }
}
