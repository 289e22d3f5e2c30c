/*
 * Lists five keys, model, fields, filters, orders and groups, of the form whose id IForm.ID()
 * derives as epdm_analyticsdesign_full. selectFields() joins them with commas into one select
 * string, in the iteration order of the HashMap that fields() builds rather than declaration
 * order.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmAnalyticsdesignFullEnum implements IForm {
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
    groups;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmAnalyticsdesignFullEnum get() {
        return get(0);
    }

    public static EpdmAnalyticsdesignFullEnum get(int idx) {
        // Indexes 0 to 4 return a constant; 5 or more throw KDBizException.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmAnalyticsdesignFullEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }

    @Override
    public String getClassName() {
        return EpdmAnalyticsdesignFullEnum.class.getSimpleName();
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
