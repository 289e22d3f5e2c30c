/*
 * Operation keys for deleting a node, clicking a tree node and saving.
 */
package kd.epm.epbs.common.constant;

public class OpkeyConstant {
	

    /**
     * 删除
     */
	public static final String DELETE_NODE = "deleteNode";

	public static final String TREE_NODE_CLICK ="treeNodeClick";

	public static final String SAVE = "save";


}
