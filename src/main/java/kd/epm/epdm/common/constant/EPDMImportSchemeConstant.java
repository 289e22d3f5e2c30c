/*
 * Lists the field keys of the import-scheme form: header fields such as data model, category,
 * sheet, start row and column and attachment, the keys of its entryentity rows, and base-data
 * keys. EntryEntityUtils moves rows in the entry named by ENTRY_ENTITY.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

public class EPDMImportSchemeConstant {

    private EPDMImportSchemeConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "EPDMImportSchemeConstant_1", "epm-epbs-common", getClass().getName()));
    }

    public static final String FORM_ID = "epdm_importscheme";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String NUMBER = "number";

    public static final String DATA_MODEL = "datamodel";

    public static final String CATEGORY = "category";

    public static final String CREATOR = "creater";

    public static final String CREATE_TIME = "createtime";

    public static final String DESCRIPTION = "description";

    public static final String SHEET = "sheet";

    public static final String START_ROW = "startrow";

    public static final String START_COL = "startcol";

    public static final String ATTACHMENT = "attachment";

    public static final String ENTRY_ENTITY = "entryentity";

    /**
     * Prefix for dotted paths into entry rows, so ENTRY_ENTITY_PREFIX plus FIELD_NAME gives
     * entryentity.fieldname.
     */
    public static final String ENTRY_ENTITY_PREFIX = "entryentity.";

    public static final String FIELD_NAME = "fieldname";

    public static final String CONTENT = "content";

    public static final String IS_REQUIRED = "isrequired";

    public static final String VALUE = "value";

    public static final String DEFAULT_VALUE = "defaultvalue";

    public static final String COL_NAME = "colname";

    public static final String IS_CANDIDATE_KEY = "iscandidatekey";

    public static final String BILL_STATUS = "billstatus";

    public static final String MODIFIER = "modifier";

    public static final String MODIFY_TIME = "modifytime";

    public static final String BASE_DATA_ID = "fbasedataid";
    public static final String BASE_DATA_URL = "url";
    public static final String BASE_DATA_TYPE = "type";

    /**
     * The status codes are the constant names A, B and C themselves; no labels are attached here.
     */
    public enum BillStatus {
        A, B, C
    }
}
