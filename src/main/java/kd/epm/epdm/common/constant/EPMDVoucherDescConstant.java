/*
 * Names the keys of the voucher description-row form, where each row carries its own entry fields
 * plus copies of the voucher header fields. A header copy is the header key with HEAD_SUFFIX
 * appended, so "billstatus" becomes "billstatusrow". Dimension and count keys get no suffix, while
 * header-dimension and attribute keys do. SourcesType and BillStatus map the single-letter codes
 * stored in the data to localized labels, and BillStatus also gives the label of the action that
 * moves a voucher into that status. Label text is loaded each time a getter is called, not fixed
 * when the enum is built.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 凭证--摘要行
 */
public class EPMDVoucherDescConstant {

    /**
     * 凭证摘要行
     */
    public static final String FORM_ID = "epdm_voucherdesc";

    public static final String ID = "id";

    public static final String HEAD_ID = "headid";

    /**
     * 序号
     */
    public static final String ROW_NUM = "rownum";

    /**
     * 摘要
     */
    public static final String DESCRIPTION = "description";
    /**
     * 科目
     */
    public static final String ACCOUNT = "account";

    /**
     * 币别
     */
    public static final String CURRENCY = "currency";

    /**
     * 币别编号
     */
    public static final String CURRENCY_STR = "currencystr";

    /**
     * 借方
     */
    public static final String DEBIT_LOCAL = "debitlocal";

    /**
     * 贷方
     */
    public static final String CREDIT_LOCAL = "creditlocal";

    /**
     * 维度选中标识
     */
    public static final String DIM_SELECTED = "dimselected";

    /** 以下为表头字段加后缀“row”*/

    /**
     * 批次号
     */
    public static final String BATCH_NO = "batchnorow";

    /**
     * 原币金额-汇率
     */
    public static final String EX_RATE = "exraterow";

    /**
     * 本位币
     */
    public static final String BASE_CURRENCY = "basecurrencyrow";

    /**
     * 本位币金额-借方
     */
    public static final String BASE_DEBIT_LOCAL = "basedebitlocalrow";

    /**
     * 本位币金额-贷方
     */
    public static final String BASE_CREDIT_LOCAL = "basecreditlocalrow";

    /**
     * 编码
     */
    public static final String NUMBER = "numberrow";

    /**
     * 组织
     */
    public static final String ORG = "orgrow";

    /**
     * 年
     */
    public static final String YEAR = "yearrow";

    /**
     * 期间
     */
    public static final String PERIOD = "periodrow";

    /**
     * 业务日期
     */
    public static final String BIZ_DATE = "bizdaterow";

    /**
     * 账簿日期
     */
    public static final String BOOKED_DATE = "bookeddaterow";

    /**
     * 备注
     */
    public static final String M_DESCRIPTION = "mdescriptionrow";

    /**
     * 来源类型
     */
    public static final String SOURCES_TYPE = "sourcestyperow";

    /**
     * 采集任务
     */
    public static final String COLLECTION_TASK = "collectiontaskrow";

    /**
     * 来源系统
     */
    public static final String SOURCE_SYS = "sourcesysrow";

    /**
     * 采集人
     */
    public static final String COLLECTOR = "collectorrow";

    /**
     * 采集时间
     */
    public static final String COLLECTOR_DATE = "collectordaterow";

    /**
     * 创建时间
     */
    public static final String CREATE_DATE = "createdaterow";

    /**
     * 创建人
     */
    public static final String CREATOR = "createrstrrow";

    /**
     * 修改人
     */
    public static final String MODIFIER = "modifierstrrow";

    /**
     * 修改时间
     */
    public static final String MODIFY_DATE = "modifydaterow";

    /**
     * 单据状态
     */
    public static final String BILL_STATUS = "billstatusrow";

    /**
     * 维度字段前缀最小值
     */
    public static final int DIM_MIN = 1;

    /**
     * 维度字段前缀最大值
     */
    public static final int DIM_MAX = 100;

    /**
     * 维度字段前缀
     */
    public static final String DIM_PREFIX = "dim";

    /**
     * 维度字段
     */
    public static final String DIM1 = "dim1";
    /**
     * Last dimension key, DIM_PREFIX + DIM_MAX, with no suffix, unlike the header-dimension keys
     * below.
     */
    public static final String DIM100 = "dim100";

    /**
     * count数据标识字段前缀最小值
     */
    public static final int COUNT_MIN = 1;

    /**
     * count数据标识字段前缀最大值
     */
    public static final int COUNT_MAX = 20;

    /**
     * count数据标识字段前缀
     */
    public static final String COUNT_PREFIX = "count";

    /**
     * count字段
     */
    public static final String COUNT1 = "count1";
    /**
     * Last count key, COUNT_PREFIX + COUNT_MAX, also with no suffix.
     */
    public static final String COUNT20 = "count20";

    /**
     * 表头字段后缀
     */
    public static final String HEAD_SUFFIX = "row";

    /**
     * 表头字段前缀最小值
     */
    public static final int H_DIM_MIN = 1;

    /**
     * 表头字段前缀最大值
     */
    public static final int H_DIM_MAX = 10;

    /**
     * 表头字段前缀
     */
    public static final String H_DIM_PREFIX = "hdim";


    /**
     * 表头维度字段
     */
    public static final String H_DIM1 = "hdim1row";
    /**
     * Header-dimension keys are built as H_DIM_PREFIX + index + HEAD_SUFFIX, so "hdim" + 3 + "row"
     * gives "hdim3row". The prefix alone lacks the suffix, so code that builds these names must
     * append it. The two ends equal EPMDVoucherConstant.H_DIM1_ROW and H_DIM10_ROW.
     */
    public static final String H_DIM10 = "hdim10row";

    /**
     * 属性字段前缀最小值
     */
    public static final int ATTRIBUTE_MIN = 1;

    /**
     * 属性字段前缀最大值
     */
    public static final int ATTRIBUTE_MAX = 20;

    /**
     * 属性字段前缀
     */
    public static final String ATTRIBUTE_PREFIX = "attribute";

    /**
     * 属性字段
     */
    public static final String ATTRIBUTE1 = "attribute1row";
    /**
     * Attribute keys follow the same rule: "attribute" + 20 + "row" gives "attribute20row",
     * matching EPMDVoucherConstant.ATTRIBUTE20_ROW.
     */
    public static final String ATTRIBUTE20 = "attribute20row";

    /**
     * Throws on every call, with the class name inserted into the localized message, so no
     * instance can be made.
     */
    private EPMDVoucherDescConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。","EPMDVoucherDescConstant_1","epm-epbs-common",
                getClass().getName()));
    }

    /**
     * 来源类型
     */
    public enum SourcesType {
        /** 凭证采集 */
        A("A", new MultiLangEnumBridge("EPM凭证采集", "EPMDVoucherDescConstant_2","epm-epbs-common")),
        /** 手工新增 */
        B("B", new MultiLangEnumBridge("EPM手工新增", "EPMDVoucherDescConstant_3","epm-epbs-common")),
        /** 凭证导入 */
        C("C", new MultiLangEnumBridge("EPM凭证导入", "EPMDVoucherDescConstant_4","epm-epbs-common"));

        /**
         * Single-letter code stored in the source type field; A, B and C are the only values.
         */
        private final String code;

        /**
         * Bridge holding the default text, resource key and resource project for the label.
         */
        private final MultiLangEnumBridge des;

        SourcesType(String code, MultiLangEnumBridge des) {
            this.code = code;
            this.des = des;
        }

        public String getCode() {
            return code;
        }

        /**
         * Resolves the label through the bridge on each call, so the result follows the language
         * in effect at the time of the call.
         */
        public String getDes() {
            return des.loadKDString();
        }
    }

    /**
     * 单据状态
     */
    public enum BillStatus {
        /** 草稿*/
        A("A", new MultiLangEnumBridge("草稿","EPMDVoucherDescConstant_5","epm-epbs-common"),new MultiLangEnumBridge("设置为草稿","EPMDVoucherDescConstant_6","epm-epbs-common")),
        /**已提交*/
        B("B", new MultiLangEnumBridge("已提交","EPMDVoucherDescConstant_7","epm-epbs-common"),new MultiLangEnumBridge("提交","EPMDVoucherDescConstant_8","epm-epbs-common")),
        /**已驳回*/
        C("C", new MultiLangEnumBridge("已驳回","EPMDVoucherDescConstant_9","epm-epbs-common"),new MultiLangEnumBridge("驳回","EPMDVoucherDescConstant_10","epm-epbs-common")),
        /**已过账*/
        D("D", new MultiLangEnumBridge("已过账","EPMDVoucherDescConstant_11","epm-epbs-common"),new MultiLangEnumBridge("过账","EPMDVoucherDescConstant_12","epm-epbs-common")),
        /**反过账*/
        E("E", new MultiLangEnumBridge("反过账","EPMDVoucherDescConstant_13","epm-epbs-common"),new MultiLangEnumBridge("反过账","EPMDVoucherDescConstant_13","epm-epbs-common"));


        /**
         * Code stored in the bill status field, one of A through E.
         */
        private final String code;
        private final MultiLangEnumBridge des;
        /**
         * Label for the action that leads to this status; for E it uses the same resource key as
         * des, so getDes and getAction return the same text.
         */
        private final MultiLangEnumBridge action;

        BillStatus(String code, MultiLangEnumBridge des, MultiLangEnumBridge action) {
            this.code = code;
            this.des = des;
            this.action = action;
        }

        public String getCode() {
            return code;
        }

        public String getDes() {
            return des.loadKDString();
        }

        /**
         * Loaded through the bridge on each call, like getDes.
         */
        public String getAction() {
            return action.loadKDString();
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals the
         * argument, or null when none does. The comparison is String.equals on the code, so only a
         * String can match. For example, "D" returns D, while a Character 'D', a lower-case "d" or
         * null returns null, and callers must handle that null.
         */
        public static BillStatus getBillStatusByCode(Object code) {
            for (BillStatus value : BillStatus.values())
                if (value.getCode().equals(code)) {
                    return value;
                }
            return null;
        }
    }
}
