/*
 * Maps a resource-type number to its display-name bridge and the ID of the form used to edit it.
 * get resolves a number to a constant and falls back to DataTable when nothing matches.
 */
package kd.epm.epdm.common.enums;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum ResourceTypeEnum {
    /**
     * 数据表
     */
    DataTable("DataModel.Table", new MultiLangEnumBridge("数据表","ResourceTypeEnum_1","epm-epbs-common"),"iscx_res_data_table"),
    /**
     * 实体
     */
    DataEntity("DataModel.Entity", new MultiLangEnumBridge("实体","ResourceTypeEnum_2","epm-epbs-common"),"iscx_res_data_entity"),
    /**
     * SQL视图
     */
    DataView("DataModel.Query", new MultiLangEnumBridge("SQL视图","ResourceTypeEnum_3","epm-epbs-common"),"iscx_res_data_view"),
    /**
     * The lone semicolon ends the constant list.
     */
    ;

    private String number;
    private volatile MultiLangEnumBridge name;
    private String editFormId;

    ResourceTypeEnum(String number, MultiLangEnumBridge name, String editFormId) {
        this.number = number;
        this.name = name;
        this.editFormId = editFormId;
    }

    public String getNumber() {
        return number;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    public String getEditFormId() {
        return editFormId;
    }

    /**
     * The match is exact and case-sensitive. Any unknown number, including null, yields DataTable
     * rather than an error, so callers cannot tell a real match from the fallback.
     */
    public static ResourceTypeEnum get(String number){
        ResourceTypeEnum[] values = ResourceTypeEnum.values();
        for (ResourceTypeEnum value : values) {
            if(value.getNumber().equals(number)){
                return value;
            }
        }
        //未匹配时默认数据表
        return DataTable;
    }
}
