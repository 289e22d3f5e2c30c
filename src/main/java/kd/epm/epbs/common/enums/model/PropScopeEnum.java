/*
 * Property scopes, shared or private, stored as "1" and "2".
 */
package kd.epm.epbs.common.enums.model;

/**
 * 属性使用范围
 *
 */
public enum PropScopeEnum {
    COMMOM("1"),//公用属性
    PRIVATE("2");//私有属性

    private final String value;

    public String getValue() {
        return value;
    }

    PropScopeEnum(String value) {
        this.value = value;
    }

    /**
     * Unknown or null codes give null, not a default scope.
     */
    public static PropScopeEnum get(String value){
        PropScopeEnum[] values = values();
        for (PropScopeEnum item : values) {
            if(item.getValue().equals(value)){
                return item;
            }
        }
        return null;
    }

}
