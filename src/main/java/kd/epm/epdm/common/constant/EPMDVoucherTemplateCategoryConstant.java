/*
 * Names the form and field keys of the voucher template category form. The form is a tree of
 * categories, each recording its parent, level, long number, full name and whether it is a leaf.
 * The keys ending in "_id" name the id values behind the creator, modifier and parent references.
 * StatusEnum lists the status codes A, B and C, and the class itself cannot be instantiated.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 凭证模板分类
 */
public class EPMDVoucherTemplateCategoryConstant {

    /**
     * Form identifier; the category keys below are fields on this form.
     */
    public static final String FORM_ID = "epdm_vouchertmpcatalog";

    /**
     *ID
     */
    public static final String ID = "id";

    /**
     * 编号
     */
    public static final String NUMBER = "number";

    /**
     * 名称
     */
    public static final String NAME = "name";

    /**
     * 状态
     */
    public static final String STATUS = "status";

    /**
     * 创建人
     */
    public static final String CREATOR = "creator";

    /**
     * 修改人
     */
    public static final String MODIFIER = "modifier";

    /**
     * 启用标识
     */
    public static final String ENABLE = "enable";

    /**
     * 创建时间
     */
    public static final String CREATE_TIME = "createtime";

    /**
     * 修改时间
     */
    public static final String MODIFY_TIME = "modifytime";

    /**
     * 主表id
     */
    public static final String MASTER = "masterid";

    /**
     * 长编码
     */
    public static final String LONG_NUMBER = "longnumber";

    /**
     * 层级
     */
    public static final String LEVEL = "level";

    /**
     * 全名
     */
    public static final String FULL_NAME = "fullname";

    /**
     * 是否末级
     */
    public static final String IS_LEAF = "isleaf";

    /**
     * 父节点
     */
    public static final String PARENT = "parent";

    /**
     * 描述
     */
    public static final String DESCRIPTION = "description";

    /**
     * 创建人id
     */
    public static final String CREATOR_ID = "creator_id";

    /**
     * 修改人id
     */
    public static final String MODIFIER_ID = "modifier_id";

    /**
     * 父节点id
     */
    public static final String PARENT_ID = "parent_id";

    /**
     * 单据状态
     */
    public enum StatusEnum {
        /** 暂存 */
        A("A", new MultiLangEnumBridge("暂存","EPMDVoucherTemplateCategoryConstant_1","epm-epbs-common")),
        /** 已提交 */
        B("B", new MultiLangEnumBridge("已提交","EPMDVoucherTemplateCategoryConstant_2","epm-epbs-common")),
        /** 已审核 */
        C("C", new MultiLangEnumBridge("已审核","EPMDVoucherTemplateCategoryConstant_3","epm-epbs-common"));

        /**
         * Single-letter code stored in the status field.
         */
        private final String code;

        /**
         * Bridge with the default text, resource key and resource project for the status label.
         */
        private final MultiLangEnumBridge desc;

        StatusEnum(String code, MultiLangEnumBridge desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Returns the stored code, for example "C" for C.
         */
        public String getCode() {
            return code;
        }

    }

    /**
     * Throws on every call, with the class name inserted into the localized message, so no
     * instance can be made.
     */
    private EPMDVoucherTemplateCategoryConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。","EPMDVoucherTemplateCategoryConstant_4","epm-epbs-common",
                getClass().getName()));
    }
}
