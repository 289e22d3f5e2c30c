/*
 * Rewrites an entity name for the current view. The first "epbs" in it is replaced by the text
 * before the first underscore of the view's entity id, or of the bill form id for list views.
 */
package kd.epm.epbs.common.model;

import kd.bos.form.IFormView;
import kd.bos.mvc.list.ListView;

public interface IMetaDataEntity {

    default  String getMetaDataEntity(IFormView formView, String entityName){
        //替换实体
        String oldStr = "epbs";
        String entityId = formView.getEntityId();
        if((formView instanceof ListView)){
            entityId = ((ListView) formView).getBillFormId();
        }
        String[] strings = entityId.split("_");
        // split returns no elements only for an id made up of underscores. Example: id
        // "abc_member" and name "epbs_dim" give "abc_dim".
        if(strings.length!=0){
            entityName = entityName.replaceFirst(oldStr,strings[0]);
        }
        return entityName;
    }

}
