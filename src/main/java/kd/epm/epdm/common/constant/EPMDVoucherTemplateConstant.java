/*
 * Names the form identifier and field keys of the voucher template form, including the flag that
 * marks a template as a copy; the class only holds constants and cannot be instantiated.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

/**
 * 凭证模板
 */
public class EPMDVoucherTemplateConstant {

    /**
     * 凭证模板
     */
    public static final String FORM_ID = "epdm_vouchertemplate";

    /**
     * ID
     */
    public static final String ID = "id";

    /**
     * 序号
     */
    public static final String SEQ = "seq";

    /**
     * 模板名称
     */
    public static final String NAME = "name";

    /**
     * 分类
     */
    public static final String CATEGORY = "category";

    /**
     * 编码
     */
    public static final String NUMBER = "number";

    /**
     * 模板描述
     */
    public static final String TMP_DESCRIPTION = "tmpdescription";

    /**
     * 是否复制
     */
    public static final String IS_COPY = "iscopy";

    /**
     * Throws on every call, with the class name inserted into the localized message.
     */
    private EPMDVoucherTemplateConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。","EPMDVoucherTemplateConstant_1","epm-epbs-common",
                getClass().getName()));
    }
}
