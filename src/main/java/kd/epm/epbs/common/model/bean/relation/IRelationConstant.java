/*
 * Names the string keys shared by the relation beans and the query property lists, so one constant
 * serves as both the bean map key and the selected property.
 */
package kd.epm.epbs.common.model.bean.relation;

public interface IRelationConstant {

  String DESCRIPTION = "description";
  String BIZMODELDOMAINID = "bmdid";
  String BIZMODELDOMAINNUMBER = "bmdnum";
  String MODELID = "modelId";
  String MODELNUMBER = "modelNum";
  String RELATIONCUBENUM = "cubenumber";
  String COLFIELDNUMLIST = "cfnumlist";
  String MUSTINPUTFIELDNUMS = "mustinputfnums";
  String COLFIELDBEANMAP = "cfbeanmap";
  String COLFIELDIDTONUMBER = "cfidtonummap";

  /**
   * Dotted values such as basedataid.id and selectmodelid.id are query paths into a referenced
   * object, and they are also used unchanged as bean keys.
   */
  String DATATYPE = "datatye";
  String RELATIONTYPE = "type";
  String ACCURACY = "accuracy";
  String BASEDATA = "basedataid.id";

  String DIMENSION = "dimensionid";
  String ISCONNECT = "isconnect";
  String ISMUSTINPUT = "ismustinput";
  String MEMBERSCOPES = "memberscops";
  String UNIQUECHECK = "uniquecheck";
  String ID = "id";
  String NAME = "name";
  String NUMBER = "number";
  String STATUS = "enable";
  String DATAMODELID = "datamodelid";
  String SELECTMODELID = "selectmodelid.id";

  String VIEWIDS = "viewids";

}
