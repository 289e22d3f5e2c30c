/*
 * Preset field labels, each mapped to a string code from "1" to "3" that getValue returns.
 */
package kd.epm.epdm.common.enums;

public enum DataModelPresetLabelEnum {

    SYS("1"),
    DIM("2"),
    METRIC("3");

    private String value;

    private DataModelPresetLabelEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
