package kd.epm.epbs.common.excelimport;

/**
 * 导入界面辅助类
 */
public class ImportPageHelper {
}
