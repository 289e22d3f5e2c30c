/*
 * Two admin types keyed by string codes: CREATOR is "1" and MANAGER is "2".
 */
package kd.epm.epbs.common.enums;

public enum ModelAdminTypeEnum {
    CREATOR("1"),
    MANAGER("2");

    private String type;

    ModelAdminTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
