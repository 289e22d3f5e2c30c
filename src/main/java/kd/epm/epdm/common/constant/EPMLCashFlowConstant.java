/*
 * Names the cash flow form and its keys: the cash flow item, the currency, and numbered dimension,
 * count and attribute fields. Each numbered family is a prefix plus an index in its MIN..MAX
 * range. CURRENCY_FILTER is CURRENCY followed by EPMDVoucherConstant.FILTER_SUFFIX. The count and
 * attribute ranges stop at 10, where the voucher's stop at 20, so indexes 11 to 20 have no key
 * here. SourcesType maps the codes A and B to localized labels.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 现金流量
 */
public class EPMLCashFlowConstant {

    /**
     * Form identifier for the keys below.
     */
    public static final String FORM_ID = "epml_cashflow";

    /**
     * EPM现金流量科目
     */
    public static final String ITEM = "cashflowitem";

    /**
     * EPM现金流量科目名称
     */
    public static final String ITEM_NAME = "cashflowitemname";

    /**
     * 币别基础过滤字段
     */
    public static final String CURRENCY_FILTER = "currencybasefilter";

    /**
     * 币别
     */
    public static final String CURRENCY = "currency";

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
     * Equals DIM_PREFIX + DIM_MAX, the same 1 to 100 range as the voucher dimensions.
     */
    public static final String DIM100 = "dim100";

    /**
     * count字段前缀最小值
     */
    public static final int COUNT_MIN = 1;

    /**
     * count字段前缀最大值
     */
    public static final int COUNT_MAX = 10;

    /**
     * count字段前缀
     */
    public static final String COUNT_PREFIX = "count";

    /**
     * count字段
     */
    public static final String COUNT1 = "count1";
    /**
     * Last count key: "count" + 10.
     */
    public static final String COUNT10 = "count10";

    /**
     * 属性字段前缀最小值
     */
    public static final int ATTRIBUTE_MIN = 1;

    /**
     * 属性字段前缀最大值
     */
    public static final int ATTRIBUTE_MAX = 10;

    /**
     * 属性字段前缀
     */
    public static final String ATTRIBUTE_PREFIX = "attribute";

    /**
     * 属性字段
     */
    public static final String ATTRIBUTE1 = "attribute1";
    /**
     * Last attribute key: "attribute" + 10.
     */
    public static final String ATTRIBUTE10 = "attribute10";

    /**
     * 来源类型
     */
    public enum SourcesType {
        /** 现金流采集 */
        A("A", new MultiLangEnumBridge("EPM现金流采集", "EPMLCashFlowConstant_1","epm-epbs-common")),
        /** 现金流导入 */
        B("B", new MultiLangEnumBridge("EPM现金流导入", "EPMLCashFlowConstant_2","epm-epbs-common"));

        /**
         * Single-letter code; A and B are the only values.
         */
        private final String code;

        private final MultiLangEnumBridge des;

        SourcesType(String code, MultiLangEnumBridge des) {
            this.code = code;
            this.des = des;
        }

        public String getCode() {
            return code;
        }

        /**
         * Loads the localized label through the bridge on each call.
         */
        public String getDes() {
            return des.loadKDString();
        }
    }

    /**
     * Throws on every call, with the class name inserted into the localized message, so no
     * instance can be made.
     */
    private EPMLCashFlowConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。","EPMLCashFlowConstant_3","epm-epbs-common",
                getClass().getName()));
    }
}
