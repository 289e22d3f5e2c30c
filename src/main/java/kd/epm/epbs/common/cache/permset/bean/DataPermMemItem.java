/*
 * Holds one member of a data-permission value: its id, number, entity number and processing range.
 * The int scope is turned into a RangeEnum once, in the constructor. The constructor takes number
 * before entityNumber, unlike the field order.
 */
package kd.epm.epbs.common.cache.permset.bean;

import kd.epm.epbs.common.enums.RangeEnum;

/**
 * 数据权限成员对象
 **/
public class DataPermMemItem {

    private long memId;

    private String entityNumber;

    private String number;

    /**
     * 处理范围
     */
    private RangeEnum scope;


    public DataPermMemItem(long memId, String number, String entityNumber, int scope) {
        this.memId = memId;
        this.entityNumber = entityNumber;
        this.scope = RangeEnum.getRangeByVal(scope);

        this.number = number;
    }

    public long getMemId() {
        return memId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public RangeEnum getScope() {
        return scope;
    }

    public String getNumber() {
        return number;
    }
}
