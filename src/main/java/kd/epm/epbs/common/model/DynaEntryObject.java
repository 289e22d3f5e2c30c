/*
 * Entry-row variant of the map entity that adds a seq number and a lazily generated entryId, and
 * uses identity equality.
 */
package kd.epm.epbs.common.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DBServiceHelper;

public class DynaEntryObject extends DynaEntityObject {

    private static final long serialVersionUID = 1L;

    public int getSeq() {
        // Unboxing throws NullPointerException if seq was never set.
        return (int) get("seq");
    }

    public void setSeq(int seq) {
        put("seq", seq);
    }

    public long getEntryId() {
        // Unlike getId, a stored 0 is kept; only a missing value triggers generation from the
        // entity number.
        if (get("entryId") == null) {
            setEntryId(DBServiceHelper.genLongIds(getDataEntityNumber(), 1)[0]);
        }
        return (long) get("entryId");
    }

    public void setEntryId(long entryid) {
        put("entryId", entryid);
    }

    @Override
    public DynamicObject convert2SimpleDynamicObject() {
        DynamicObject o = super.convert2SimpleDynamicObject();
        // entryId is copied only when the target type declares a property with exactly that name.
        if (o.getDataEntityType().getProperties().containsKey("entryId")) {
            o.set("entryId", this.getEntryId());
        }
        return o;
    }

    /**
     * 基类重写了equals和hashcode。
     * 
     * @return equals用==，hashCode用父类的
     */
    @Override
    public boolean equals(Object o) {
        // Rows with the same number and name stay distinct in sets, and in List.contains and
        // remove.
        return o == this;
    }
}
