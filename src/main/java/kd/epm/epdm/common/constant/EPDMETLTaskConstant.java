/*
 * Lists the field keys of the ETL task form, including the script-parameter panel and the
 * target-field and field-mapping entries. It also builds PRESET_DM_FIX_MAPPING, which maps a
 * preset data model id to fixed column values. The static block fills the map once, when the class
 * initializes. Values are literal strings, enum constants or a user id; placeholders such as
 * #{now} and #{new_int_id()} stay as text because nothing here evaluates them.
 */
package kd.epm.epdm.common.constant;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.util.UserUtils;
import kd.epm.epdm.common.enums.DataModelPresetEnum;

/**
 *  ETL任务的常量
 * */
public class EPDMETLTaskConstant {
	
	/**
	 *  表单标识
	 * */
	public static final String FORM_ID = "epdm_etl_task";
	
	/**
	 *  字段名：主键
	 * */
	public static final String ID = "id";

	/**
	 * 字段标识：任务编码
	 */
	public static final String NUMBER = "number";
	
	/**
	 *  字段名：抽取目标类型
	 * */
	public static final String TAR_TYPE = "tartype";
	
	/**
	 *  字段名：目标数据仓库（数据建模）
	 * */
	public static final String TAR_DATA_MODE = "datamodetar";
	
	/**
	 *  字段名：动态变量（脚本参数）
	 * */
	public static final String PARAMS = "params";
	
	/**
	 *  字段名前缀：动态变量（脚本参数）
	 * */
	public static final String PARAMS_PREFIX = "params.";
	
	/**
	 *  字段名：变量编码-脚本参数录入面板
	 * */
	public static final String PARAM_NUMBER = "param_number";
	
	/**
	 *  字段名：变量名称-脚本参数录入面板
	 * */
	public static final String PARAM_NAME = "param_name";
	
	/**
	 *  字段名：变量类型-脚本参数录入面板
	 * */
	public static final String PARAM_TYPE = "param_type";
	
	/**
	 *  字段名：变量说明-脚本参数录入面板
	 * */
	public static final String PARAM_DESC = "param_desc";
	
	/**
	 *  字段名：变量赋值-脚本参数录入面板
	 * */
	public static final String PARAM_VALUE = "param_value";
	
	/**
	 *  字段名：状态
	 * */
	public static final String STATUS = "status";
	
	/**
	 *  字段名：目标表的默认脚本
	 * */
	public static final String DEFAULT_SCRIPT = "default_script";
	
	/**
	 *  字段名：默认脚本用于跳转
	 * */
	public static final String DEFAULT_SCRIPT_TAG = "default_script_tag";
	
	/**
	 *  字段名：目标表对象字段
	 * */
	public static final String TAR_FIELDS = "tar_fields";
	
	/**
	 *  字段名：目标表的字段标识-目标表对象字段分录
	 * */
	public static final String FIELD_NAME_TAR = "field_name_tar";
	
	/**
	 *  字段名：目标表的字段名称-目标表对象字段分录
	 * */
	public static final String FIELD_LABEL_TAR = "field_label_tar";
	
	/**
	 *  字段名：目标表字段类型-目标表对象字段分录
	 * */
	public static final String DATA_TYPE_TAR = "data_type_tar";
	
	/**
	 *  字段名：字段对应录入-目标表对象字段分录
	 * */
	public static final String MAPPING_ENTRIES = "mapping_entries";
	
	/**
	 *  字段名：目标表字段标识-字段对应录入
	 * */
	public static final String TAR_COLUMN = "tar_column";
	
	/**
	 *  字段名：目标表字段释义-字段对应录入
	 * */
	public static final String TAR_DESC = "tar_desc";
	
	/**
	 *  字段名：固定值-字段对应录入
	 * */
	public static final String FIXED_VALUE = "fixed_value";
	
	/**
	 * Throws IllegalStateException on any instantiation; the static map is still built, because
	 * that depends on class initialization and not on an instance.
	 */
	private EPDMETLTaskConstant() {
	    throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
				"EPDMETLTaskConstant_1", "epm-epbs-common", getClass().getName()));
    }

	/**
	 *  预设的数据建模的字段映射关系
	 *  key：数据建模id
	 *  value：字段映射
	 * */
	public static final Map<Long, Map<String, Object>> PRESET_DM_FIX_MAPPING = new HashMap<>(16);

	static {
		// 多维表
		Map<String, Object> BCMMDDATA = new HashMap<>(16);
		// The multidimensional table gets a single fixed column, fid, holding the id placeholder.
		BCMMDDATA.put("fid", "#{new_int_id()}");
		// T_BCM_MDDATA 维表
		PRESET_DM_FIX_MAPPING.put(DataModelPresetEnum.T_BCM_MDDATA.getId(), BCMMDDATA);

		// EPM凭证表
		Map<String, Object> EPM_VOUCHER = new HashMap<>(16);
		// 数据来源
		EPM_VOUCHER.put("fsourcetype", EPMDVoucherDescConstant.SourcesType.A);
		// 采集任务编码
		EPM_VOUCHER.put("fcollecttask", "");
		// 数据批次编码
		EPM_VOUCHER.put("fbatchno", "");
		// 来源系统编码
		EPM_VOUCHER.put("fsourcesystem", "");
		// 采集时间
		EPM_VOUCHER.put("fcollecttime", "#{now}");
		// 采集者标识
		EPM_VOUCHER.put("fcollectorid", UserUtils.getUserId());
		// 此处默认为0
		EPM_VOUCHER.put("fpkeyid", "0");
		// The voucher map has no fid entry. Its fcollectorid holds the value UserUtils.getUserId()
		// returned when this class initialized, so every later reader gets that same id. Its
		// fpkeyid is the string 0, not a number.
		PRESET_DM_FIX_MAPPING.put(DataModelPresetEnum.T_EPM_VOUCHER.getId(), EPM_VOUCHER);

		// EPM余额表
		Map<String, Object> epmBalance = new HashMap<>(16);
		// EPM余额表的主键
		epmBalance.put("fid", "#{new_int_id()}");
		// EPM余额表-数据来源默认值
		epmBalance.put("fsourcetype", EPMDVoucherDescConstant.SourcesType.A);
		// EPM余额表-来源系统编码
		epmBalance.put("fsourcesystem", "");
		// EPM余额表-余额采集任务编码
		epmBalance.put("fcollecttask", "");
		// EPM余额表-采集批次号
		epmBalance.put("fbatchno", "");
		// EPM余额表-数据采集时间
		epmBalance.put("fcollecttime", "#{now}");
		// EPM余额表-币种
		epmBalance.put("fcurrencyid", "0");
		// Unlike the voucher map, the balance map fixes fid with the id placeholder and
		// fcurrencyid with the string 0; put replaces any map registered earlier under the same
		// id.
		PRESET_DM_FIX_MAPPING.put(DataModelPresetEnum.T_EPM_BALANCE.getId(), epmBalance);

		// EPM现金流量表:fid dataSource sourceSystem collectTask batchNo collectTime
		Map<String, Object> cashFlow = new HashMap<>(16);
		// EPM现金流量表-主键
		cashFlow.put("fid", "#{new_int_id()}");
		// EPM现金流量表-数据来源默认值
		cashFlow.put("fsourcetype", EPMLCashFlowConstant.SourcesType.A);
		// EPM现金流量表-来源系统编码
		cashFlow.put("fsourcesystem", "");
		// EPM现金流量表-现金流量采集任务编码
		cashFlow.put("fcollecttask", "");
		// EPM现金流量表-采集批次号
		cashFlow.put("fbatchno", "");
		// EPM现金流量表-数据采集时间
		cashFlow.put("fcollecttime", "#{now}");
		// The cash flow map takes its source type from EPMLCashFlowConstant.SourcesType.A, while
		// the voucher and balance maps use EPMDVoucherDescConstant.SourcesType.A.
		PRESET_DM_FIX_MAPPING.put(DataModelPresetEnum.T_EPM_CASHFLOW.getId(), cashFlow);
	}
	
}
