/*
 * Holds the dimension-type beans, keyed by id in the order that DimTypeBean.getDimTypeMap() gives
 * them, and answers lookups by id, by app number and type, or by app number alone. Every lookup
 * except the one by id scans all the values in map order.
 */
package kd.epm.epbs.common.model.cache;

import com.google.common.collect.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.epm.epbs.common.model.bean.DimTypeBean;

public class DimTypeCache {

    private Map<Long, DimTypeBean> dimTypeMap = new LinkedHashMap<>(16);

    public Map<Long, DimTypeBean> getDimTypeMap() {
        return dimTypeMap;
    }

    /**
     * The constructor is private, so this is the way to obtain an instance, and init has already
     * filled the map when it is returned.
     */
    public static DimTypeCache get() {
        DimTypeCache dimTypeCache = new DimTypeCache();
        dimTypeCache.init();
        return dimTypeCache;
    }

    private DimTypeCache() {
    }

    public void init() {
        dimTypeMap = DimTypeBean.getDimTypeMap();

    }

    public DimTypeBean getDimTypeById(long id) {
        return dimTypeMap.get(id);
    }

    /**
     * Returns the first match in map order, or null if none matches; Objects.equals lets a null
     * argument match a bean whose field is also null.
     */
    public DimTypeBean getDimType(String appNumber, String type) {
        for (DimTypeBean value : dimTypeMap.values()) {
            if (Objects.equals(value.getAppNumber(), appNumber) && Objects.equals(value.getType(), type)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Only beans whose status is the string "1" are kept; if none match, the result is an empty
     * list, never null.
     */
    public List<DimTypeBean> getDimTypeByApp(String appNumber) {
        List<DimTypeBean> resultList = Lists.newArrayListWithExpectedSize(16);
        for (DimTypeBean value : dimTypeMap.values()) {
            if (Objects.equals(value.getAppNumber(), appNumber) && "1".equals(value.getStatus())) {
                resultList.add(value);
            }
        }
        return resultList;
    }
}
