/*
 * Holds the display settings for building a tree view: how names are shown, which node to focus,
 * how many levels open, a root caption, multi-root and first-child click flags, and a packed int
 * of on/off switches. Those switches live in treePropBit and are read and written only through
 * TreePropEnum, so each is* method tests one bit of that int.
 */
package kd.epm.epbs.common.tree;

import java.io.Serializable;

import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.enums.ShowTypeEnum;

/**
 * 树配置
 */
public class TreeContext implements Serializable {

    private static final long serialVersionUID = 7619802398302553027L;

    private ShowTypeEnum showTypeEnum = ShowTypeEnum.NAME;

    /**
     * 默认定位id
     */
    private String focusTreeId;
    /**
     * 默认展开层级
     */
    private int openLevel = 1;
    /**
     * 以二进制最低位为起始进行描述树的属性，convector 为前端、后台提供统一值。（0，根节点显示；1，是否多选；2，是否可拖动；3，根节点可选；4，只有叶子节点可选；
     */
    private int treePropBit = TreeBuilderUtils.DEFAULT_TREE_PROP_VALUE;

    private String rootName;

    /**
     * The no-argument constructor keeps all defaults: NAME display, open level 1 and no focus id.
     */
    public TreeContext() {
    }

    public TreeContext(String focusTreeId) {
        this.focusTreeId = focusTreeId;
    }

    /**
     * A negative treePropBit makes this and every other is* method return the enum constant's own
     * default instead of testing a bit.
     */
    protected boolean isShowRoot() { //根 是否显示
        return TreePropEnum.TREEVIEW_RootVisible.computeBoolean(treePropBit);
    }

    public boolean isDragEnable() { //树 是否可拖动
        return TreePropEnum.TREEVIEW_DragEnable.computeBoolean(treePropBit);
    }

    public boolean isMulti() {//树 是否多选
        return TreePropEnum.TREEVIEW_Multi.computeBoolean(treePropBit);
    }

    /**
     * Sets or clears every listed bit in one call. For example, addTreeBooleanProp(true,
     * TREEVIEW_Multi) turns on value 2 and leaves the other bits alone, and a repeated call
     * changes nothing.
     */
    public void addTreeBooleanProp(boolean flag, TreePropEnum... props) {
        this.treePropBit = TreePropEnum.computeValue(treePropBit, flag, props);
    }

    public boolean isOnlyLeafCheckAble() {
        return TreePropEnum.TREENODE_ONLY_LEAF_Checkable.computeBoolean(treePropBit);
    }

    public boolean isDefaultSelectRoot() {
        return TreePropEnum.DEFAULT_SELECT_ROOT.computeBoolean(treePropBit);
    }

    public boolean isOnlyNoLeafCheckAble() {
        return TreePropEnum.TREENODE_ONLY_NOLEAF_Checkable.computeBoolean(treePropBit);
    }

    public boolean isCanSelectRoot() {//根 能否选择
        return TreePropEnum.TREENODE_CanSelectRoot.computeBoolean(treePropBit);
    }


    public ShowTypeEnum getShowTypeEnum() {
        return showTypeEnum;
    }

    public void setShowTypeEnum(ShowTypeEnum showTypeEnum) {
        this.showTypeEnum = showTypeEnum;
    }

    public String getFocusTreeId() {
        return focusTreeId;
    }

    public void setFocusTreeId(String focusTreeId) {
        this.focusTreeId = focusTreeId;
    }

    public int getOpenLevel() {
        return openLevel;
    }

    public void setOpenLevel(int openLevel) {
        this.openLevel = openLevel;
    }

    public String getRootName() {
        // An unset root name falls back to a localized default caption, read again on each call.
        if (rootName == null) {
            return ResManager.loadKDString("全部",
                    "TreeContext_1",
                    "epm-epbs-common",
                    new Object[0]);
        }
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    private boolean multiRoot = false;

    public boolean isMultiRoot() {
        return multiRoot;
    }

    public void setMultiRoot(boolean multiRoot) {
        this.multiRoot = multiRoot;
    }

    private boolean clickFirstChild = false;

    public boolean isClickFirstChild() {
        return clickFirstChild;
    }

    public void setClickFirstChild(boolean clickFirstChild) {
        this.clickFirstChild = clickFirstChild;
    }
}
