/*
 * Holds default attribute maps for three preset fields: fid, the voucher's fpkeyid and the
 * balance's fcurrencyid. Each map is filled by its own static block with string flags and the data
 * type long.
 */
package kd.epm.epdm.common.constant;

import java.util.HashMap;
import java.util.Map;

public class EPDMPresetFieldConstant {

	/**
	 *  预置字段默认数据
	 * */
	public static Map<String, Object> FID = new HashMap<>(16);
	static {
		FID.put("is_private", "0");
		// Only FID is marked as primary key and as required; the flags are the strings 1 and 0,
		// not booleans.
		FID.put("is_primary_key", "1");
		FID.put(EPDMDataModelPresetConstant.FIELD, "fid");
		FID.put(EPDMDataModelPresetConstant.LABEL, "primary_key");
		FID.put("is_required", "1");
		FID.put("data_type", "long");
	}
	
	/**
	 *  预置字段默认数据
	 * */
	public static Map<String, Object> VOUCHER_FPKEYID  = new HashMap<>(16);
	static {
		VOUCHER_FPKEYID.put("is_private", "0");
		VOUCHER_FPKEYID.put("is_primary_key", "0");
		// EPDMETLTaskConstant also fixes fpkeyid to 0 in the voucher mapping, and fixes
		// fcurrencyid to 0 in the balance mapping.
		VOUCHER_FPKEYID.put(EPDMDataModelPresetConstant.FIELD, "fpkeyid");
		VOUCHER_FPKEYID.put(EPDMDataModelPresetConstant.LABEL, "fpkeyid");
		VOUCHER_FPKEYID.put("is_required", "0");
		VOUCHER_FPKEYID.put("data_type", "long");
	}
	
	/**
	 *  预置字段默认数据
	 * */
	public static Map<String, Object> BALANCE_FCURRENCYID  = new HashMap<>(16);
	static {
		BALANCE_FCURRENCYID.put("is_private", "0");
		BALANCE_FCURRENCYID.put("is_primary_key", "0");
		BALANCE_FCURRENCYID.put(EPDMDataModelPresetConstant.FIELD, "fcurrencyid");
		BALANCE_FCURRENCYID.put(EPDMDataModelPresetConstant.LABEL, "fcurrencyid");
		BALANCE_FCURRENCYID.put("is_required", "0");
		BALANCE_FCURRENCYID.put("data_type", "long");
	}
}
