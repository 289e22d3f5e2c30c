/*
 * Holds a member id; isMember starts true and has no setter, so it is always true.
 */
package kd.epm.epbs.common.cache.permset.bean;

/**
 * 成员权限Item
 */
public class MemberPermItem {

    //是否为普通成员
    private boolean isMember = true;
    //成员id
    private Long memberId;

    public MemberPermItem(Long memberId){
        this.memberId = memberId;
    }

    public boolean isMember() {
        return isMember;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
