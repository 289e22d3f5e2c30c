/*
 * Maps each permission-control object type to a business-object id string. DIM_NULL carries an
 * empty id.
 */
package kd.epm.epbs.common.enums;

/**
 * 权限控制对象类型
 */
public enum PermCtrlTypeEnum {
    DIM_DM_MODEL("fidm_model"),
    DIM_EPM_MODEL("epm_model"),
    DIM_EPBS_MODEL("epbs_model"),
    DIM_BCM_MODEL("bcm_model"),
    DIM_ORG("bos_org"),
    DIM_NULL("");

    private String bizObjectId;

    PermCtrlTypeEnum(String id) {
        bizObjectId = id;
    }

    public String getBizObjectId() {
        return bizObjectId;
    }
}
