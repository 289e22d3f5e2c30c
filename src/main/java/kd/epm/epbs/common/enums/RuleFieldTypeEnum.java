/*
 * Names how a rule field is matched (equals, includes or like) under the codes "0" to "2". Jackson
 * writes each constant as its code through @JsonValue.
 */
package kd.epm.epbs.common.enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum RuleFieldTypeEnum {

    Equals("0"),
    Includes("1"),
    Like("2");

    @JsonValue
    private final String value;

    RuleFieldTypeEnum(String status) {
        value = status;
    }

    public String getValue() {
        return value;
    }

    public static RuleFieldTypeEnum getEnumFromValue(String value){
        for (RuleFieldTypeEnum e : values()) {
            if(e.value.equals(value))
                return e;
        }
        // An unknown or null code falls back to Equals.
        return Equals;
    }

    public String toString() {
        return value;
    }
}
