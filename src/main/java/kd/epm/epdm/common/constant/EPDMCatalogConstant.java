/*
 * Exposes the number and long number of the preset EPM root catalog, read from
 * CataLogPresetEnum.EPM_ROOT once when the class initializes.
 */
package kd.epm.epdm.common.constant;

import kd.epm.epdm.common.enums.CataLogPresetEnum;

public class EPDMCatalogConstant {
    /**
     *  EPM系统预置根目录编码
     * */
    public static final String EPM_ROOT_CATALOG_NUMBER = CataLogPresetEnum.EPM_ROOT.getNumber();
    /**
     *  EPM系统预置根目录长编码
     * */
    public static final String EPM_ROOT_CATALOG_LONG_NUMBER = CataLogPresetEnum.EPM_ROOT.getLongNumber();

}
