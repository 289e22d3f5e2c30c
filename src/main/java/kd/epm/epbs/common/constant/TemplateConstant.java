/*
 * Interface of string constants for report template forms: page cache keys, plugin and form
 * identifiers, sequence setting field names, and key names for member attributes such as id,
 * number, scope and view. Because it is an interface, every field is implicitly public static
 * final, and an implementing class can use the constants unqualified.
 */
package kd.epm.epbs.common.constant;

/**
 * define constant for report setting
 * 
 */

public interface TemplateConstant {
	
	/**
	 * FormPlugin 自定义页面，关闭后获取前端参数使用  
	 */
	public static final String WEAVE_FP = "weave";
	
	public static final String KEY_NEW_SPREAD_MODEL = "key_new_spread_model";
	
    /**
     * Page cache keys for the spread selector: one for cached selector data and one for its init
     * flag.
     */
    public static final String SPREAD_SELECTOR_CACHE_KEY = "spread_selector_cache_key";
    public static final String KEY_SPREAD_SELECTOR_INIT = "spread_selector_init";
    
    public static final String EPM_EPBS_FORMPLUGIN = "epm-epbs-formplugin";
    /**
     * The key is compared as an exact string, so its mixed casing must be matched wherever it is
     * read or written.
     */
    public static final String TEMPLATE_ISMODIFIED = "templateisModified";

	
	/**
	 * 按钮index KEY, 内容固定
	 */
    public static final String BTN_SEQSETTING = "btn_seqsetting";
	/**
	 * Form identifiers for the sequence setting form and the sequence area list.
	 */
	public static final String FORM_TEMPLATE_SEQSETTING = "epbs_template_seqsetting";
	public static final String FORM_TEMPLATE_SEQAREA_LIST = "epbs_seqarea_list";
	public static final String IMULTIAREASETTING_FP ="imultiareasetting_fp";
	public static final String SELECT_FP ="select";
	/**
	 * Same value as MetaDataConstant.ENTRYENTITY and F7Constant.RANGE_LIST.
	 */
	public static final String ENTRYENTITY = "entryentity";
    /**
     * Field keys of a sequence setting row. For SEQ_FIXEDVALUE the stored key is "fixvalue", not
     * the Java name.
     */
    public static final String SEQ_DATAAREA = "dataarea";
	public static final String SEQ_AREA = "area";
	public static final String SEQ_TYPE = "seqtype";
	public static final String SEQ_INITVALUE = "initvalue";
	public static final String SEQ_FROMAREA = "fromarea";
	public static final String SEQ_FIXEDVALUE = "fixvalue";
	public static final String SEQ_PREFIX = "prefix";
	public static final String SEQ_SUFFIX = "suffix";
	/**
	 * Page cache key for a flag that records whether the current flow started from a save.
	 */
	public static final String PAGECACHE_ISFROMSAVE = "isFromSave";
	
	/**
	 * 关闭报表空间提示用户保存
	 */
	public static final String CLOSE_SAVE_COMFIRM = "close_save_comfirm";
	
	
	/**
	 * 全部次序
	 */
	public static final String ALL = "allPoint";
	/**
	 * id key标识
	 */
	public static final String ID_KEY = "id";
	/**
	 * name key标识
	 */
	public static final String NAME_KEY = "name";
	/**
	 * number key标识
	 */
	public static final String NUMBER_KEY = "number";
	/**
	 * entity key标识
	 */
	public static final String ENTITY_KEY = "entity";
	/**
	 * 引用单元格序号
	 */
	public static final String SEQ_KEY = "seq";
	/**
	 * sign key标识
	 */
	public static final String SIGN_KEY = "sign";
	/**
	 * panel key标识
	 */
	public static final String PANEL_KEY = "panel";
	/**
	 * 属性成员值value
	 */
	public static final String VALUE_KEY = "value";
	/**
	 * shortnumber key标识
	 */
	public static final String SHORTNUMBER_KEY = "shortnumber";
	/**
	 * scope key 标识
	 */
	public static final String SCOPE_KEY = "scope";
	/**
	 * type key标识
	 */
	public static final String TYPE_KEY = "type";
	
	/**
	 * view  key标识
	 */
	public static final String VIEW_KEY = "view";
	
	/**
	 * parentnum key标识
	 */
	public static final String PARENTNUM_KEY = "parentnum";

	/**
	 * filter dimension sign
	 */
	public static final String FILTER_DIMENSION_SIGN= "fd";
	/**
	 * checkbox sign
	 */
	public static final String CHECK_BOX_SIGN= "cb";
	/**
	 * separator sign
	 */
	public static final String SEPARATOR_SIGN= "!";
	
}
