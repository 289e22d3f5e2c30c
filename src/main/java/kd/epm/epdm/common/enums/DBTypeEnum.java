/*
 * Database kinds, plus the markers CURRENTDB and SELF, with two name lookups that ignore case.
 */
package kd.epm.epdm.common.enums;

import java.util.Locale;

public enum DBTypeEnum {

	POSTGRESQL,
	
	POSTGRESQL_NEW,

	MYSQL,

	SQLSERVER,

	ORACLE,
	
	/**
	 * 当前租户的默认数据库
	 */
	CURRENTDB,
	
	/**
	 * 自身枚举
	 */
	SELF;

	/**
	 * Upper-cases with Locale.ROOT so the match does not depend on the default locale; null
	 * returns null, but an unknown name makes valueOf throw IllegalArgumentException.
	 */
	public static DBTypeEnum getBy(String name) {
		if (null == name) {
			return null;
		}
		return valueOf(name.toUpperCase(Locale.ROOT));
	}

	public static boolean exists(String name) {
		if (null == name) {
			return false;
		}
		boolean find = false;
		for (DBTypeEnum type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				find = true;
				break;
			}
		}
		return find;
	}
}
