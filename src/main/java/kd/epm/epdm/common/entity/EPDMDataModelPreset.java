/*
 * Immutable holder for one preset data-model field: its field name, content, datatype, a reference
 * described by ref, refType and refField, and a preset flag. Every value is set once in the
 * constructor and only read back through getters, and nothing is checked, so nulls pass through
 * unchanged.
 */
package kd.epm.epdm.common.entity;

public class EPDMDataModelPreset {
    private final String field;
    private final String content;
    private final String ref;
    private final String datatype;
    private final String refType;
    private final String refField;
    private final boolean isPreSet;

    /**
     * Arguments arrive as field, content, refType, refField, ref, datatype, isPreSet, which is not
     * the order of the field declarations, so callers must follow this signature.
     */
    public EPDMDataModelPreset(String field, String content, String refType, String refField,
                               String ref, String datatype, boolean isPreSet) {
        this.field = field;
        this.content = content;
        this.refType = refType;
        this.refField = refField;
        this.ref = ref;
        this.datatype = datatype;
        this.isPreSet = isPreSet;
    }

    public String getField() {
        return field;
    }

    public String getContent() {
        return content;
    }

    public String getRef() {
        return ref;
    }

    public String getDatatype() {
        return datatype;
    }

    public String getRefType() {
        return refType;
    }

    public String getRefField() {
        return refField;
    }

    public boolean isPreSet() {
        return isPreSet;
    }
}
