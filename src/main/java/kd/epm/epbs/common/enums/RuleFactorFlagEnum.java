/*
 * Flags a rule factor as From ("0") or Target ("1"). @JsonValue writes the code string, and
 * reading is handed to RuleFactorFlagEnumDeserializer.
 */
package kd.epm.epbs.common.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import kd.epm.epbs.common.RuleFactorFlagEnumDeserializer;

@JsonDeserialize(using = RuleFactorFlagEnumDeserializer.class)
public enum RuleFactorFlagEnum {

    From("0"),
    Target("1");

    @JsonValue
    private final String value;

    RuleFactorFlagEnum(String status) {
        value = status;
    }

    public String getValue() {
        return value;
    }

    public static RuleFactorFlagEnum getEnumFromValue(String value) {
        for (RuleFactorFlagEnum e : values()) {
            if (e.value.equals(value))
                return e;
        }
        // Anything unmatched, such as "2" or null, defaults to From rather than raising an error.
        return From;
    }

    public String toString() {
        return value;
    }
}
