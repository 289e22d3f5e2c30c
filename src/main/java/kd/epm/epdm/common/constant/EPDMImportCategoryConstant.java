/*
 * Lists the field keys of the import-category form: id, name, number, creation time and parent.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

public class EPDMImportCategoryConstant {

    /**
     * Throws on any instantiation, so the class only holds constants.
     */
    private EPDMImportCategoryConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "EPDMImportCategoryConstant_1", "epm-epbs-common", getClass().getName()));
    }

    public static final String FORM_ID = "epdm_importcategory";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String NUMBER = "number";

    public static final String CREATE_TIME = "createtime";

    public static final String PARENT = "parent";

}
