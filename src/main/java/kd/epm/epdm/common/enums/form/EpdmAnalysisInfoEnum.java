/*
 * Holds the five header keys number, name, security, users and remark of the form IForm.ID() maps
 * to epdm_analysis_info. There is no id constant, so get() and get(0) return number; getFormId()
 * is unaffected because the id comes from the class name alone.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmAnalysisInfoEnum implements IForm {
    /**
     * 编码
     */
    number,

    /**
     * 名称
     */
    name,

    /**
     * 所属应用
     */
    security,
    /**
     * 可见用户
     */
    users,
    /**
     * 备注
     */
    remark;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmAnalysisInfoEnum get() {
        return get(0);
    }

    public static EpdmAnalysisInfoEnum get(int idx) {
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmAnalysisInfoEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }

    @Override
    public String getClassName() {
        return EpdmAnalysisInfoEnum.class.getSimpleName();
    }

    @Override
    public IForm[] vals() {
        return values();
    }

    @Override
    public String s() {
        // The constant name itself is the property key passed to DynamicObject lookups.
        return this.name();
    }
}
