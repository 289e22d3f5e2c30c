/*
 * Maps the relation type code stored on a field row, "1" to "4", to one of four constants, each
 * with a multilingual display name; RelationModelBean uses the constant to decide which extra
 * attributes a field loads.
 */
package kd.epm.epbs.common.model.bean.relation;

import java.util.Objects;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum RelationTypeEnum {
	/**
	 * 1：维度库
	 * 2：关联模型
	 * 3：基础资料
	 * 4：无
	 */
	DIMLIB("1", new MultiLangEnumBridge("维度库", "RelationTypeEnum_1", "epm-epbs-common")),
	MODEL("2",  new MultiLangEnumBridge("模型", "RelationTypeEnum_2", "epm-epbs-common")),
	BASICDATA("3", new MultiLangEnumBridge("基础资料", "RelationTypeEnum_3", "epm-epbs-common")),
	NOTHING("4", new MultiLangEnumBridge("无", "RelationTypeEnum_4", "epm-epbs-common"));

	private final String type;
	private final MultiLangEnumBridge name;

	RelationTypeEnum(String type, MultiLangEnumBridge name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public MultiLangEnumBridge getName() {
		return name;
	}

	/**
	 * A linear scan with Objects.equals; for example "2" gives MODEL, while null or any other code
	 * matches nothing and returns null.
	 */
	public static RelationTypeEnum getEnumByNum(String type) {
		for (RelationTypeEnum typeEnum : values()) {
			if (Objects.equals(typeEnum.getType(), type)) {
				return typeEnum;
			}
		}
		return null;
	}
}
