/*
 * Property value that records the id of the property it belongs to.
 */
package kd.epm.epbs.common.model.bean;

public class PropValueBean extends BaseBean {
    private long propId;

    public long getPropId() {
        return propId;
    }

    protected void setPropId(long propId) {
        this.propId = propId;
    }
}
