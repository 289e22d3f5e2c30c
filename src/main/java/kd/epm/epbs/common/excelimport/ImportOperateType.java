/*
 * Three import modes, new, override and overridenew, each identified by its lower-case code
 * string.
 */
package kd.epm.epbs.common.excelimport;

public enum ImportOperateType {
    NEW("new"),

    OVERRIDE("override"),

    OVERRIDENEW("overridenew");

    private String code;

    ImportOperateType(String code) {
        this.code = code;
    }

    /**
     * Exact, case-sensitive match; a null or unknown code throws IllegalArgumentException.
     */
    public static ImportOperateType codeOf(String code) {
        for (ImportOperateType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        throw new IllegalArgumentException("invalide import operate type: " + code);
    }

    public String getCode() {
        return code;
    }
}
