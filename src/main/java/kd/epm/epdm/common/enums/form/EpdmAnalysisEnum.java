/*
 * Lists the property keys of the entity whose form id IForm.ID() derives as epdm_analysis, one
 * constant per key, so callers read and write its values through IForm's default accessors.
 * Constants with a double underscore, such as fields__seq, are grouped by IForm.fields() under the
 * parent fields with child seq. selectFields() then yields entries like fields.seq alongside plain
 * keys such as number.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmAnalysisEnum implements IForm {
    /**
     * id
     */
    id,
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
    remark,
    /**
     * link
     */
    link,
    /**
     * 表
     */
    model,
    /**
     * 过滤条件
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
     * 状态
     */
    status,
    creatorid,
    modifierid,
    createtime,
    modifytime,
    /**
     * 序号
     */
    fields__seq,
    /**
     * iscount
     */
    fields__iscount,
    /**
     * field
     */
    fields__field,
    /**
     * label
     */
    fields__label,

    /**
     * datatype
     */
    fields__datatype,
    fields__func;

    /**
     * 表名
     */
    public static String getFormId() {
        // ID() reads only the class name, so the constant chosen makes no difference:
        // EpdmAnalysisEnum always becomes epdm_analysis.
        return get(0).ID();
    }

    public static EpdmAnalysisEnum get() {
        return get(0);
    }

    public static EpdmAnalysisEnum get(int idx) {
        // Only an index at or past the constant count (22 here) reaches the exception; a negative
        // index goes straight to the array access.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmAnalysisEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }

    @Override
    public String getClassName() {
        return EpdmAnalysisEnum.class.getSimpleName();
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
