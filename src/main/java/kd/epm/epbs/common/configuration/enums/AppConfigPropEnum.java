/*
 * Lists the configuration properties read from the application's properties files. Each constant
 * has a lookup key, a fallback value and a flag saying whether ConfigurationContext may fetch it
 * from the owning app's service when no local file was found. Constants are passed as
 * IAppConfigProp to ConfigurationContext.loadProp, which looks up getKey in the cached map and
 * falls back to getDefaultValue.
 */
package kd.epm.epbs.common.configuration.enums;

public enum AppConfigPropEnum implements IAppConfigProp {
    /**
     * loadByAppNum passes this only to fill an app's cache and ignores the value returned.
     */
    ALL("all", "all",false),
    //用于指定用户选择器
    USER_SELECT("userselect.classname", "",false),
    //用于记录olap日志详情-插件路径
    OLAP_LOG_PLUGIN("olaplog.audit.plugin", "",false),
    //用于记录olap日志详情-列表插件路径
    OLAP_LOG_LIST_PLUGIN("olaplog.audit.list.plugin", "kd.epm.epbs.formplugin.log.OlapLogListPlugin",false),
    //用于记录olap日志详情-详情插件路径
    OLAP_LOG_TRACEMSG_PLUGIN("olaplog.audit.tracemsg.plugin", "kd.epm.epbs.formplugin.log.OlapDataLogMsgPlugin",false),
    //ES索引映射
    OLAP_AUDIT_ESMAPPING_SUMMARY("olaplog.audit.esmapping.summary", "",false),
    OLAP_AUDIT_ESMAPPING_DATA("olaplog.audit.esmapping.data", "",false),
    PERMITEM_FILE_PATH("permitem.file.path", "",false),
    /**
     * With the remote flag set, an app that has no local properties at all gets this key from its
     * service instead of the empty default.
     */
    MODEL_ADMIN_DISTRIBUTE_FORM("model.admin.distribute.form", "",true),
    MODEL_FORM("model.form", "",true),
    //应用配置文件映射，格式：应用编码:实际应用编码;...
    APP_CONFIGFILE_MAPPING("app.configfile.mapping", "",false),
    FUNCPERM_DELETENODES("funcperm.deletenodes", "",false),
    DATA_ROLE_RIGHTAUTH_FORM("epbs.datarole.rightauth.form", "epbs_dataperm_authentry",true),
    /**
     * The default is a string, so callers receive "6" and parse it themselves.
     */
    DATA_ROLE_RIGHTAUTH_MAXDIM("epbs.datarole.rightauth.maxdim", "6",false),

    /**
     * These defaults are fully qualified class names, returned as plain strings unless a file
     * overrides them.
     */
    MODEL_CACHE_CLASS("model.cache.class", "kd.epm.epbs.common.cache.model.CommonModelCache",false),
    MEMBER_CACHE_CLASS("member.cache.class", "kd.epm.epbs.common.model.cache.EpbsMemberCache",false),
    PROP_CACHE_CLASS("prop.cache.class", "kd.epm.epbs.common.model.cache.EpbsPropCache",false),
    MEMBERREF_CACHE_CLASS("model.memberref.class", "kd.epm.epbs.business.model.memberref.MemberRefHelper",false),
    BIZMODELREF_CACHE_CLASS("model.bizmodelref.class", "kd.epm.epbs.business.model.bizmodel.ref.BizModelDeleteRefHelper",false),
    DIMREF_CACHE_CLASS("model.dimref.class", "kd.epm.epbs.business.model.dimension.DimDeleteRefHelper",false),
    MODELREF_CACHE_CLASS("model.modelref.class", "kd.epm.epbs.business.model.sysmodel.ModelDeleteRefHelper",false),
    BIZMODELMUITLENABLEREF_CACHE_CLASS("model.bizmodelmuitlenableref.class", "kd.epm.epbs.business.model.bizmodel.muitlref.BizModelMuitlEnableRefHelper",false),
    RESOURCE_TYPE_DATAMODEL("resourcetype.datamodel", "",false),
    BASEDATA_IMPORT_TYPEFACE("basedata.import.typeface", "",false),


    LICENCE_CONTROL_CLASS("licence.control.class", "kd.epm.epbs.business.licence.LicenceControl",false),
    LICENCE_CONTROL_OBJID("licence.control.objid", "",true),
    LICENCE_EPDM_APPS("licence.epdm.apps", "",false);

    AppConfigPropEnum(String key, String defaultValue,boolean isRemote) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.isRemote = isRemote;
    }

    private String key;
    private String defaultValue;
    private boolean isRemote;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * An enum constant is one shared instance, so this changes the default seen by every later
     * lookup in the JVM.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean isRemote() {
        return isRemote;
    }
}
