/*
 * Names the seven keys of the form IForm.ID() resolves to epdm_analyticsdesign; the lowercase d in
 * Analyticsdesign gets no underscore because only uppercase letters start a new word. Its first
 * five constants match EpdmAnalyticsdesignFullEnum, which lacks designerpanel and resultpanel, so
 * fields() here returns seven plain entries.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmAnalyticsdesignEnum implements IForm {
    /**
     * 模型
     */
    model,
    /**
     * fields
     */
    fields,
    /**
     * 组合条件
     */
    filters,
    /**
     * 排序
     */
    orders,
    /**
     * 分组
     */
    groups,
    /**
     * designerpanel
     */
    designerpanel,
    /**
     * resultpanel
     */
    resultpanel;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmAnalyticsdesignEnum get() {
        return get(0);
    }

    public static EpdmAnalyticsdesignEnum get(int idx) {
        // Indexes 0 to 6 return a constant; get(7) and higher throw KDBizException.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmAnalyticsdesignEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }

    @Override
    public String getClassName() {
        return EpdmAnalyticsdesignEnum.class.getSimpleName();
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
