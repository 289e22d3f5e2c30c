/*
 * Names the voucher form's header fields and the "voucherrows." paths into its entry rows. It also
 * names the numbered count, header-dimension and attribute field families, each built from a
 * prefix and an index in a MIN..MAX range. A header field copied onto rows takes H2R_SUFFIX, so
 * "hdim1" becomes "hdim1row", and those row names match the keys in EPMDVoucherDescConstant.
 * FILTER_SUFFIX works the same way: "currency" plus it gives the "currencybasefilter" used by the
 * cash flow form. OpenType lists the ways the voucher form can be opened.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

/**
 * 凭证
 */
public class EPMDVoucherConstant {

    /**
     * 凭证
     */
    public static final String FORM_ID = "epdm_voucher";

    /**
     * ID
     */
    public static final String ID = "id";

    /**
     * 编号
     */
    public static final String NUMBER = "number";

    /**
     * 来源系统
     */
    public static final String SOURCE_SYS = "sourcesys";

    /**
     * 来源类型
     */
    public static final String SOURCE_TYPE = "sourcestype";

    /**
     * 序号
     */
    public static final String SEQ = "seq";

    /**
     * 科目名称
     */
    public static final String ACCOUNT_NAME = "accountname";

    /**
     * 单据状态
     */
    public static final String BILL_STATUS = "billstatus";

    /**
     * 本位币
     */
    public static final String BASE_CURRENCY = "voucherrows.basecurrencybasedata";
    /**
     * Both entry paths are PREFIX followed by a field name, for example "voucherrows." +
     * "basecurrency"; BASE_CURRENCY appends "basedata" to reach the base-data field.
     */
    public static final String BASE_CURRENCY_STR = "voucherrows.basecurrency";

    public static final String PREFIX = "voucherrows.";

    /**
     * 币别取name字段
     */
    public static final String CURRENCY_NUMBER = "currencystr";

    /**
     * 创建人取name字段
     */
    public static final String CREATOR_STR = "createrstr";

    /**
     * 修改人取name字段
     */
    public static final String MODIFIER_STR = "modifierstr";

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
     * Last key of the count range, equal to COUNT_PREFIX + COUNT_MAX.
     */
    public static final String COUNT20 = "count20";

    /**
     * 表头维度字段前缀最小值
     */
    public static final int H_DIM_MIN = 1;

    /**
     * 表头维度字段前缀最大值
     */
    public static final int H_DIM_MAX = 10;

    /**
     * 表头维度字段前缀
     */
    public static final String H_DIM_PREFIX = "hdim";

    /**
     * 维度字段
     */
    public static final String H_DIM1 = "hdim1";
    /**
     * Header dimensions run only from 1 to 10, so "hdim11" is outside the range.
     */
    public static final String H_DIM10 = "hdim10";
    /**
     * Row copies of the first and last header dimension, formed as H_DIM1 + H2R_SUFFIX and H_DIM10
     * + H2R_SUFFIX.
     */
    public static final String H_DIM1_ROW = "hdim1row";
    public static final String H_DIM10_ROW = "hdim10row";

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
    public static final String ATTRIBUTE1 = "attribute1";
    public static final String ATTRIBUTE20 = "attribute20";
    /**
     * Row copies of the ends of the attribute range, formed the same way: "attribute1" + "row"
     * gives "attribute1row".
     */
    public static final String ATTRIBUTE1_ROW = "attribute1row";
    public static final String ATTRIBUTE20_ROW = "attribute20row";

    /**
     * 日期格式
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * 日期时间格式
     */
    public static final String Y_M_D_H_M_S = "yyyy/MM/dd HH:mm:ss";

    /**
     * 凭证打开方式
     */
    public static final String OPEN_TYPE = "openType";

    /**
     * 基础资料基本过滤字段后缀
     */
    public static final String FILTER_SUFFIX = "basefilter";

    /**
     * 凭证模板id
     */
    public static final String TEMP_ID = "tempId";

    /**
     * 表头字段到分录字段后缀
     */
    public static final String H2R_SUFFIX = "row";

    /**
     * Throws on every call, with the class name inserted into the localized message, so no
     * instance can be made.
     */
    private EPMDVoucherConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。","EPMDVoucherConstant_1","epm-epbs-common",
                getClass().getName()));
    }

    /**
     * 打开方式
     */
    public enum OpenType {
        /** 新增 */
        NEW,
        /** 模板 */
        TEMPLATE,
        /** 复制 */
        COPY,
        /** 超链接 */
        HYPER_LINK;
    }
}
