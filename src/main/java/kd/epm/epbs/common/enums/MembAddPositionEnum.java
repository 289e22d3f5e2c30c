/*
 * Two positions for adding, DirectChild with value 1 and Brother with value 2, each with a
 * localised name.
 */
package kd.epm.epbs.common.enums;

public enum MembAddPositionEnum {

    DirectChild(new MultiLangEnumBridge("直接下级","MembAddPositionEnum_1","epm-epbs-common"),1),
    Brother(new MultiLangEnumBridge("平级","MembAddPositionEnum_2","epm-epbs-common"),2);

    private MultiLangEnumBridge bridge;
    private int val;

    MembAddPositionEnum(MultiLangEnumBridge bridge, int val) {
        this.bridge = bridge;
        this.val = val;
    }

    public String getName() {
        return bridge.loadKDString();
    }

    public int getVal() {
        return val;
    }

    /**
     * Reverse lookup by value; anything other than 1 or 2, such as 0, throws RuntimeException
     * instead of returning null.
     */
    public static MembAddPositionEnum getMembAddPositionEnumByVal(int val){
        for(MembAddPositionEnum p : values()){
            if(p.getVal() == val){
                return p;
            }
        }
        throw new RuntimeException("error MembAddPositionEnum value : " + val);
    }

}
