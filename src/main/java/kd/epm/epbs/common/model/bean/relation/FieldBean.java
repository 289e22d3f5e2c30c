/*
 * Holds one column of a relation model as key-value entries inherited from
 * RelationBaseEntityObject, and each accessor reads or writes one string key matching an
 * IRelationConstant value. RelationModelBean.loadData fills it from a field row and sets
 * type-specific entries according to its RelationTypeEnum: dimension data with views or member
 * scopes, a base data id, or a data type.
 */
package kd.epm.epbs.common.model.bean.relation;

import java.util.List;

import kd.epm.epbs.common.model.IDimensionMember;

public class FieldBean extends RelationBaseEntityObject {

  private static final long serialVersionUID = -8286226512191817305L;

  public RelationTypeEnum getTypeEnum() {
    return (RelationTypeEnum) this.get("type");
  }

  public void setTypeEnum(RelationTypeEnum typeEnum) {
    this.put("type", typeEnum);
  }

  /**
   * Stored under the dotted key basedataid.id, the same string loadData reads from the query row;
   * 0 is passed as the fallback.
   */
  public long getBaseData() {
    return this.<Long> get("basedataid.id", 0L);
  }

  public void setBaseData(long id) {
    put("basedataid.id", id);
  }

  public String getDesc() {
    return (String) this.get("description");
  }

  public void setDesc(String desc) {
    this.put("description", desc);
  }

  public RelationDimBean getDimension() {
    return (RelationDimBean) this.get("dimensionid");
  }

  public void setDimension(RelationDimBean relationDimBean) {
    this.put("dimensionid", relationDimBean);
  }

  public String getDataType() {
    return (String) this.get("datatye");
  }

  public void setDataType(String dataType) {
    this.put("datatye", dataType);
  }

  /**
   * The fallback here is true, while the must-input flag below falls back to false.
   */
  public boolean isConnect() {
    return this.<Boolean> get("isconnect", true);
  }

  public void setConnect(boolean connect) {
    put("isconnect", connect);
  }

  public boolean isIsmustinput() {
    return this.<Boolean> get("ismustinput", false);
  }

  public void setIsmustinput(boolean ismustinput) {
    put("ismustinput", ismustinput);
  }

  /**
   * The cast is unchecked; loadData stores a list, possibly empty, only for DIMLIB fields, and
   * other types never set this key.
   */
  public List<IDimensionMember> getMemberScopes() {
    return (List<IDimensionMember>) this.get("memberscops");
  }

  public void setMemberScopes(List<IDimensionMember> memberScopes) {
    this.put("memberscops", memberScopes);
  }

  public long getBizModelId() {
    return this.<Long> get("selectmodelid.id", 0L);
  }

  public void setBizModelId(long id) {
    this.put("selectmodelid.id", id);
  }

  public long getBizModelDomainId() {
    return this.<Long> get("bmdid", 0L);
  }

  /**
   * RelationModelBean, in the same package, sets this only for MODEL fields, copying the relation
   * model's own domain id so view and member lookups can use the domain when no biz model id is
   * set.
   */
  protected void setBizModelDomainId(Long bizModelDomainId) {
    this.put("bmdid", bizModelDomainId);
  }
}
