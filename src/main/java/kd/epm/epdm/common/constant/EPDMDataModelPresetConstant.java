/*
 * Lists the field keys of the data-model preset-field form, some of them dotted paths that read a
 * property through a reference. The nested DataType enum lists the types a preset field may take,
 * and each constant carries a localized label through MultiLangEnumBridge.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public class EPDMDataModelPresetConstant {

	/**
	 *  表单标识
	 * */
	public static final String FORM_ID = "epdm_dm_preset";
	
	/**
	 *  字段标识：预置字段主键
	 * */
	public static final String ID = "id";
	
	/**
	 *  字段标识：预置字段类型
	 * */
	public static final String TYPE = "type";
	
	/**
	 *  字段标识：预置字段表字段
	 * */
	public static final String FIELD = "field";
	
	/**
	 *  字段标识：预置字段显示值
	 * */
	public static final String CONTENT = "content";
	
	/**
	 *  字段标识：预置字段是否必录
	 * */
	public static final String REQUIRED = "required";
	
    public static final String REF = "ref";
    
    public static final String DATATYPE = "datatype";
	
	/**
	 *  字段标识：预置字段当引用时，引用类型
	 * */
	public static final String REF_TYPE = "reftype";
	
	/**
	 *  字段标识：预置字段当引用时，引用字段
	 * */
	public static final String REF_FIELD = "reffield";
	
	/**
	 *  字段标识：预置字段所属模型
	 * */
	public static final String DATA_MODEL = "datamodel";

	/**
	 * Dotted paths such as this one, DATA_MODEL_PREFIX followed by number, reach a property of the
	 * referenced data model instead of the reference itself.
	 */
	public static final String DATA_MODEL_NUMBER = "datamodel.number";
	
	public static final String DATA_MODEL_PREFIX = "datamodel.";
	
	public static final String CATALOG_LONG_NUMBER = "catalog.long_number";
	
	/**
	 *  字段标识：预置字段显示排序号
	 * */
	public static final String SEQ = "dseq";
	
	/**
	 *  字段标识：预置字段是否预置
	 * */
	public static final String IS_PRESET = "ispreset";
	
	/**
	 *  字段标识：预置字段可显示字段
	 * */
	public static final String SHOW_FIELDS = "showfields";
	
	/**
	 *  字段标识：普通备注
	 * */
	public static final String REMARK = "remark";
	
	/**
	 *  字段标识：中文标签
	 * */
	public static final String LABEL = "label";
	
	/**
	 *  预置字段可选数据类型
	 * */
	public static enum DataType {
		
		STRING(new MultiLangEnumBridge("文本", "EPDMDataModelPresetConstant_1", "epm-epbs-common")),

		DECIMAL(new MultiLangEnumBridge("数值", "EPDMDataModelPresetConstant_2", "epm-epbs-common")),

		INTEGER(new MultiLangEnumBridge("整数", "EPDMDataModelPresetConstant_3", "epm-epbs-common")),

		LONG(new MultiLangEnumBridge("长整型", "EPDMDataModelPresetConstant_4", "epm-epbs-common")),

		BOOLEAN(new MultiLangEnumBridge("布尔", "EPDMDataModelPresetConstant_5", "epm-epbs-common")),

		DATETIME(new MultiLangEnumBridge("日期/时间", "EPDMDataModelPresetConstant_6", "epm-epbs-common"));

		/**
		 * Holds the label bridge built from the Chinese text and the resource key given in each
		 * constant.
		 */
		private MultiLangEnumBridge name;


		private DataType(MultiLangEnumBridge name) {
			this.name = name;
		}

		/**
		 * Returns the value of the bridge's locale string on each call; it is separate from the
		 * enum's own name(), which still yields STRING, DECIMAL and so on.
		 */
		public String getName() {
			return name.getLocaleString().getLocaleValue();
		}
	}
	
	/**
	 * Throws on any instantiation, so the class serves only as a holder of constants.
	 */
	private EPDMDataModelPresetConstant() {
	    throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
				"EPDMDataModelPresetConstant_7", "epm-epbs-common", getClass().getName()));
    }
}
