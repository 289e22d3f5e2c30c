/*
 * Lists the keys of the data model entity whose id IForm.ID() derives as epdm_datamodel, covering
 * naming, catalog placement, preset and extension flags, visibility, version, status and audit
 * columns. All twenty constants are plain, so getMap copies each one the DynamicObject actually
 * contains, and mapToDy sets each one a map supplies onto a new object of the epdm_datamodel type.
 */
package kd.epm.epdm.common.enums.form;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 字段映射
 */
public enum EpdmDatamodelEnum implements IForm {
    /**
     * id
     */
    id,
    /**
     * 名称
     */
    name,
    /**
     * 数据实体
     */
    number,
    /**
     * 表格
     */
    table,
    /**
     * 类型
     */
    type,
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
     * 所属应用
     */
    appid,
    /**
     * 预置模型
     */
    ispreset,
    /**
     * 扩展模型
     */
    isextended,
    /**
     * 结束模型
     */
    expire,
    /**
     * 可见用户
     */
    security,
    version,
    /**
     * 状态
     */
    status,
    /**
     * 数据表是否存在
     */
    tableexists,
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
    modifytime;

    /**
     * 表名
     */
    public static String getFormId() {
        return get(0).ID();
    }

    public static EpdmDatamodelEnum get() {
        return get(0);
    }

    public static EpdmDatamodelEnum get(int idx) {
        // Valid indexes run 0 to 19; anything from 20 up throws KDBizException.
        if (idx < values().length) {
            return values()[idx];
        }
        throw new KDBizException(String.format(ResManager
                .loadKDString("下标越界：index:%1$s， size: %2$s]",
                        "EpdmDatamodelEnum_1", "epm-epbs-common", new Object[0]), idx, values().length));
    }
    @Override
    public String getClassName() {
        return EpdmDatamodelEnum.class.getSimpleName();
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
