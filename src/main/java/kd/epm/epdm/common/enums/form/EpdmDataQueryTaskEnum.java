/*
 * Maps the eleven column keys of the entity IForm.ID() names epdm_data_query_task, holding app,
 * action, status, params and the paging counters total, last_page and page. last_page contains
 * only a single underscore, so fields() finds no double underscore in it and keeps it as one plain
 * key rather than a parent and child.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmDataQueryTaskEnum implements IForm {
    /**
     * id
     */
    id,
    /**
     * 编码
     */
    number,

    /**
     * 所属应用
     */
    app,
    /**
     * 接口
     */
    action,
    /**
     * 状态
     */
    status,
    /**
     * 参数等
     */
    params,
    /**
     * total
     */
    total,
    /**
     * last_page
     */
    last_page,
    /**
     * page
     */
    page,

    /**
     * 创建时间
     */
    createtime,
    /**
     * 修改时间
     */
    modifytime;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmDataQueryTaskEnum get() {
        return get(0);
    }

    public static EpdmDataQueryTaskEnum get(int idx) {
        // Eleven constants, so get(11) or more throws KDBizException.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmDataQueryTaskEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }

    @Override
    public String getClassName() {
        return EpdmDataQueryTaskEnum.class.getSimpleName();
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
