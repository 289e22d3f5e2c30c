/*
 * Holds one business model: its domain id, cube, enable flag, type, data model id and uniquecheck
 * value. It also keeps per-dimension settings keyed by dimension id and relation fields keyed by
 * id. BizModelFactory fills both maps and then replaces them with unmodifiable views, so after
 * loading they reject writes.
 */
package kd.epm.epbs.common.model.bean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kd.epm.epbs.common.enums.model.BizModelTypeEnum;

/**
 * description: 业务模型 <br>
 */

public class BizModelBean extends BaseBean {

    /**
     * Returns the held map itself; the factory writes dimension settings through it before
     * wrapping.
     */
    public Map<Long, BizModelDimBean> getDimMap() {
        return dimMap;
    }

    /**
     * Relation fields of this model, keyed by relation row id.
     */
    private Map<Long, RelationFieldBean> relationFieldMap = new LinkedHashMap<>(16);


    /**
     * Insertion-ordered map from dimension id to that dimension's settings in this model.
     */
    private Map<Long, BizModelDimBean> dimMap = new LinkedHashMap<>(16);
    private Long bizModelDomainId;
    private boolean enable;
    private String cube;
    private BizModelTypeEnum bizModelType;
    private Long dataModelId;
    private String uniquecheck;

    public void setDimMap(Map<Long, BizModelDimBean> dimMap) {
        this.dimMap = dimMap;
    }

    public String getUniquecheck() {
        return uniquecheck;
    }

    public void setUniquecheck(String uniquecheck) {
        this.uniquecheck = uniquecheck;
    }

    /**
     * A key set view of dimMap, so it keeps dimMap's order and follows later changes.
     */
    public Set<Long> getDimensions() {
        return dimMap.keySet();
    }


    public Long getBizModelDomainId() {
        return bizModelDomainId;
    }

    protected void setBizModelDomainId(Long bizModelDomainId) {
        this.bizModelDomainId = bizModelDomainId;
    }

    public boolean isEnable() {
        return enable;
    }

    protected void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getCube() {
        return cube;
    }

    protected void setCube(String cube) {
        this.cube = cube;
    }

    public BizModelTypeEnum getBizModelType() {
        return bizModelType;
    }

    protected void setBizModelType(BizModelTypeEnum bizModelType) {
        this.bizModelType = bizModelType;
    }

    public Long getDataModelId() {
        return dataModelId;
    }

    protected void setDataModelId(Long dataModelId) {
        this.dataModelId = dataModelId;
    }

    public Map<Long, RelationFieldBean> getRelationFieldMap() {
        return relationFieldMap;
    }

    protected void setRelationFieldMap(Map<Long, RelationFieldBean> relationFieldMap) {
        this.relationFieldMap = relationFieldMap;
    }
}
