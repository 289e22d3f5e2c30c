/*
 * Carries a relation field's settings, such as its dimension, order number, data type, selected
 * business model and flags, together with the dimension members it lists.
 */
package kd.epm.epbs.common.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are boxed types and stay null until set, so callers must check the Boolean flags for
 * null before unboxing them.
 */
public class RelationFieldBean  extends BaseBean {

    private Long dimensionId;

    /**
     * 序号
     */
    private Integer dseq;

    private String status;

    private String dataTye;

    private Long selectBizmodelId;

    /**
     * 是否录入
     */
    private Boolean isMustInput;

    /**
     * 类型
     */
    private String type;

    /**
     * 是否启用
     */
    private Boolean isEnable;

    private Long businessDomainId;

    /**
     * isconnect keeps its own name in getIsconnect and setIsconnect, unlike the other flags.
     */
    private Boolean isconnect;

    /**
     * 成员集合
     */
    private List<RelationFieldDimsBean> dimMembers;


    /**
     * The member list starts empty with room for 10, so getDimMembers returns a list rather than
     * null unless setDimMembers replaces it with null.
     */
    public RelationFieldBean() {
        this.dimMembers = new ArrayList<>(10);
    }

    public List<RelationFieldDimsBean> getDimMembers() {
        return dimMembers;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getDimMembers.
     */
    public void setDimMembers(List<RelationFieldDimsBean> dimMembers) {
        this.dimMembers = dimMembers;
    }

    public Long getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(Long dimensionId) {
        this.dimensionId = dimensionId;
    }

    public Integer getDseq() {
        return dseq;
    }

    public void setDseq(Integer dseq) {
        this.dseq = dseq;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDataTye() {
        return dataTye;
    }

    public void setDataTye(String dataTye) {
        this.dataTye = dataTye;
    }

    public Long getSelectBizmodelId() {
        return selectBizmodelId;
    }

    public void setSelectBizmodelId(Long selectBizmodelId) {
        this.selectBizmodelId = selectBizmodelId;
    }

    /**
     * Reads isMustInput; the getter drops the is prefix, and getEnable does the same for isEnable.
     */
    public Boolean getMustInput() {
        return isMustInput;
    }

    public void setMustInput(Boolean mustInput) {
        isMustInput = mustInput;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public Boolean getIsconnect() {
        return isconnect;
    }

    public void setIsconnect(Boolean isconnect) {
        this.isconnect = isconnect;
    }

    public Long getBusinessDomainId() {
        return businessDomainId;
    }

    public void setBusinessDomainId(Long businessDomainId) {
        this.businessDomainId = businessDomainId;
    }
}
