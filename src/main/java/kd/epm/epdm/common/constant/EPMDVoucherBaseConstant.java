/*
 * Names the form and field keys of the voucher base table, including its numbered dimension fields
 * and the keys of its base-data references. Dimension fields follow one pattern: DIM_PREFIX
 * followed by an index from DIM_MIN to DIM_MAX. Code can therefore build "dim1" through "dim100"
 * in a loop instead of listing each key, and DIM1 and DIM100 mark the two ends of that range. The
 * class cannot be instantiated.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

/**
 * 凭证基表
 */
public class EPMDVoucherBaseConstant {

    /**
     * 凭证基表
     */
    public static final String FORM_ID = "epdm_voucherbase";

    /**
     * 组织
     */
    public static final String ORG = "org";

    /**
     * 年
     */
    public static final String YEAR = "year";

    /**
     * 期间
     */
    public static final String PERIOD = "period";

    /**
     * 业务日期
     */
    public static final String BIZ_DATE = "bizdate";

    /**
     * 账簿日期
     */
    public static final String BOOKED_DATE = "bookeddate";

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
     * 币别编码
     */
    public static final String CURRENCY_NUMBER = "currency.number";

    /**
     * 借方
     */
    public static final String DEBIT_LOCAL = "debitlocal";

    /**
     * 贷方
     */
    public static final String CREDIT_LOCAL = "creditlocal";

    /**
     * 备注
     */
    public static final String M_DESCRIPTION = "mdescription";

    /**
     * 创建人
     */
    public static final String CREATOR = "creater";

    /**
     * 创建日期
     */
    public static final String CREATE_DATE = "createdate";

    /**
     * 修改人
     */
    public static final String MODIFIER = "modifier";

    /**
     * 修改日期
     */
    public static final String MODIFY_DATE = "modifydate";

    /**
     * 维度选中标识
     */
    public static final String DIM_SELECTED = "dimselected";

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
     * Equals DIM_PREFIX + DIM_MAX; if either value changes alone, this constant no longer marks
     * the same end of the range that a loop over DIM_MIN..DIM_MAX reaches.
     */
    public static final String DIM100 = "dim100";

    /**
     * 凭证分录
     */
    public static final String VOUCHER_ROWS = "voucherrows";

    public static final String ACCOUNTING = "accounting";

    /**
     * 缓存操作
     */
    public static final String CACHE_OPERATION_STATUS = "OperationStatus";

    /**
     * 组织标识
     */
    public static final String ORG_BASE = "orgbasedata";

    /**
     * 期间标识
     */
    public static final String PERIOD_BASE = "periodbasedata";

    /**
     * 科目标识
     */
    public static final String ACCOUNT_BASE = "accountbasedata";
    /**
     * Suffix shared by ORG_BASE, PERIOD_BASE and ACCOUNT_BASE; for example, ORG "org" plus this
     * suffix gives "orgbasedata".
     */
    public static final String BASE_DATA_SUFFIX = "basedata";

    /**
     * Same text as EPMDVoucherConstant.H2R_SUFFIX and EPMDVoucherDescConstant.HEAD_SUFFIX, the
     * suffix that turns a header key into its row copy.
     */
    public static final String ROW = "row";

    /**
     * Throws on every call, with the class name inserted into the localized message, so no
     * instance can be made.
     */
    private EPMDVoucherBaseConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。","EPMDVoucherBaseConstant_1","epm-epbs-common",
               getClass().getName()));
    }
}
