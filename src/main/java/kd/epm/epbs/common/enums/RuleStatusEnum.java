/*
 * Holds a rule's enabled state as a code string ("1" enabled, "0" disabled). It also nests two
 * enums: the rule's editing lifecycle status, written as a JSON code string, and the rule's source
 * type with int values.
 */
package kd.epm.epbs.common.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import kd.epm.epbs.common.RuleLogicStatusEnumDeserializer;

public enum RuleStatusEnum {
	ENABLE("1"),
	/**
	 * Declaration order is the reverse of the codes, so ordinal() and getStatus() disagree;
	 * persist the status string, not the ordinal.
	 */
	DISABLE("0");
	@JsonDeserialize(using = RuleLogicStatusEnumDeserializer.class)
	public enum RuleLogicStatusEnum{		
		EditUnSave("0"),
		SaveUnSubmit("1"),
		Submited("2"),
		DisEnabled("3");
		@JsonValue
        private final String value;

        RuleLogicStatusEnum(String status) {
            value = status;
        }

        public String getValue() {
            return value;
        }

        public static RuleLogicStatusEnum getEnumFromValue(String value){
            for (RuleLogicStatusEnum e : values()) {
                if(e.value.equals(value))
                    return e;
            }
            // An unmatched or null code is read as SaveUnSubmit, not as EditUnSave ("0").
            return SaveUnSubmit;
        }

        public String toString() {
            return value;
        }
	}
	//规则来源类型
	public enum RuleSourceTypeEnum{
		/**
		 * MANUAL is 0 and TEMPLATE_FORMULA is 1.
		 */
		MANUAL(0),TEMPLATE_FORMULA(1);
		private final int value;
		RuleSourceTypeEnum(int value) {this.value=value;}
		public int getValue() {return value;}
	}
	
	private final String status;
	
	RuleStatusEnum(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
}
