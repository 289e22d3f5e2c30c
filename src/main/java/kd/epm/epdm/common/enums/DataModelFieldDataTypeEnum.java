/*
 * Field data types of a data model, and a check of whether a value fits a type. The static
 * validity finds the type by name ignoring case and hands off to the instance check, returning
 * false for an unknown name; getBy does the same lookup but returns null instead.
 */
package kd.epm.epdm.common.enums;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.util.StringUtils;
import kd.epm.epbs.common.util.D;

public enum DataModelFieldDataTypeEnum {
    VARCHAR,
    TEXT,
    DECIMAL,
    INTEGER,
    LONG,
    BIGINT,
    BOOLEAN,
    DATETIME;

    public static DataModelFieldDataTypeEnum getBy(String name) {
        for (DataModelFieldDataTypeEnum type : values()) {
            if(type.name().equalsIgnoreCase(name)){
                return type;
            }
        }
        return null;
    }

    public static boolean validity(String name, Object value) {
        for (DataModelFieldDataTypeEnum type : values()) {
            if(type.name().equalsIgnoreCase(name)){
                return type.validity(value);
            }
        }
        return false;
    }

    /**
     * Accepts either the matching Java type or a non-empty String that parses as that type. Any
     * other value, including null, falls through to false, except for VARCHAR and TEXT.
     */
    public boolean validity(Object value) {
        switch (this) {
            case DECIMAL:
                // A BigDecimal passes as is, but a Double or Integer object is not a BigDecimal
                // and ends as false; a String such as "1e3" parses and passes.
                if (value instanceof BigDecimal) {
                    return true;
                }else if (value instanceof String) {
                    // The value is already a String here, so an empty string is rejected before
                    // any parse is tried.
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return false;
                    }
                    try {
                        new BigDecimal(String.valueOf(value));
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                break;
            case BOOLEAN:
                if (value instanceof Boolean) {
                    return true;
                }else if (value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return false;
                    }
                    try {
                        // The String passes only if D.x returns without throwing; whatever it
                        // returns is ignored.
                        D.x(value);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                break;
            case LONG:
            // LONG and BIGINT share one check; "9223372036854775808" fails because it is one past
            // the largest long.
            case BIGINT:
                if (value instanceof Long) {
                    return true;
                }else if (value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return false;
                    }
                    try {
                        Long.parseLong(String.valueOf(value));
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                break;
            case INTEGER:
                if (value instanceof Integer) {
                    return true;
                }else if (value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return false;
                    }
                    try {
                        // Limited to the int range: "2147483648" is rejected here although LONG
                        // would accept it.
                        Integer.parseInt(String.valueOf(value));
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                break;
            case VARCHAR:
            case TEXT:
                // Returns true without looking at the value, so null and non-String objects pass
                // too.
                return true;
            case DATETIME:
                if (value instanceof Date) {
                    return true;
                }else if (value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return false;
                    }
                    // For a non-empty String the result of D.isDateType decides the outcome.
                    return D.isDateType(String.valueOf(value));
                }
                break;
        }
        return false;
    }

}
