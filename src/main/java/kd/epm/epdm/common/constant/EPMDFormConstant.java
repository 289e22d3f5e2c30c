/*
 * Holds string identifiers for the forms, base data and platform objects that the voucher and
 * data-import features open or query. It also holds nested classes with the control and parameter
 * keys used on particular forms. Every member is a compile-time constant, so callers read the
 * values directly and no instance is needed; the private constructor enforces this by failing.
 * Nested classes group keys by the form they belong to, so a key such as "parent" is reached
 * through the class for its form.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

/**
 * 表单标识
 */
public class EPMDFormConstant {

    /**
     * 基础资料-币种
     */
    public static final String FORM_BD_CURRENCY = "bd_currency";

    /**
     * 凭证模板
     */
    public static final String FORM_VOUCHER_TEMPLATE = "epdm_vouchertemplatebase";

    /**
     * 凭证
     */
    public static final String FORM_VOUCHER_COLLECTION = "epdm_vouchercollection";

    /**
     * 凭证模板中会计配置
     */
    public static final String FORM_ACCOUNTING_CONFIG = "epdm_accountingconfig";

    /**
     * ETL通知发送
     */
    public static final String ETL_NOTICE_SEND = "epdm_etl_notice_send";

    /**
     * 程序执行过程（ETL）
     */
    public static final String ETL_TASK = "epdm_etl_task";

    /**
     * 导入执行过程
     */
    public static final String ETL_INFO = "epdm_etl_info";

    /**
     * 资源导入向导-执行配置
     */
    public static final String ETL_RUNNING_CONF = "epdm_etl_running_conf";

    /**
     * DM表标识
     */
    public static final String DM_PRESET = "epdm_dm_preset";

    /**
     * 资源导入界面表标识
     */
    public static final String RES_IMPORT = "epdm_etl_task_import";

    /**
     * The three "iscx_" identifiers name a data stream and its trace and log objects; here they
     * are plain keys with no behaviour.
     */
    public static final String ISCX_DATA_STREAM = "iscx_data_stream";
    public static final String ISCX_DATA_STREAM_TRACE = "iscx_data_stream_trace";
    public static final String ISCX_DATA_STREAM_LOG = "iscx_data_stream_log";

    /**
     * Holds the same value as CollectionConfig.FORM_ID, so both names refer to one form; changing
     * only one of them would split callers between two identifiers.
     */
    public static final String FORM_COLLECTION_CONFIG = "epdm_collectionparam";
    public static final String FORM_ASSISTANT_DATA = "bos_assistantdata_detail";
    public static final String ISCX_CATALOG = "iscx_catalog";
    public static final String ISCX_RESOURCE = "iscx_resource";
    public static final String EPDM_DM = "epdm_dm";
    public static final String BOS_ORG = "bos_org";
    public static final String BD_PERIOD= "bd_period";
    public static final String BD_ACCOUNTVIEW = "bd_accountview";

    public static final String GL_CASHFLOWITEM = "gl_cashflowitem";
    public static final String FORM_VOUCHER_TRACE = "epdm_vouchertrace";
    /**
     * 导入起始页
     */
    public static final String FORM_IMPORT_START = "epdm_importstart";
    /**
     * 正在导入
     */
    public static final String FORM_IMPORTING = "epdm_importing";

    /**
     * Throws on every call, so even reflective instantiation fails. The message is looked up by
     * key in the epm-epbs-common resources, and the class name fills its %1$s placeholder.
     */
    private EPMDFormConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。","EPMDFormConstant_1","epm-epbs-common",
                getClass().getName()));
    }

    /**
     * 树状单据相关常量
     */
    public static final class TreeBill{
        //单据列表标识
        public static final String BILL_LIST = "billlistap";

        /**
         * Key of the tree view control that sits with BILL_LIST on the same tree-style bill form;
         * REFRESH_BACK is a further key on that form.
         */
        public static final String TREE_VIEW = "treeviewap";

        public static final String REFRESH_BACK = "refresh_back";
    }
    /**
     * Keys of the collection parameter form: its id field, its form identifier, and the target
     * data mode number field, which is stored under "tartype".
     */
    public static final class CollectionConfig{
        public static final String ID="id";
        public static final String FORM_ID = "epdm_collectionparam";
        public static final String TAR_DATA_MODE_NUMBER = "tartype";
    }

    public static final class AssistantData{
        public static final String GROUP = "group";
    }
    /**
     * 凭证追溯表单
     */
    public static final class VoucherTrace {

        public static final String CUSTOM_FILTER = "filter";
    }
    /**
     *  导入起始页
     */
    public static final class ImportStart {
        public static final String IMPORT_SCHEME = "importscheme";
    }

    /**
     *  正在导入
     */
    public static final class Importing {
        public static final String LOG_ID = "logId";
    }

    /**
     * 树形的列表
     */
    public static final class TreeBillList {
        public static final String PARENT = "parent";
    }
}
