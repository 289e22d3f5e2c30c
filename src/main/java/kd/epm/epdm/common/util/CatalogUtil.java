/*
 * Builds a new map of catalog display settings on each call. It holds three localized labels, for
 * the catalog, its parent and the selection dialog title, plus a long-number filter.
 */
package kd.epm.epdm.common.util;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epdm.common.constant.EPDMCatalogConstant;

public class CatalogUtil {
    public static Map<String, String> getCatalogParam() {
        Map<String, String> catalogParamMap = new HashMap<>(16);
        catalogParamMap.put("catalog_alias", ResManager.loadKDString("模型集", "EPDMConstant_1", "epm-epbs-common", new Object[0]));
        catalogParamMap.put("catalog_alias_parent", ResManager.loadKDString("上级模型集", "EPDMConstant_2", "epm-epbs-common", new Object[0]));
        catalogParamMap.put("catalog_f7_title", ResManager.loadKDString("模型集选择", "EPDMConstant_3", "epm-epbs-common", new Object[0]));
        // The filter is the root catalog long number with a trailing % appended.
        catalogParamMap.put("long_number_filter", EPDMCatalogConstant.EPM_ROOT_CATALOG_LONG_NUMBER + "%");
        return catalogParamMap;
    }
}
