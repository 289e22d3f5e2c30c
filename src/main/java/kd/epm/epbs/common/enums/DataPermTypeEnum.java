/*
 * Maps named permission combinations to integer masks built by adding DataPermValEnum bit values;
 * because those values are distinct powers of two, adding them works like OR-ing them, e.g.
 * READ_WRITE is 1 + 2 = 3 and READ_NO is 2 + 16 = 18.
 */
package kd.epm.epbs.common.enums;

public enum DataPermTypeEnum {
    WRITE(DataPermValEnum.WRITE.getVal()),        //仅编辑
    READ_WRITE(DataPermValEnum.WRITE.getVal()+DataPermValEnum.READ.getVal()),    //读写
    ONLY_READ(DataPermValEnum.READ.getVal()),    //仅查看
    READ_NO(DataPermValEnum.READ.getVal()+DataPermValEnum.NOT_PERM.getVal()),       //可查看，不可编辑
    NO(DataPermValEnum.NOT_PERM.getVal()),           //无权
    MANAGE(DataPermValEnum.MANAGE.getVal()),          //管理
    GIVE(DataPermValEnum.GIVE.getVal());         //分配
    private int val;

    DataPermTypeEnum(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
