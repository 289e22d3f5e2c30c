/*
 * Settings of one dimension within a business model: its view ids, its cube sync flag, its
 * BizModelAggoprtTypeEnum value and dseq. BizModelFactory.initDimView sets all of them and
 * installs the view ids as an unmodifiable list.
 */
package kd.epm.epbs.common.model.bean;

import java.util.ArrayList;
import java.util.List;

import kd.epm.epbs.common.enums.model.BizModelAggoprtTypeEnum;

public class BizModelDimBean {

    private List<Long> viewIds = new ArrayList<>(10);
    private boolean syncCube;
    private BizModelAggoprtTypeEnum bizModelAggoprtType;
    private Integer dseq;

    public Integer getDseq() {
        return dseq;
    }

    public void setDseq(Integer dseq) {
        this.dseq = dseq;
    }

    public List<Long> getViewIds() {
        return viewIds;
    }

    protected void setViewIds(List<Long> viewIds) {
        this.viewIds = viewIds;
    }

    public boolean isSyncCube() {
        return syncCube;
    }

    protected void setSyncCube(boolean syncCube) {
        this.syncCube = syncCube;
    }


    public BizModelAggoprtTypeEnum getBizModelAggoprtType() {
        return bizModelAggoprtType;
    }

    protected void setBizModelAggoprtType(BizModelAggoprtTypeEnum bizModelAggoprtType) {
        this.bizModelAggoprtType = bizModelAggoprtType;
    }
}
