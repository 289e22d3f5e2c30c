/*
 * Collects string keys for an F7 member selection form: parameter and cache keys, control
 * identifiers for trees, lists, search boxes and buttons, and member field names used in queries.
 * DIMENSION_FIELDS is one comma-separated field list. The int *_INDEX constants give column
 * positions in a query row, from id at 0 to exclude at 7. These positions do not follow
 * DIMENSION_FIELDS, where name comes before number. TYPE_INDEX_MEMBER and TYPE_INDEX_PROPERTY tell
 * member and property types apart as the strings "1" and "2".
 */
package kd.epm.epbs.common.constant;

/**
 * f7表头参数  及  公用MemF7Handler 部分常量
 *
 *
 */
public class F7Constant {


    /** 初始化参数类型 */
    public static final String F7_PARAMETER = "Member_F7_Param";
    /** 初始化参数类型 className*/
    public static final String F7_PARAMETER_CLASS_NAME  = "Member_F7_Param_ClassName";
    /** CACHE 类型*/
    public static final String F7_CACHE = "Member_F7_Cache";
    /** CACHE类型 className*/
    public static final String F7_CACHE_CLASS_NAME  = "Member_F7_Cache_ClassName";
    /** CACHE类型  版本号 */
    public static final String F7_CACHE_VERSION = "Member_F7_Cache_Version";



    /** 树集合 cache */
    public static final String NODE_CACHE_SELECT = "NODE_MEMBER_CACHE_SELECT";
    /** 列表集合 cache */
    public static final String LIST_CACHE_SELECT = "LIST_MEMBER_CACHE_SELECT";
    /** 树搜索结果集 cache*/
    public static final String TREE_CACHE_SEARCH = "TREE_CACHE_SEARCH";
    /** 属性搜索结果集 cache*/
    public static final String PROPERTY_CACHE_SEARCH = "PROPERTY_CACHE_SEARCH";
    /** 年期到期间IDmap cache*/
    public static final String CACHE_YEAR_PERIOD_IDMAP = "cache_year_period_idmap";
    /** 视图 */
    public static final String F7_VIEW = "view";
    /** 维度 */
    public static final String F7_DIMENSION = "dimension";


    /**
     * Groups the view key with "viewpanel" in one array. Because the array reuses F7_VIEW,
     * changing that constant changes this entry too.
     */
    public static final String[] F7_VIEW_SHOW = new String[]{F7_VIEW,"viewpanel"};

    /** 维度树  */
    public static final String LEAF_TREE = "lefttree";
    /** 属性树 */
    public static final String LEAF_TREE_PROPERTY = "treeproperty";
    /** 属性树可选属性页签 */
    public static final String LEAF_TREE_PROPERTY_AP  = "tabproperty";
    /** 维度树可选成员页签 */
    public static final String LEAF_TREE_MEMBER_AP = "tabmember";
    /** 成员区域 可勾选成员集合 */
    public static final String RANGE_LIST = "entryentity";
    /** 显示禁用成员 */
    public static final String CHECKBOX_SHOW_DISABLE = "cbshowdisable";
    /** 包含子节点 */
    public static final String CHECKBOX_CHILDREN = "cbchildren";
    /** 显示组合组 */
    public static final String COMBO_SHOW_TYPE = "showtype";
    /** 显示范围*/
    public static final String COMBO_SHOW_SCOPE = "showscope";
    /** 等级 */
    public static final String COMBO_SHOW_LEVEL = "level";
    /** 排除 */
    public static final String CHECKBOX_EXCLUDE = "exclude";
    /** 搜索结果集 */
    public static final String SEARCH_LIST = "searchlist";
    /** 选择上行*/
    public static final String SEARCH_LIST_UP = "listup";
    /** 选择下行 */
    public static final String SEARCH_LIST_DOWN = "listdown";
    /** 可选维度 */
    public static final String ENTRY_LIST = "billlistap";
    /** viewmembers */
    public static final String ENTRY_VIEW_LIST = "viewmembers";
    /** 已选维度 */
    public static final String RIGHT_F7SELECT = "rightselect";
    /** 成员搜索 */
    public static final String SEARCH_TREE = "treesearch";
    /** 成员树过滤上行 */
    public static final String BTN_TREE_SEARCH_UP = "treeup";
    /** 成员树过滤下行 */
    public static final String BTN_TREE_SEARCH_DOWN = "treedown";
    /** 属性值搜索 */
    public static final String SEARCH_PROPERTY = "propertysearch";
    /** 属性值搜索上行 */
    public static final String BTN_PROPERTY_SEARCH_UP = "propertyup";
    /** 属性值搜索下行 */
    public static final String BTN_PROPERTY_SEARCH_DOWN = "propretydown";
    /** 确定 */
    public static final String BTN_SUBMIT = "btn_sure";
    /** 取消 */
    public static final String BTN_CANCEL = "btncancel";
    /** 上移 */
    public static final String BTN_MOVE_UP = "btn_moveup";
    /** 下移 */
    public static final String BTN_MOVE_DOWN = "btn_movedown";
    /** 移除 */
    public static final String BTN_REMOVE = "btn_remove";
    /** 清除选择 */
    public static final String BTN_CLEAR_SELECTED = "btn_clearselected";
    /** 父节点 */
    public static final String PARENT_MEMBER = "parent";
    /** chkfloat */
    public static final String CHECK_BOX_FLOAT = "chkfloat";
    /** chkaddnew */
    public static final String CHECK_BOX_ADDNEW = "chkaddnew";
    /** caption */
    public static final String CAPTION = "caption";


    /** cache 内存的唯一标识 长期*/
    public static final String CACHE_TREE_MEMBER_NODE_DATA = "CACHE_F7_TREE_MEMBER_NODE_DATA";
    /** cache 内存的唯一标识 长期*/
    public static final String CACHE_TREE_VAR_NODE_DATA = "CACHE_F7_TREE_VAR_NODE_DATA";
    /** cache 内存的唯一标识 长期*/
    public static final String CACHE_TREE_PROPERTY_NODE_DATA = "CACHE_TREE_PROPERTY_NODE_DATA";
    /** cache 内存的唯一标识 短期*/
    public static final String CACHE_TREE_ALL = "CACHE_TREE_ALL";
    /** cache 内存的唯一标识 短期*/
    public static final String CACHE_TREE_SELECTED = "CACHE_TREE_SELECTED";

    /** 列表数据行的index，显示list */
    public static final String CACHE_LIST_ROW_INDEX = "CACHE_LIST_ROW_INDEX";



    /** 成员的）维度字段 */
    public static final String DIMENSION_FIELDS = "id,name,number,membermodel,shortnumber";
    /** 维度成员中唯一标识的字段 */
    public static final String DEFAULT_FIELD_ID = "id";
    /** 维度成员用于区分版本中的唯一 */
    public static final String DEFAULT_FIELD_M_ID = "mid";
    /** 维度成员中用于显示code的字段 */
    public static final String DEFAULT_FIELD_NUMBER = "number";
    /** 维度成员中用于显示number name 的字段 */
    public static final String DEFAULT_FIELD_SHOWNUMBER = "shownumber";
    /** 维度成员中用于显示name的字段 */
    public static final String DEFAULT_FIELD_NAME = "name";
    /** 份额维度中用于工作表中的值id */
    public static final String DEFAULT_FIELD_MEMBER_ID = "memberid";
    /** 份额维度中表示父节点 */
    public static final String DEFAULT_FIELD_PARENT_ID  = "pid";
    /** 维度成员中作为 父节点条件的范围字段 */
    public static final String DEFAULT_FIELD_PARENT  = "parent.id";
    /** 维度成员中表示范围的字段 */
    public static final String DEFAULT_FIELD_SCOPE ="scope";
    /** 维度成员中表示范围层级的字段 */
    public static final String DEFAULT_FIELD_SCOPE_LEVEL ="scopelevel";
    /** 维度成员中表示视图id的字段 */
    public static final String DEFAULT_FIELD_VIEW_ID ="viewid";
    /** 维度成员中表示方案类型的字段 */
    public static final String DEFAULT_FIELD_TYPE ="type";
    /** 维度成员中表示用途的字段 */
    public static final String DEFAULT_FIELD_USE ="use";
    /** 维度成员中表示成员来源(公式、手工、多源、实例)字段 */
    public static final String DEFAULT_SOURCE_FIELD = "membersource";
    /** 维度成员中表示该维度成员是否是叶节点 */
    public static final String DEFAULT_LEAF_FIELD = "isleaf";
    /** 维度成员中表示长编码的字段 */
    public static final String DEFAULT_FIELD_LONG_NUMBER = "longnumber";
    /** 属性id */
    public static final String DEFAULT_FIELD_PROP_ID = "propid";
    /** 属性编码 */
    public static final String DEFAULT_FIELD_PROP_NUMBER = "propnumber";
    /** 属性名称 */
    public static final String DEFAULT_FIELD_PROP_NAME = "propname";
    /** 是否汇总 */
    public static final String DEFAULT_FIELD_HAS_AGG = "isagg";
    /** 是否排除 */
    public static final String DEFAULT_FIELD_EXCLUDE = "exclude";
    /** 显示部分是否可勾选 */
    public static final String DEFAULT_CAN_CHECKED = "chk";
    /** 隐藏长名称 */
    public static final String DEFAULT_LONG_NAME = "lna";
    /** 模型id */
    public static final String KEY_MODEL_ID = "KEY_MODEL_ID";
    /** model 模型id */
    public static final String MODEL = "model";
    /** 维度id参数 */
    public static final String DIMENSIONID = "dimensionId";
    /** 维度NAME参数 */
    public static final String DIMENSIONNAME = "dimensionName";
    /** 维度Number参数 */
    public static final String DIMENSIONNUMBER = "dimensionNumber";


    /** code,name */
    public static final String[] DEFAULT_SHOW_FIELDS = new String[]{"number","name"};
    /** code */
    public static final String[] SHOW_NUMBER = new String[]{"number"};
    /** name */
    public static final String[] SHOW_NAME = new String[]{"name"};
    /** shownumber */
    public static final String[] SHOW_SHOWNUMBER = new String[]{"shownumber"};


    /**
     * 属性搜索拼接的参数key
     */
    public static final String PROPERTY_KEY = "property_";

    /** id的index ,用于查询*/
    public static final int ID_INDEX = 0;
    /** code的index ,用于查询*/
    public static final int NUMBER_INDEX = 1;
    /** name的index ,用于查询*/
    public static final int NAME_INDEX = 2;
    /** scope的index ,用于查询*/
    public static final int SCOPE_INDEX = 3;
    /** type的index ,用于查询*/
    public static final int TYPE_INDEX = 4;
    /** longnumber的index ,用于查询*/
    public static final int LONGNUMBER_INDEX = 5;
    /** 等级的index ,用于查询*/
    public static final int LEVEL_INDEX = 6;
    /** 是否排除的index ,用于查询*/
    public static final int EXCLUDE_INDEX = 7;

    /** 属性类型index */
    public static final String TYPE_INDEX_MEMBER = "1";
    /** 属性类型index */
    public static final String TYPE_INDEX_PROPERTY = "2";


}
