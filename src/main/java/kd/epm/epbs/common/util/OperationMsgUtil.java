/*
 * Supplies the user-facing texts for bill operations, all keyed in the "epm-epbs-common" resource
 * project under the keys OperationMsgUtil_1 to OperationMsgUtil_22, each of which is used once.
 * The methods that return String resolve their text right away through ResManager.loadKDString.
 * The methods that return MultiLangEnumBridge instead pass the Chinese default text, the key and,
 * where present, the code argument to that class without resolving anything here. Each call builds
 * a new value, and the class keeps no state.
 */
package kd.epm.epbs.common.util;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public class OperationMsgUtil {

	/**
	 * Asks the user to pick the rows to operate on; the text has no placeholder.
	 */
	public static String getBillRowTip(){
		return ResManager.loadKDString("请选择操作的行。", "OperationMsgUtil_1", "epm-epbs-common", new Object[0]);
	}
	
	/**
	 * The template is loaded first and only then filled by String.format, so msg is inserted into
	 * the localized text, for example a msg of "timeout" fills its single %s; a null msg is
	 * printed as "null".
	 */
	public static String getExportFailMsg(String msg){
	    return String.format(ResManager.loadKDString("导出失败：%s。", "OperationMsgUtil_2", "epm-epbs-common", new Object[0]), msg);
	}

    /**
     * Builds a fresh bridge with no format argument each time; getFailStatus below follows the
     * same pattern with its own key.
     */
    public static MultiLangEnumBridge getSucStatus(){
		return new MultiLangEnumBridge("成功", "OperationMsgUtil_3", "epm-epbs-common");
	}
	public static MultiLangEnumBridge getFailStatus(){
		return new MultiLangEnumBridge("失败", "OperationMsgUtil_4", "epm-epbs-common");
	}

	/**
	 * The text ends in a colon and has no %s, so any detail has to be joined onto the returned
	 * string rather than formatted in.
	 */
	public static String unknowException(){
		return ResManager.loadKDString("未知异常：", "OperationMsgUtil_5", "epm-epbs-common", new Object[0]);
	}


	public static String getSelectModelTip(){
		return ResManager.loadKDString("请选择体系", "OperationMsgUtil_6", "epm-epbs-common", new Object[0]);
	}


	public static String getSaveSucTip(){
		return ResManager.loadKDString("保存成功。", "OperationMsgUtil_7", "epm-epbs-common", new Object[0]);
	}

	/**
	 * Unlike getExportFailMsg, the raw "%s" template and the code are handed over unformatted as
	 * the bridge's fourth argument; every WithNumber method below follows this shape and differs
	 * only in text and key.
	 */
	public static MultiLangEnumBridge getSaveSucTipWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，保存成功。", "OperationMsgUtil_8", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getSaveFialTipWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，保存失败。", "OperationMsgUtil_9", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getEnableSucWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，启用成功。", "OperationMsgUtil_10", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getEnableFailWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，启用失败。", "OperationMsgUtil_11", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getDisableSucWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，禁用成功。", "OperationMsgUtil_12", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getDisableFailWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，禁用失败。", "OperationMsgUtil_13", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getDeleteSucWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，删除成功。", "OperationMsgUtil_14", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getDeleteFailWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，删除失败。", "OperationMsgUtil_15", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getCopySucWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，复制成功。", "OperationMsgUtil_16", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getCopyFailWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，复制失败。", "OperationMsgUtil_17", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getExportSucWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，导出成功。", "OperationMsgUtil_18", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getExportFailWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，导出失败。", "OperationMsgUtil_19", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getImportSucWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，导入成功。", "OperationMsgUtil_20", "epm-epbs-common", number);
	}

	public static MultiLangEnumBridge getImportFailWithNumber(String number){
		return new MultiLangEnumBridge("编码：%s，导入失败。", "OperationMsgUtil_21", "epm-epbs-common", number);
	}
	
	/**
	 * Carries only the code label with no success or failure wording, for cases where the outcome
	 * is shown separately.
	 */
	public static MultiLangEnumBridge getWithNumber(String number){
        return new MultiLangEnumBridge("编码：%s", "OperationMsgUtil_22", "epm-epbs-common", number);
    }
}
