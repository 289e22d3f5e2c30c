/*
 * Defines single-bit permission flags from 1 to 32 that combine into one integer, with one lookup
 * that splits a combined mask into its flags and another that finds the single constant equal to a
 * value.
 */
package kd.epm.epbs.common.enums;

import java.util.ArrayList;
import java.util.List;

public enum DataPermValEnum {
    //按二进制位存储权限，可叠加
    WRITE(1),    //编辑
    READ(2),        //查看
    MANAGE(4),        //管理
    GIVE(8),        //分配
    NOT_PERM(16),   //不是权限类型的值，用于处理查看/编辑的不可编辑问题
    EXCEPT(32);     //同上，不是权限类型的值，用于处理查看/编辑的之外的样式问题
    private int val;

    DataPermValEnum(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /**
     * Tests each flag against the mask with bitwise AND in declaration order, e.g. 18 gives [READ,
     * NOT_PERM], and 0 gives an empty list.
     */
    public static List<DataPermValEnum> hasPerm(int permval) {
        List<DataPermValEnum> dataPermValEnums = new ArrayList<>();
        for (DataPermValEnum value : values()) {
            if ((value.getVal() & permval) != 0) {
                dataPermValEnums.add(value);
            }
        }
        return dataPermValEnums;
    }

    /**
     * Exact match only, so a combined mask such as 3 returns null, as does any value with no
     * constant.
     */
    public static DataPermValEnum indexofVal(int permval) {
        for (DataPermValEnum value : values()) {
            if (value.getVal() == permval) {
                return value;
            }
        }
        return null;
    }
}
