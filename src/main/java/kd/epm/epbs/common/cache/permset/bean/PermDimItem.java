/*
 * Base permission item: a group set id, the dimension numbers it covers and binaryPos, the bitmask
 * formed from those dimensions' bits.
 */
package kd.epm.epbs.common.cache.permset.bean;

import java.io.Serializable;
import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 权限成员维度组合
 **/
public class PermDimItem implements Serializable, Cloneable {

    /**
     * 组合的二进制形式
     */
    protected int binaryPos;

    /**
     * 当前权限集包含的成员维度编码
     */
    private String[] dimNums;

    private Long groupSetId;

    public PermDimItem(Long groupSetId, String[] dimNums, int binaryPos) {
        this.groupSetId = groupSetId;
        this.dimNums = dimNums;
        this.binaryPos = binaryPos;
    }

    public int getBinaryPos() {
        return binaryPos;
    }

    public String[] getDimNums() {
        return dimNums;
    }

    public Long getGroupSetId() {
        return groupSetId;
    }


    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly; the dimension array is then copied so the
            // clone's array can be changed independently. A null or zero-length array is left
            // shared.
            PermDimItem item = (PermDimItem) super.clone();
            if (this.dimNums != null && this.dimNums.length > 0) {
                item.dimNums = Arrays.copyOf(this.dimNums, this.dimNums.length);
            }
            return item;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that are not Cloneable, and this class
            // implements Cloneable.
            throw new KDBizException(ResManager.loadKDString("数据克隆失败！", "PermDimItem_1", "epm-epbs-common", new Object[0]));
        }
    }

    /**
     * Linear scan returning the first position of dimnumstr, or -1. dimnumstr must not be null
     * when dimNums has elements.
     */
    public int indexof(String dimnumstr) {
        for (int i = 0; i < dimNums.length; i++) {
            if (dimnumstr.equals(dimNums[i])) {
                return i;
            }
        }
        return -1;
    }
}
