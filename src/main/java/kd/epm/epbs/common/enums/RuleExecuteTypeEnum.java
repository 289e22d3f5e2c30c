/*
 * Defines when a rule runs (on open and save, on save only, or on open only) under the codes "0",
 * "1" and "2". The description is loaded from its multilingual label on each call.
 */
package kd.epm.epbs.common.enums;

public enum RuleExecuteTypeEnum {
	OPEN_SAVE("0",new MultiLangEnumBridge("打开保存均执行", "RuleExecuteTypeEnum_1", "epm-epbs-common")),
	SAVE("1",new MultiLangEnumBridge("保存时执行", "RuleExecuteTypeEnum_2", "epm-epbs-common")),
	OPEN("2",new MultiLangEnumBridge("打开时执行", "RuleExecuteTypeEnum_3", "epm-epbs-common"));
	
	private String value;
	private MultiLangEnumBridge desc;
	RuleExecuteTypeEnum(String value,MultiLangEnumBridge desc) {
		this.value = value;
		this.desc = desc;
	}
	public String getValue() {
		return value;
	}
	
	public String getDesc() {
		return desc.loadKDString();
	}
}
