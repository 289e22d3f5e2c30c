/*
 * Maps view visibility codes to constants, COMMOM as "1" and PRIVATE as "2", and
 * getViewScopeEnumByValue turns a stored code back into its constant.
 */
package kd.epm.epbs.common.enums.model;

import kd.bos.exception.KDBizException;

/**
 * 视图可见级别枚举
 *
 */
public enum ViewScopeEnum {
    COMMOM("1"),
    PRIVATE("2");

    private final String value;

    public String getValue() {
        return value;
    }

    ViewScopeEnum(String string) {
        this.value = string;
    }

    /**
     * Scans the constants in order; a null code or an unmatched one such as "3" finds nothing and
     * raises KDBizException.
     */
    public static ViewScopeEnum getViewScopeEnumByValue(String value) {
        for (ViewScopeEnum viewScopeEnum : ViewScopeEnum.values()) {
            if (viewScopeEnum.value.equals(value)) {
                return viewScopeEnum;
            }
        }
        throw new KDBizException(value + "is not exist");
    }
}
