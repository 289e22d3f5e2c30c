/*
 * Comparison operators, each pairing a multi-language display label with an operator token, which
 * is either a SQL-like symbol such as =, in or <>, or an upper-case keyword such as STARTS_WITH.
 * get turns a string into a constant and throws a business exception when nothing matches; getName
 * returns the token and getCnName the label.
 */
package kd.epm.epdm.common.enums;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum CompareTypeEnum {


    EQ(new MultiLangEnumBridge("等于",
            "CompareTypeEnum_1", "epm-epbs-common"),
            "="),
    IN(new MultiLangEnumBridge("IN",
            "CompareTypeEnum_16", "epm-epbs-common"),
            "in"),
	STARTS_WITH(new MultiLangEnumBridge("以...开头",
			"CompareTypeEnum_2", "epm-epbs-common"),
			"STARTS_WITH"),
	CONTAINS(new MultiLangEnumBridge("包含",
			"CompareTypeEnum_3", "epm-epbs-common"),
			"CONTAINS"),
	ENDS_WITH(new MultiLangEnumBridge("以...结尾",
			"CompareTypeEnum_4", "epm-epbs-common"),
			"ENDS_WITH"),
	GT(new MultiLangEnumBridge("大于",
			"CompareTypeEnum_5", "epm-epbs-common"),
			">"),
	GTE(new MultiLangEnumBridge("大于或等于",
			"CompareTypeEnum_6", "epm-epbs-common"),
			">="),
	LE(new MultiLangEnumBridge("小于",
			"CompareTypeEnum_7", "epm-epbs-common"),
			"<"),
	LTE(new MultiLangEnumBridge("小于或等于",
			"CompareTypeEnum_8", "epm-epbs-common"),
			"<="),
	NEQ(new MultiLangEnumBridge("不等于",
			"CompareTypeEnum_9", "epm-epbs-common"),
			"<>"),
	NOT_IN(new MultiLangEnumBridge("NOT IN",
			"CompareTypeEnum_17", "epm-epbs-common"),
			"not in"),
	NOT_STARTS_WITH(new MultiLangEnumBridge("开头不是",
			"CompareTypeEnum_10", "epm-epbs-common"),
			"NOT_STARTS_WITH"),
	NOT_CONTAINS(new MultiLangEnumBridge("不含",
			"CompareTypeEnum_11", "epm-epbs-common"),
			"NOT_CONTAINS"),
	NOT_ENDS_WITH(new MultiLangEnumBridge("结尾不是",
			"CompareTypeEnum_12", "epm-epbs-common"),
			"NOT_ENDS_WITH"),
	IS_NULL(new MultiLangEnumBridge("为空",
			"CompareTypeEnum_13", "epm-epbs-common"),
			"IS_NULL"),
	IS_NOT_NULL(new MultiLangEnumBridge("不为空",
			"CompareTypeEnum_14", "epm-epbs-common"),
			"IS_NOT_NULL");

	/**
	 * Operator token, kept apart from the built-in name(); get checks both.
	 */
	private final String name;
	
	private final MultiLangEnumBridge cnName;
	
	private CompareTypeEnum(MultiLangEnumBridge cnName,String name){
		this.name = name;
		this.cnName = cnName;
	}

	/**
	 * Checks constants in declaration order, taking the first whose constant name matches exactly
	 * (case-sensitive) or whose token matches ignoring case. For example "NOT IN" matches NOT_IN
	 * through its token "not in", while "lte" matches neither LTE nor "<=" and so throws. A null
	 * name matches nothing and also throws.
	 */
	public static CompareTypeEnum get(String name) {
		for (CompareTypeEnum type : values()) {
			if (type.name().equals(name) || type.getName().equalsIgnoreCase(name)) {
				return type;
			}
		}
		throw new KDBizException(ResManager.loadKDString("不存在的比较类型。",
				"CompareTypeEnum_15",
				"epm-epbs-common"));
	}

	public String getName(){
		return name;
	}
	
	public String getCnName(){
		return cnName.getDescription();
	};
}
