/*
 * Provides the template for building F7 trees in a TreeView and loading their lower levels on
 * demand. buildTree asks a subclass for the root and caches it in the page cache under
 * getCacheTreeKey. It then replaces the view's nodes, expands and clicks the focus node, and calls
 * afterBuilderTree. Later, stepLoadTree reads the cached root back and fills in nodes still marked
 * with an empty child list through getChildrenNode. It checks what getCheckedChildrenNode returns
 * and writes the root back, so buildTree must run first under the same cache key. Permission
 * checks load the permitted ids at most once per instance.
 */
package kd.epm.epbs.common.member.f7.tree;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.form.IPageCache;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.TreeNodeCheckListener;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeQueryListener;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.common.member.f7.F7TreeUtils;
import kd.epm.epbs.common.util.TreeNodeUtils;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 基础树构造器
 */
public abstract class BaseTreeBuilder {

    public final static Log log = LogFactory.getLog(BaseTreeBuilder.class);

    /**
     * 权限过滤时，无权限节点标识，一般为cp
     */
    public final static String DEFAULT_CANT_CHECK_PERM = "cp";

    /**
     * Passed to setRootVisible when the tree is built; subclasses may override isShowRoot instead.
     */
    private boolean showRoot = true;

    public void setShowRoot(boolean showRoot) {
        this.showRoot = showRoot;
    }

    public boolean isShowRoot() {
        return showRoot;
    }

    /**
     * Extra ids that count as selected; buildTree and stepLoadTree replace it only with a
     * non-empty set, so an empty or null argument keeps the earlier value.
     */
    private Set<Long> showSelectedIds = null;

    public void setShowSelectedIds(Set<Long> showSelectedIds) {
        this.showSelectedIds = showSelectedIds;
    }

    public Set<Long> getShowSelectedIds() {
        return showSelectedIds;
    }

    /**
     * 点选列表
     */
    @JsonIgnore
    private List<TreeNode> selected = Lists.newLinkedList();

    /**
     * Returns the live list, which subclasses append to while converting nodes.
     */
    @JsonIgnore
    protected List<TreeNode> getSelected() {
        return this.selected;
    }

    protected List<TreeNode> getSelectedClone() {
        return TreeNodeUtils.getBaseClone(getSelected());
    }

    /**
     * 注册节点点击监听
     *
     * @param treeView
     * @param listener
     */
    public static void registerNodeListener(@NotNull TreeView treeView, @NotNull TreeNodeClickListener listener) {
        treeView.addTreeNodeClickListener(listener);
    }

    public static void registerNodeCheckListener(@NotNull TreeView treeView, @NotNull TreeNodeCheckListener listener) {
        treeView.addTreeNodeCheckListener(listener);
    }

    public static void registerQueryListener(@NotNull TreeView treeView, @NotNull TreeNodeQueryListener listener) {
        treeView.addTreeNodeQueryListener(listener);
    }


    public TreeNode buildTree(@NotNull TreeView treeView, @NotNull IPageCache pageCache){
        // Builds the tree without any extra selected ids.
        return buildTree(treeView, pageCache, null);
    }


    /**
     * 构造树
     *
     * @param treeView
     * @param pageCache
     * @return
     */
    public TreeNode buildTree(@NotNull TreeView treeView, @NotNull IPageCache pageCache, Set<Long> selectNodeIds) {

        log.info("begin-buildTree");
        if(selectNodeIds != null && !selectNodeIds.isEmpty()){
            setShowSelectedIds(selectNodeIds);
        }

        TreeNode root;
        try {

            // The root is cached before the view is filled, because stepLoadTree later works only
            // on the cached copy.
            root = getRoot(pageCache);
            cacheNode(pageCache, getCacheTreeKey(), root);
            // Clears the view first, so building again does not duplicate nodes.
            treeView.deleteAllNodes();
            treeView.setRootVisible(isShowRoot());

            treeView.addNode(root);

            TreeNode node = getFocusNode(root);
            // The focus node is expanded by id, so it must belong to the root just added.
            treeView.expand(node.getId());

            treeView.focusNode(TreeNodeUtils.getBaseClone(node));
            // Fires a click on the focus node so it looks selected, as if the user had clicked it.
            nodeClick(treeView, node);

            // Runs last, once the nodes exist in the view, so subclasses can check or change them.
            afterBuilderTree(treeView);

        } finally {
            // The finally block only logs; exceptions from the subclass steps still reach the
            // caller.
            log.info("end-buildTree");
        }
        return root;
    }

    /**
     * 获取焦点节点
     * @param root
     * @return
     */
    protected TreeNode getFocusNode(TreeNode root){
        // Subclasses override this to focus a node other than the root.
        return root;
    }

    /**
     * 让focusNode有点击选中效果
     * @param treeView
     * @param node
     */
    protected void nodeClick(TreeView treeView, TreeNode node) {
        // 让focusNode有点击选中效果
        treeView.treeNodeClick(node.getParentid(), node.getId());
    }

    /**
     * 获取缓存的树nodeKey
     * @return
     */
    protected abstract String  getCacheTreeKey();

    /**
     * 树唯一标识，用于多个F7控件时的缓存区分
     */
    private String treeKey = null;
    /**
     * Returns this for chaining. Set the key before buildTree, since subclasses may read it in
     * getCacheTreeKey.
     */
    public BaseTreeBuilder setTreeKey(String treeKey){
        this.treeKey = treeKey;
        return this;
    }

    public String getTreeKey(){
        return this.treeKey;
    }

    /**
     * 构造虚拟root节点
     *
     * @param pageCache
     * @return
     */
    protected TreeNode getRoot(@NotNull IPageCache pageCache) {
        // The default root has no children; subclasses override this to fill the tree.
        return createNode("", "root", "root");
    }

    /**
     * 创建树节点
     *
     * @param parentId
     * @param id
     * @param name
     * @return
     */
    protected TreeNode createNode(String parentId, String id, String name) {
        return new TreeNode(parentId, id, name);
    }

    /**
     * 缓存节点
     *
     * @param pageCache
     * @param cacheKey
     * @param root
     */
    protected void cacheNode(@NotNull IPageCache pageCache, String cacheKey, TreeNode root) {
        // stepLoadTree reads the tree back with F7TreeUtils.getCacheTreeNodeData, so the same key
        // must be passed there.
        F7TreeUtils.cacheTreeNodeData(pageCache, cacheKey, root);
    }

    /**
     * 构造树后，树添加完之后，进行的操作
     *
     * @param treeView
     */
    protected void afterBuilderTree(@NotNull TreeView treeView) {
    }

    /**
     * 惰性加载树，查询下级节点
     *
     * @param treeView
     * @param nodeIds
     * @param cacheKey
     * @param focusNodeId
     * @param pageCache
     * @throws Exception
     */
    public void stepLoadTree(@NotNull TreeView treeView, @NotNull List<String> nodeIds,
                             @NotNull String cacheKey, String focusNodeId,Set<Long> selectNodeIds, @NotNull IPageCache pageCache) throws Exception {

        log.info("begin-stopLoad-tree");
        // Fails with KDBizException when nothing is cached under the key, for example if buildTree
        // has not run or used another tree key.
        TreeNode root = F7TreeUtils.getCacheTreeNodeData(pageCache, cacheKey);
        if (root == null) {
            throw new KDBizException(ResManager.loadKDString("树节点数据缓存加载为空", "BaseTreeBuilder_1", "epm-epbs-common", new Object[0]));
        }
        if(selectNodeIds != null && !selectNodeIds.isEmpty()){
            setShowSelectedIds(selectNodeIds);
        }

        List<TreeNode> checkedNodes = new ArrayList<>();

        try {

            for (String _nodeId : nodeIds) {
                TreeNode node = root.getTreeNode(_nodeId);
                // Only nodes with a non-null, empty child list are loaded. Nodes already loaded,
                // or with null children, are skipped, so expanding again does not query again.
                if (node != null && node.getChildren() != null && node.getChildren().isEmpty()) {

                    List<TreeNode> _children = getChildrenNode(node, root);
                    if (CollectionUtils.isEmpty(_children)) {
                        // With no children, the list becomes null and the node is updated in the
                        // view, which drops the expand marker and stops later loads.
                        node.setChildren(null);
                        treeView.updateNode(node);
                    } else {
                        // New children go into both the cached root and the view, so the two stay
                        // in step.
                        node.addChildren(_children);
                        treeView.addNodes(_children);
                    }

                    // Runs even when no children were found; the default returns null.
                    List<TreeNode> _checked = getCheckedChildrenNode(_children);
                    if(CollectionUtils.isNotEmpty(_checked)){
                        checkedNodes.addAll(_checked);
                    }

                }
            }

            if(CollectionUtils.isNotEmpty(checkedNodes)){
                // All newly checked nodes from every expanded id are checked in the view in one
                // call.
                treeView.checkNodesWithoutChild(TreeNodeUtils.getBaseClone(checkedNodes));
            }

            // Writes the root back, so the next call sees loaded nodes as non-empty and skips
            // them.
            F7TreeUtils.cacheTreeNodeData(pageCache, cacheKey, root);
            if (focusNodeId != null) {
                // The focus node is looked up in the updated root, so it can be one of the
                // children just loaded.
                TreeNode focusNode = root.getTreeNode(focusNodeId);
                if (focusNode != null) {
                    treeView.focusNode(focusNode);
                }
            }
        } finally {
            log.info("end-stopLoad-tree");
        }

    }

    /**
     * 查询子节点
     *
     * @param parent
     * @return
     */
    protected abstract List<TreeNode> getChildrenNode(TreeNode parent,TreeNode root);

    /**
     * 获取点选已经选中的点选
     * @return
     */
    protected List<TreeNode> getCheckedChildrenNode(List<TreeNode> children){

        // By default no loaded child is checked.
        return null;
    }

    protected boolean hasVerifyPermission(@NotNull Map<String, Object> nodeData) {
        // Node data carrying the "cp" key is treated as lacking permission.
        return !nodeData.containsKey(DEFAULT_CANT_CHECK_PERM);
    }

    /**
     * The flag makes loadPermission run at most once per instance, even when it returns null.
     */
    private boolean unLoadPermission = true;
    private Set<Long> permissions = null;

    protected boolean verifyPermission(@NotNull Long memberId) {
        if (isVerifyPermission()) {

            if (unLoadPermission) {
                permissions = loadPermission();
                unLoadPermission = false;
            }
            // A null set allows every member; with permissions {1, 2}, member 2 passes and member
            // 3 fails.
            return permissions == null || permissions.contains(memberId);
        } else {
            return true;
        }
    }

    /**
     * 判断是否需要权限验证的接口
     * @return
     */
    protected abstract boolean isVerifyPermission();

    /**
     * 加载有权限的成员ID
     * @return
     */
    protected abstract Set<Long> loadPermission();

}
