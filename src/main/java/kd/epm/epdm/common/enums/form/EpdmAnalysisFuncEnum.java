/*
 * Names the six keys of the form whose id IForm.ID() derives as epdm_analysis_func, and lets
 * IForm's default methods read them from a DynamicObject by constant name. None of the names
 * contains a double underscore, so fields() returns six plain entries with no children.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmAnalysisFuncEnum implements IForm {
    /**
     * field
     */
    field,
    /**
     * 表达式
     */
    script,
    /**
     * 字段列表
     */
    fieldstreeviewap,
    /**
     * 函数列表
     */
    funcstreeviewap,
    /**
     * 函数说明
     */
    funcremark,
    /**
     * returntype
     */
    returntype;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmAnalysisFuncEnum get() {
        return get(0);
    }

    public static EpdmAnalysisFuncEnum get(int idx) {
        // With six constants, get(6) and above throw KDBizException with the index and size
        // formatted into the localized message.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmAnalysisFuncEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }
    @Override
    public String getClassName() {
        return EpdmAnalysisFuncEnum.class.getSimpleName();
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
