/*
 * Gathers the string keys and identifiers used across the module as public static final fields, so
 * callers use a name instead of retyping the literal. There is no state and no behaviour, only
 * constants. Every value is a compile-time constant, so Java copies it into each class that reads
 * it, and a changed value reaches those classes only when they are recompiled. The values come in
 * two kinds: custom-parameter keys whose text is the same as their field name, and lowercase
 * identifiers with prefixes such as epbs_, bos_, bcm_, perm_ and eb_.
 */
package kd.epm.epbs.common.util;

/**
 * Only static fields are declared and there is no explicit constructor, so the implicit public
 * constructor remains, but an instance carries no data of its own.
 */
public class FormConstant {

    /**
     * FormShowParameterUtil uses this as the custom-parameter key for a parameter object that is
     * not a map, and also stores the same object under "model".
     */
    public static  final  String KEY_MODEL_ID = "KEY_MODEL_ID";

    public static  final  String KEY_MODEL_NUMBER = "KEY_MODEL_NUMBER";

    public static  final  String KEY_DATASET_ID = "KEY_DATASET_ID";

    /**
     * KEY_BIZMODEL_ID further down is a different string, so a value stored under one of these two
     * keys is not found under the other.
     */
    public static  final  String KEY_BUSINESSMODEL_ID = "KEY_BUSINESSMODEL_ID";
    /**
     * The template keys from here to KEY_TEMPLATE_FLOATSETTING follow the same pattern: the stored
     * text is the field name itself, and reading a parameter back needs exactly that text.
     */
    public static final   String KEY_TEMPLATE_ID="KEY_TEMPLATE_ID";
    public static final   String KEY_TEMPLATE_CATALOG_ID="KEY_TEMPLATE_CATALOG_ID";
    public static final   String KEY_TEMPLATE_CATALOG_ENTITY="KEY_TEMPLATE_CATALOG_ENTITY";
    public static final   String KEY_TEMPLATE_DIMSETTING="KEY_TEMPLATE_DIMSETTING";
    public static final   String KEY_TEMPLATE_FLOATSETTING="KEY_TEMPLATE_FLOATSETTING";

    /**
     * 父级节点 parent 属性名 正向定义
     */
    public static  final  String KEY_PARENT ="parent";


    /**
     * From here on the values are lowercase identifiers rather than name-as-value keys, and
     * lookups match them character for character, including case.
     */
    public static  final  String FORM_APPTYPE_ENTITY ="epbs_apptype";
    public static  final  String FORM_COMMONTYPE ="epbs_commontype";
    public static  final  String FORM_FUNCTIONPERMLOG ="epbs_functionpermlog";
    public static  final  String FORM_PRESET_PARAM_ENTITY ="epbs_preset_param";
    public static  final  String FORM_DATA_DATASOURCE ="epbs_datasource";
    public static  final  String FORM_PARAMSETTREE ="epbs_paramsettree";
    public static  final  String FORM_EPBS_MODEL ="epbs_model";
    public static  final  String FORM_OLAP_LOG ="epbs_olap_log";

    /**
     * FORM_OLAP_LOG and the four constants around it share the epbs_olap_log prefix, so a check by
     * that prefix matches all five.
     */
    public static  final  String FORM_OLAP_LOG_TRACE ="epbs_olap_log_trace";

    public static  final  String FORM_OLAP_LOG_DIM ="epbs_olap_log_dim";

    public static  final  String FORM_OLAP_LOG_LIST ="epbs_olap_log_list";


    public static  final  String FORM_OLAP_LOG_MSG ="epbs_olap_log_msg";

    public static  final  String FORM_TRACEOPLOG ="epbs_traceoplog";

    /**
     * 自定义参数
     */
    public static  final  String FSP_APPNUM ="FormShowParam_appNum"; //应用编码
    public static  final  String FSP_DIM ="FormShowParam_dimension"; //维度
    /**
     * Shares the FormShowParam_ prefix with FSP_APPNUM and FSP_DIM, whereas FSP_DIMOBJIDS uses
     * CustomFilter_ and FSP_SHOW_UNABLEINFO uses formShowParm_, so a prefix-based lookup groups
     * them differently.
     */
    public static  final  String FSP_SHOWFORSPECIAL ="FormShowParam_ShowForSpecialUser";
    public static  final  String FSP_DIMENSIONOBJIDS ="FormShowParam_dimensionObjIds"; //维度
    public static  final  String FSP_DIMOBJIDS ="CustomFilter_DimObjIds"; //权限

    public static  final  String FORM_EPBS_PERM_ROLE ="epbs_perm_role"; //权限角色 epbs_perm_role
    public static  final  String FORM_EPBS_ROLEORGUSER ="epbs_perm_roleorguser"; //权限角色 组织用户配置
    public static  final  String FORM_EPBS_ROLEUSERORG ="epbs_perm_roleuserorg"; //权限 用户角色分配
    /**
     * Begins with a lowercase formShowParam_, unlike the capitalised FormShowParam_ of FSP_APPNUM,
     * and string keys are case-sensitive.
     */
    public static  final  String FSP_FORMNAME_ASSIGNROLE ="formShowParam_formName_assignRole"; //权限 用户角色分配
    public static  final  String FSP_FORMNAME_ASSIGNPERM ="formShowParam_formName_assignPerm"; //权限 用户角色分配

    public static  final  String FSP_SHOW_UNABLEINFO ="formShowParm_show_unableInfo"; //权限 是否已启动信息

    public static  final  String FORM_EPBS_USERASSIGNROLE ="epbs_perm_user_assignrole"; //用户分配角色
    public static  final  String FORM_EPBS_USERASSIGNPERM ="epbs_perm_user_assignperm"; //用户分配权限
    public static  final  String KEY_EPBS_USEGROUPUSER ="epbs_usergroup_user"; //用户组用户分配表

    public static  final  String FORM_EPBS_SYSTEMPERM_REPORT ="epbs_systemperm_report"; //系统权限报表
    /**
     * Differs from FORM_FUNCTIONPERMLOG only in having bcm_ in place of epbs_, and
     * FUCNTIONPERM_LOG below adds a _list suffix to the epbs_ form.
     */
    public static  final  String FORM_BCM_FUNCTIONPERMLOG ="bcm_functionpermlog";
    public static  final  String FORM_AUTH_MODEL ="epbs_auth_model"; //主数据模型权限权限设置列表
    public static final  String FORM_EPBS_DATAPERM_ROLEGROUP="epbs_dataperm_rolegroup";//数据权限角色组
    public static final  String KEY_EPBS_DATAPERM_ROLE="epbs_dataperm_role";//数据权限角色
    public static final  String FORM_EPBS_DATAPERM_ROLEF7LIST="epbs_dataperm_rolef7";//数据权限角色f7
    /**
     * KEY_DATAPERM_TREE further down holds this same text, so a comparison against either name
     * matches the same value.
     */
    public static final  String FORM_EPBS_DATAPERM_TREE="epbs_dataperm_tree";//数据角色默认树
    public static final  String FORM_EPBS_DATAPERM_AUTH="epbs_dataperm_auth";//数据权限
    /**
     * KEY_DATAPERM further down holds this same text, so the two names can be used in place of
     * each other.
     */
    public static final  String KEY_EPBS_DATAPERM_ASSIGN="epbs_dataperm_assign";//用户数据权限分配
    public static final  String FORM_EPBS_DATAPERM_ROLE_ASSIGN_USER="epbs_dataperm_role2user";//角色分配用户
    public static final  String FORM_EPBS_DATAPERM_AUTHENTRY="epbs_dataperm_authentry";// 角色权限详情分录
    public static final  String FUCNTIONPERM_LOG="epbs_functionpermlog_list";// 操作日志
    public static final  String KEY_AUTH_BIZSET="epbs_auth_bizset";//业务选项
    public static final  String KEY_AUTH_SET="epbs_auth_set";
    /**
     * Holds the same text as FORM_EPBS_DATAPERM_ROLEUSER a few lines below.
     */
    public static final String KEY_DATAROLE_USER="epbs_dataperm_roleuser";
    public static final  String FORM_EPBS_DATAPERM_ADDTAB="epbs_dataperm_addtab";//新增页签
    public static final  String KEY_PERMCLASS="epbs_permclass";//业务对象分类
    public static final  String KEY_PERMCLASS_ENTITY="epbs_permclass_entity";//权限主体实体
    public static final  String KEY_PERMCLASS_DATA="epbs_permclass_data";//权限主体实体
    public static final  String KEY_DATAPERM_LOG="epbs_dataperm_log";//数据权限操作日志
    //公共权限配置，系统权限，功能权限，数据权限
    public static final  String FORM_EPBS_USERASSIGNDATAROLE="epbs_userassigndatarole";//用户分配数据权限角色
    public static final  String FORM_EPBS_DATAPERM_ROLEUSER="epbs_dataperm_roleuser";//用户组对应用户

    public static final  String FORM_BOS_USERGROUPSTAFF="bos_usergroupstaff";


    public static final  String KEY_SUB_MAIN_TAB="_submaintab_" ;

    /**
     * 权限服务label名字
     */
    //公共设置
    public final static String PERM_ADMIN_GROUP = "perm_admingroup";
    //公共设置-权限域管理员
    public final static String PERM_ADMIN_DOMAIN = "perm_admindomain";
    //权限域经理
    public final static String KEY_MODEL_ADMIN = "epbs_model_admin";
    //功能权限配置
    public final static String PERM_USERPERM = "perm_userperm";
    //用户分配功能角色
    public final static String PERM_USERROLE = "perm_userrole";
    //校验开关
    public final static String PERM_DISFUNPERM = "perm_disfunperm";

    /**
     * These use the bos_ prefix instead of epbs_, like FORM_BOS_USERGROUPSTAFF above.
     */
    public final static String BOS_USER = "bos_user";
    public final static String BOS_USERGROUP = "bos_usergroup";

    public final static String EB_BUSINESSMODEL = "eb_businessmodel";

    //数据权限
    public final static String KEY_DATAPERM="epbs_dataperm_assign";
    public final static String KEY_DATAPERM_TREE="epbs_dataperm_tree";

    /**
     * 基础数据相关页面
     */
    // 基础数据列表
    public final static String EPBS_BASEDATALIST = "epbs_basedatalist";
    // 基础数据参照集合维护
    public final static String EPBS_BASEDATACATALOG = "epbs_basedatacatalog";
    // 基础数据参照维护
    public final static String EPBS_BASEDATAOBJECT = "epbs_basedataobject";
    // 基础数据展示页面
    public final static String EPBS_BASEDATA = "epbs_basedata";
    //基础数据业务模型关联
    public final static String EPBS_BASEDATARELATION = "epbs_basedatarelation";
    //基础数据详细数据
    public final static String BOS_ASSISTANTDATA_DETAIL="bos_assistantdata_detail";
    //基础数据导入
    public final static String EPBS_BASEDATAIMPORT = "epbs_basedataimport";
    //基础数据导入结果
    public final static String EPBS_BASEDATAIMPORTRESULT = "epbs_basedataimportresult";
    /**
     * Its value is the text of EPBS_BASEDATAOBJECT with a _copy suffix added.
     */
    public final static String EPBS_BASEDATAOBJECT_COPY = "epbs_basedataobject_copy";


    public static final  String FORM_TEMPLATE_PARAMS_BASE="epbs_template_param_base";
    public static final  String FORM_FLOATSORT_BASE="epbs_floatsort_base";
    public static final  String FORM_SELECTAREA="epbs_selectarea";
    public static final  String FORM_SELECTAREAMODEL="epbs_selectareamodel";
    /**
     * Unlike the uppercase KEY_ constants, this key and the two float keys below are camel-case
     * text, and any lookup must match them exactly.
     */
    public static final String PAGEID = "pageId";

    public static final String FLOATRANGE_INDEX="floatRangeIndex";
    public static final String FLOATRANGE_OFFSET="floatOffset";
    //模板相关页面
    public static final String FORM_TPLSETFILTERDIM = "epbs_tplsetfilterdim";
    public static final String FORM_DIMPROPERTYSETTING ="epbs_dimpropertysetting";// Demo维度属性设置页面
    public static final  String  FORM_TEMPLATECATALOG_DEMO="epbs_templatecatalog";
    public static final String FORM_TEMPLATEENTITY_DEMO = "epbs_templateentity";
    public static final String FORM_TEMPLATEPROCESS_DEMO = "epbs_templateprocess";
    public static final String FORM_TPLVERSIONLIST_DEMO = "epbs_tplversionlist";// Demo版本列表页面
    public static final String FORM_TPLVERSIONEDIT_DEMO = "epbs_tplversionedit";// Demo版本编辑页面
    public static final String FORM_TPLDIMSETTING_DEMO = "epbs_tpldimsetting";// Demo模板设置-维度设置页面
    public static final String FORM_TPLMEMBERF7_DEMO = "epbs_tpldemo_memberf7"; // Demo过滤成员
    public static final String FORM_TPLMEMBERQUOTE_DEMO = "epbs_tplmemberquote";

    /* 所有维度业务统一标识 */
    //组织架构
    public static final String EPBS_STRUCT = "epbs_struct";
    public static final String EPBS_STRUCT_VIEW = "epbs_struct_view";
    public static final String EPBS_PERIOD_VIEW = "epbs_period_view";
    public static final String EPBS_DIMENSION_VIEW_GP = "epbs_dimension_view_gp";

    //维度分组
    public static final String EPBS_DIMTYPE = "epbs_dimtype";

    //维度
    public static final String EPBS_DIMENSION = "epbs_dimension";
    /**
     * Adds a _form suffix to the EPBS_DIMENSION text, so the two identifiers never compare equal.
     */
    public static final String EPBS_DIMENSION_FORM = "epbs_dimension_form";

    //维度属性定义
    public static final String EPBS_PROPERTY_DEFINED = "epbs_propertydefined";
    //维度属性关联
    public static final String EPBS_MEMBPROPVAL = "epbs_membpropval";
    //业务模型维度选择
    public static final String EPBS_BIZMODEL_DIM_SELECT = "epbs_bizmodel_dim_select";

    //业务域
    public static final String EPBS_BUSINESSDOMAIN = "epbs_businessdomain";

    //业务模型
    public static final String EPBS_DIMMODELREF = "epbs_dimmodelref";
    //业务域编辑页面
    public static final String EPBS_BIZDOMAIN_EDIT = "epbs_bizdomain_edit";
    // 业务模型编辑
    public static final String EPBS_BIZMODEL = "epbs_bizmodel";
    //多业务模型编辑
    public static final String EPBS_MULTIBIZMODEL_EDIT = "epbs_multibizmodel_edit";
    //属性优先级
    public static final String EPBS_PRIORITYREF = "epbs_priorityref";
    //维度域管理
    public static final String EPBS_DIMENSION_MANAGER = "epbs_dimension_manager";

    /**
     * 关系模型
     *
     */
    public static final String EPBS_RELATIONMODELENTITY="epbs_relationmodelentity";
    public static final String EPBS_RELATIONMODEL_SELECT= "epbs_relationmodel_select";
    public static final String EPBS_RELATIONMODEL_EDIT= "epbs_relationmodel_edit";
    public static final String EPBS_UNIQUECHECKREF = "epbs_uniquecheckref";

    public static final String EPBS_PROPERTY_DEFINEDVALUE = "epbs_propertydefinedvalue";

    /**
     * Same name-as-value pattern as KEY_MODEL_ID, and different from KEY_BUSINESSMODEL_ID at the
     * top, so the two are separate keys.
     */
    public static final String KEY_BIZMODEL_ID = "KEY_BIZMODEL_ID";

    public static final String KEY_BIZDOMAIN_ID = "KEY_BIZDOMAIN_ID";


    public static final String EPBS_CROSSDIMINFO_FORMID = "epbs_crossdiminfo";


    //建模管理器页面
    public static final String EPBS_MODELINGMANAGER = "epbs_modelingmanager";

    public static final String EPBS_DIMVIEWF7 ="epbs_dimviewf7";

    //通用导入
    public static final String EPBS_IMPORT="epbs_import";

    //规则
    public static final String EPBS_RULE_ENTITY = "epbs_rule_entity";
    /**
     * The rule identifiers from here to the end all share the epbs_rule_ prefix of
     * EPBS_RULE_ENTITY.
     */
    public static final String EPBS_RULE_CATEGORY = "epbs_rule_category";
    public static final String EPBS_RULE_LIST = "epbs_rule_list";
    public static final String EPBS_RULE_EDIT = "epbs_rule_edit";
    public static final String EPBS_RULE_ASSIGNCATEGORY = "epbs_rule_assigncategory";
    public static final String EPBS_RULE_ASSIGNTEMPLATE = "epbs_rule_assigntemplate";
    public static final String EPBS_RULE_DEBUG = "epbs_rule_debug";
    public static final String EPBS_RULE_EXECUTERECORD = "epbs_rule_executerecord";
    public static final String EPBS_RULE_EXECRECORDLIST = "epbs_rule_execrecordlist";
}
