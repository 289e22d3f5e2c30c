/*
 * Kinds of reference a data model field can make, each naming the entity it points to.
 */
package kd.epm.epdm.common.enums;

public enum DataModelRefTypeEnum {
    Entityobject("bos_entityobject"),
    Assistantdata("bos_assistantdatagroup"),
    Datamodel("epdm_dm"),
    Enum("epdm_dm_ref_enum");

    private String entity;

    DataModelRefTypeEnum(String entity) {
        this.entity = entity;
    }

    public String getEntity() {
        return entity;
    }

    /**
     * valueOf is exact and case-sensitive, so "entityobject" yields null; a null name makes
     * valueOf throw NullPointerException, which this catch does not handle.
     */
    public static final DataModelRefTypeEnum getEnumByName(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
