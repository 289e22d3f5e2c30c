/*
 * Pairs an entity name, bos_user or bos_usergroup, with a stored code "1" or "2", and offers a
 * lookup in each direction.
 */
package kd.epm.epbs.common.enums;

public enum ModelUserTypeEnum {

    USER("bos_user","1"),
    USERGROUP("bos_usergroup","2");
    private String type;
    private String val;

    ModelUserTypeEnum(String type, String val) {
        this.type = type;
        this.val = val;
    }

    public String getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    /**
     * Both lookups use exact, case-sensitive equals and return null on no match; a null argument
     * also gives null, since equals(null) is false.
     */
    public static ModelUserTypeEnum indexOfVal(String val){
        for (ModelUserTypeEnum value : values()) {
            if(value.val.equals(val)){
                return value;
            }
        }
        return null;
    }

    public static ModelUserTypeEnum indexOfType(String type){
        for (ModelUserTypeEnum value : values()) {
            if(value.type.equals(type)){
                return value;
            }
        }
        return null;
    }
}
