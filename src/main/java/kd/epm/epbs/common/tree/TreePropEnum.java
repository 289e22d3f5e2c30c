/*
 * Names single bits of an int of tree switches, each with a default used when that int is
 * negative; computeValue sets or clears bits and computeBoolean reads one.
 */
package kd.epm.epbs.common.tree;

public enum TreePropEnum {
    TREEVIEW_RootVisible(1 << 0, true),
    TREEVIEW_Multi(1 << 1, false),
    TREEVIEW_DragEnable(1 << 2, false),
    TREENODE_CanSelectRoot(1 << 3, true), //根节点 是否可选择
    TREENODE_ONLY_LEAF_Checkable(1 << 4, false),
    TREENODE_ONLY_NOLEAF_Checkable(1 << 6, false),
    DEFAULT_SELECT_ROOT(1 << 7, true), // 默认选择根节点。
    ;
    private int val;
    private boolean defaultVal;

    TreePropEnum(int val, boolean defaultVal) {
        this.val = val;
        this.defaultVal = defaultVal;
    }

    public int getVal() {
        return val;
    }

    /**
     * Sums the bits whose default is true: 1 + 8 + 128 = 137.
     */
    public static int getComputeDefault(){
        int i = 0;
        for (TreePropEnum value : TreePropEnum.values()) {
            if (value.defaultVal){
                i += value.val;
            }
        }
        return i;
    }

    public static int computeValue(int value, boolean flag, TreePropEnum ... propEnums){
        for (TreePropEnum propEnum : propEnums) {
            // Adding or subtracting only when the bit is in the opposite state keeps the result
            // from carrying into other bits, so repeated calls are harmless.
            int temp = value & propEnum.val;
            if (temp == 0 && flag){
                value += propEnum.val;
            } else if(temp != 0 && !flag){
                value -= propEnum.val;
            }
        }
        return value;
    }

    public boolean computeBoolean(int value){
        if (value < 0){
            return defaultVal;
        }
        if ((value & val) == val){
            return true;
        }
        return false;
    }

}
