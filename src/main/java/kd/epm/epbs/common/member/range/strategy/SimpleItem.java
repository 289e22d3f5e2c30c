/*
 * Immutable pair of a primitive long id and a number string, both fixed at construction and read
 * only through getters.
 */
package kd.epm.epbs.common.member.range.strategy;

/**
 * 范围内的成员：id和编码，不可变
 */
public class SimpleItem {

    private final long id;

    private final String number;

    public SimpleItem(long id, String number) {
        this.id = id;
        this.number = number;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
