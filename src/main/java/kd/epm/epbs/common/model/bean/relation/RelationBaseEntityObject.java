/*
 * Base for the relation beans: it adds a name entry and copies id, number and name either from a
 * queried DynamicObject or from a cached MemberBean.
 */
package kd.epm.epbs.common.model.bean.relation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.epm.epbs.common.model.DynaEntityObject;
import kd.epm.epbs.common.model.bean.MemberBean;

public class RelationBaseEntityObject extends DynaEntityObject implements IRelationConstant {

  private static final long serialVersionUID = 8428136131754717319L;

  public void setName(String name) {
    this.put(NAME, name);
  }

  public String getName() {
    return (String) this.get(NAME);
  }

  /**
   * d must have id, number and name selected; both property lists in RelationModelBean include
   * them.
   */
  public void loadSimpleDynamicObject(DynamicObject d) {
    this.setId(d.getLong(ID));
    this.setNumber(d.getString(NUMBER));
    this.setName(d.getString(NAME));

  }

  public void loadSimpleDynamicObject(MemberBean memberBean) {
    this.setId(memberBean.getId());
    this.setNumber(memberBean.getNumber());
    this.setName(memberBean.getNameString());
  }

}
