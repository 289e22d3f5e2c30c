/*
 * Lists the field keys of the balance form: account, entity, year and period, amount keys paired
 * by _d and _c suffixes, source and collection keys, and currency. It also gives the bounds of the
 * numbered dim and count columns. SourceType pairs the codes A and C with localized descriptions.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public class EPMDBalanceConstant {

    /**
     * Throws on any instantiation, so the class only holds constants.
     */
    private EPMDBalanceConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "EPMDBalanceConstant_3", "epm-epbs-common", getClass().getName()));
    }

    public static final String FORM_ID = "epdm_balance";

    public static final String ID = "id";

    public static final String ACCOUNT = "account";

    public static final String ACCOUNT_NAME = "accountname";

    public static final String ENTITY = "entity";

    public static final String YEAR = "year";

    public static final String PERIOD = "period";

    public static final String INITIAL_BALANCE = "initialbalance";

    public static final String BY_BALANCE_D = "bybalance_d";

    public static final String BY_BALANCE_C = "bybalance_c";

    public static final String BP_BALANCE_D = "bpbalance_d";

    public static final String BP_BALANCE_C = "bpbalance_c";

    public static final String CUR_PERIOD_D = "curperiod_d";

    public static final String CUR_PERIOD_C = "curperiod_c";

    public static final String ENDING_BALANCE_D = "endingbalance_d";

    public static final String ENDING_BALANCE_C = "endingbalance_c";

    public static final String YTD_C = "ytd_c";

    public static final String YTD_D = "ytd_d";

    public static final String SOURCE_SYSTEM = "sourcesystem";

    public static final String SOURCE_TYPE = "sourcetype";

    public static final String COLLECT_TASK = "collecttask";

    public static final String BATCH_NO = "batchno";

    public static final String COLLECT_TIME = "collecttime";

    public static final String CURRENCY = "currency";

    public static final String CURRENCY_STR = "currencystr";

    /**
     * Dimension keys run from DIM_MIN to DIM_MAX. DIM_PREFIX plus 1 gives dim1, equal to DIM1, and
     * plus 100 gives dim100, equal to DIM100, so there are 100 keys in all.
     */
    public static final int DIM_MIN = 1;

    public static final int DIM_MAX = 100;

    public static final String DIM_PREFIX = "dim";

    public static final String DIM1 = "dim1";

    public static final String DIM100 = "dim100";

    /**
     * Count keys follow the same pattern, from count1 to count20, so there are 20 keys in all.
     */
    public static final int COUNT_MIN = 1;

    public static final int COUNT_MAX = 20;

    public static final String COUNT_PREFIX = "count";

    public static final String COUNT1 = "count1";

    public static final String COUNT20 = "count20";

    /**
     * The codes are A and C only; there is no B, and no lookup from a code back to a constant.
     */
    public enum SourceType {
        A("A", new MultiLangEnumBridge("EPM余额采集", "EPMDBalanceConstant_1", "epm-epbs-common")),
        C("C", new MultiLangEnumBridge("EPM余额导入", "EPMDBalanceConstant_2", "epm-epbs-common"));

        private final String code;
        private final MultiLangEnumBridge des;

        SourceType(String code, MultiLangEnumBridge des) {
            this.code = code;
            this.des = des;
        }

        public String getCode() {
            return code;
        }

        /**
         * Loads the localized description through the bridge on each call rather than caching the
         * text.
         */
        public String getDes() {
            return des.loadKDString();
        }
    }
}
