/*
 * Names the aggregate operations available for grouped queries.
 */
package kd.epm.epbs.common.enums;

public enum DataQueryGroupActionEnum {
    COUNT,
    SUM,
    AVG,
    MAX,
    MIN;

    /**
     * Matches the constant name ignoring case, so "sum" gives SUM, while an unknown name or null
     * gives null.
     */
    public static DataQueryGroupActionEnum get(String name) {
        for (DataQueryGroupActionEnum g : DataQueryGroupActionEnum.values()) {
            if (g.name().equalsIgnoreCase(name)) {
                return g;
            }
        }
        return null;
    }
}
