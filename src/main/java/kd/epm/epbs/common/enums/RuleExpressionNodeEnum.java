/*
 * Names the node kinds of a rule expression. Jackson writes each kind as its value string through
 * @JsonValue, and toString returns the same string. getEnumFromValue maps an unknown or null
 * string to UserInput instead of failing.
 */
package kd.epm.epbs.common.enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum RuleExpressionNodeEnum {

    UserInput("UserInput"),
    Signal("Signal"),
    Dim("Dim");

    @JsonValue
    private final String value;

    RuleExpressionNodeEnum(String status) {
        value = status;
    }

    public String getValue() {
        return value;
    }

    public static RuleExpressionNodeEnum getEnumFromValue(String value){
        for (RuleExpressionNodeEnum e : values()) {
            if(e.value.equals(value))
                return e;
        }
        return UserInput;
    }

    public String toString() {
        return value;
    }
}
