/*
 * Holds the form id and the reference field key of the data-model system-enum F7 form.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

/**
 * EPDM数据建模-系统枚举f7下拉框单据的常量
 */
public class EPDMDataModelEnumF7Constant {

	/***
	 * 表单名称
	 */
	public static final String FORM_ID = "epdm_datamodelenumf7";

	/***
	 * 字段名称
	 */
	public static final String REF = "ref";

	/**
	 * Any instantiation, including by reflection, throws IllegalStateException with a localized
	 * message naming the class.
	 */
	private EPDMDataModelEnumF7Constant() {
		throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
				"EPDMDataModelEnumF7Constant_1", "epm-epbs-common", getClass().getName()));
	}
}
