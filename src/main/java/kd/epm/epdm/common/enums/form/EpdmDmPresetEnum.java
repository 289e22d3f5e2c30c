/*
 * Lists the 28 column keys of the entity ID() names epdm_dm_preset, for rows tied to a datamodel
 * and a mainmodel. The keys span field definitions (field, datatype, datalen, required,
 * isprimary), references (reftype, ref, reffield, showfields) and index settings (idxname, idxord,
 * isunique), plus audit and status columns.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmDmPresetEnum implements IForm {
    /**
     * id
     */
    id,
    /**
     * datamodel
     */
    datamodel,
    /**
     * mainmodel
     */
    mainmodel,
    /**
     * type
     */
    type,
    /**
     * field
     */
    field,
    /**
     * content
     */
    content,
    /**
     * datatype
     */
    datatype,
    /**
     * datalen
     */
    datalen,
    /**
     * creater
     */
    creater,
    /**
     * modifier
     */
    modifier,
    /**
     * createtime
     */
    createtime,
    /**
     * modifytime
     */
    modifytime,
    /**
     * ispreset
     */
    ispreset,
    /**
     * 名称
     */
    label,
    /**
     * 备注
     */
    remark,
    /**
     * 序号
     */
    dseq,
    /**
     * 必输
     */
    required,
    /**
     * 主键
     */
    isprimary,
    /**
     * 标准字段
     */
    standard,
    /**
     * 默认模型
     */
    modeltype,
    /**
     * reftype
     */
    reftype,
    /**
     * ref
     */
    ref,
    /**
     * reffield
     */
    reffield,
    /**
     * showfields
     */
    showfields,
    /**
     * idxname
     */
    idxname,
    /**
     * idxord
     */
    idxord,
    /**
     * isunique
     */
    isunique,
    /**
     * 状态
     */
    status;

    /**
     * 表名
     */
    public static String getFormId() {
        // Each capital in the class name opens a word, so Epdm, Dm, Preset and Enum give
        // epdm_dm_preset_enum, and the trailing _enum is cut to leave epdm_dm_preset.
        return get(0).ID();
    }

    public static EpdmDmPresetEnum get() {
        return get(0);
    }

    public static EpdmDmPresetEnum get(int idx) {
        // With 28 constants, index 27 (status) is the last that returns; 28 or more throws
        // KDBizException.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmDmPresetEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }
    @Override
    public String getClassName() {
        return EpdmDmPresetEnum.class.getSimpleName();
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
