/*
 * Dimension reference of a relation field; its view id list is filled only for MODEL fields.
 */
package kd.epm.epbs.common.model.bean.relation;

import java.util.List;

public class RelationDimBean extends RelationBaseEntityObject {

  private static final long serialVersionUID = 1066363157790153372L;

  public List<Long> getViewIds() {
    return (List<Long>) this.get(IRelationConstant.VIEWIDS);
  }

  public void setViewIds(List<Long> viewIds) {
    this.put(IRelationConstant.VIEWIDS, viewIds);
  }

}
