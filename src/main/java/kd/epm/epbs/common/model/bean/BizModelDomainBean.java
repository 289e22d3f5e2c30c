/*
 * Holds one business model domain: a list of business model ids and a map from dimension id to the
 * view ids chosen for it. BizModelDomainFactory fills that map through getDimViewMap.
 * getDimensions is a live key set view of it in insertion order.
 */
package kd.epm.epbs.common.model.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description: 业务模型域 <br>
 */

public class BizModelDomainBean extends BaseBean {


    public List<Long> getBizModels() {
        return bizModels;
    }

    protected void setBizModels(List<Long> bizModels) {
        this.bizModels = bizModels;
    }

    private List<Long> bizModels = new ArrayList<>(10);
    private Map<Long, List<Long>> dimViewMap = new LinkedHashMap<>(16);

    public Set<Long> getDimensions() {
        return dimViewMap.keySet();
    }

    public Map<Long, List<Long>> getDimViewMap() {
        return dimViewMap;
    }

    protected void setDimViewMap(Map<Long, List<Long>> dimViewMap) {
        this.dimViewMap = dimViewMap;
    }

}
