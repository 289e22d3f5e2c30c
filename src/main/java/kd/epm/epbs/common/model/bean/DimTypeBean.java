/*
 * Carries the settings of one dimension type, and getDimTypeMap builds a read-only map of every
 * cached epbs_dimtype record keyed by id. Id, number and name go through the inherited BaseBean
 * setters. Most of the bean's own setters are protected, so outside this package and its
 * subclasses the bean is filled only by getDimTypeMap, while memberTreeTable and status stay
 * publicly settable.
 */
package kd.epm.epbs.common.model.bean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * <h1> 维度类型Bean </h1>
 */
public class DimTypeBean extends BaseBean{

    /**
     * 短编码
     */
    private String shortNumber;

    /**
     * 维度成员树的模型
     */
    private String memberTreemodel;

    /**
     * 维度成员树表
     */
    private String memberTreeTable;

    /**
     * 维度成员树与基础成员对应 membertreefrom
     */
    private String memberTreeFrom;

    /**
     * 基础成员模型
     */
    private String baseMemberModel;

    /**
     * 成员类型
     */
    private String type;

    /**
     * 是否展示视图
     */
    private boolean isShowView;

    /**
     * 关联应用
     */
    private String appNumber;

    /**
     * 状态
     */
    private String status;

    public String getShortNumber() {
        return shortNumber;
    }

    protected void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getMemberTreemodel() {
        return memberTreemodel;
    }

    protected void setMemberTreemodel(String memberTreemodel) {
        this.memberTreemodel = memberTreemodel;
    }

    public String getBaseMemberModel() {
        return baseMemberModel;
    }

    protected void setBaseMemberModel(String baseMemberModel) {
        this.baseMemberModel = baseMemberModel;
    }

    public String getType() {
        return type;
    }

    protected void setType(String type) {
        this.type = type;
    }

    public String getMemberTreeFrom() {
        return memberTreeFrom;
    }

    protected void setMemberTreeFrom(String memberTreeFrom) {
        this.memberTreeFrom = memberTreeFrom;
    }

    public boolean isShowView() {
        return isShowView;
    }

    protected void setShowView(boolean showView) {
        isShowView = showView;
    }

    public String getAppNumber() {
        return appNumber;
    }

    protected void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
    }

    public String getMemberTreeTable() {
        return memberTreeTable;
    }

    public void setMemberTreeTable(String memberTreeTable) {
        this.memberTreeTable = memberTreeTable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Builds new beans from the platform cache on each call rather than returning a shared
     * instance, so changes made to one returned bean do not show in later calls.
     */
    public static Map<Long, DimTypeBean> getDimTypeMap() {
        // Insertion order follows the order in which the cache map yields its entries.
        Map<Long, DimTypeBean> dimTypeMap = new LinkedHashMap<>(16);
        // No filter is passed, so the result is not narrowed to any app or status.
        Map<Object, DynamicObject> objectMap = BusinessDataServiceHelper
                .loadFromCache("epbs_dimtype", null);

        for (Map.Entry<Object, DynamicObject> entry : objectMap.entrySet()) {

            DynamicObject dynamicObject = entry.getValue();

            DimTypeBean dimTypeBean = new DimTypeBean();
            long id = dynamicObject.getLong("id");
            dimTypeBean.setId(id);
            dimTypeBean.setNumber(dynamicObject.getString("number"));
            // The name keeps all languages as a locale string instead of one resolved text.
            dimTypeBean.setName(dynamicObject.getLocaleString("name"));
            dimTypeBean.setShortNumber(dynamicObject.getString("shortnumber"));
            dimTypeBean.setType(dynamicObject.getString("type"));
            dimTypeBean.setMemberTreemodel(dynamicObject.getString("membertreemodel"));
            dimTypeBean.setMemberTreeFrom(dynamicObject.getString("membertreefrom"));
            dimTypeBean.setMemberTreeTable(dynamicObject.getString("membertreetable"));
            // The base member model is read from the membermembermodel field.
            dimTypeBean.setBaseMemberModel(dynamicObject.getString("membermembermodel"));
            dimTypeBean.setShowView(dynamicObject.getBoolean("isshowview"));
            dimTypeBean.setAppNumber(dynamicObject.getString("appnumber"));
            dimTypeBean.setStatus(dynamicObject.getString("status"));

            // A repeated id would replace the earlier bean but keep the earlier position, because
            // LinkedHashMap keeps first-insertion order on put.
            dimTypeMap.put(id, dimTypeBean);
        }

        // Callers cannot add or remove entries, but the beans inside stay mutable through
        // setMemberTreeTable and setStatus.
        return Collections.unmodifiableMap(dimTypeMap);
    }

}
