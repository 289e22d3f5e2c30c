/*
 * Names the keys of epdm_datamodel_table, the form id ID() builds for this class, whose rows link
 * to a data model through datamodel and carry field definitions under fields. Here fields is a
 * single plain constant, so selectFields() lists it as bare fields with no dotted child columns.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmDatamodelTableEnum implements IForm {
    /**
     * id
     */
    id,
    /**
     * datamodel
     */
    datamodel,
    /**
     * 名称
     */
    name,
    /**
     * 实体
     */
    number,
    table,
    /**
     * 业务模块
     */
    catalog,
    /**
     * 归属业务
     */
    biz,
    /**
     * 备注
     */
    remark,

    /**
     * 动态实体字段
     */
    fields;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmDatamodelTableEnum get() {
        return get(0);
    }

    public static EpdmDatamodelTableEnum get(int idx) {
        // Nine constants: get(9) and above throw KDBizException.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmDatamodelTableEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }
    @Override
    public String getClassName() {
        return EpdmDatamodelTableEnum.class.getSimpleName();
    }
    @Override
    public IForm[] vals() {
        return values();
    }

    @Override
    public String s() {
        return this.name();
    }
}
