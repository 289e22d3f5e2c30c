/*
 * Names the paging keys of the table view form epdm_result_view: start page, rows per page in
 * limit, and line. getFormId() returns the same id whichever constant get(0) yields, since ID()
 * reads only the class name.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 表格视图
 *
 */
public enum EpdmResultViewEnum implements IForm {
    /**
     * 排序
     */
    id,
    /**
     * 开始页
     */
    start,
    /**
     * 每页条数
     */
    limit,
    /**
     * 递增标签位置
     */
    line;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmResultViewEnum get() {
        return get(0);
    }

    public static EpdmResultViewEnum get(int idx) {
        // Four constants; get(4) or higher throws KDBizException.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmResultViewEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }
    @Override
    public String getClassName() {
        return EpdmResultViewEnum.class.getSimpleName();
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
