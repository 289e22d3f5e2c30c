/*
 * Builds a platform TreeView from a root node that a subclass creates, then applies the context's
 * display and check rules. buildTree runs init, createTreeNode and createTreeNodeAfter, caches the
 * root in the page cache, replaces the control's nodes and sets focus. The cached root, keyed by
 * page id and control key, is what the static helpers and the left-tree search read back in later
 * requests. nodeClick and clickFirstChildNode use the root and control stored by an earlier
 * buildTree.
 */
package kd.epm.epbs.common.tree;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.TreeView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.CollectionUtils;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.member.f7.F7TreeUtils;
import kd.epm.epbs.common.util.TreeNodeUtils;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractTreeBuilder<T extends TreeContext> {

	protected final static Log log = LogFactory.getLog(AbstractTreeBuilder.class);

	public final static String ROOT = "root";

	/**
	 * Root of the last built tree; createTreeNode may read it through getRoot, and buildTree
	 * replaces it with whatever createTreeNode returns.
	 */
	protected TreeNode root;

	/**
	 * Copied from the context by init; builders read both flags while creating nodes to decide
	 * which nodes get a check box.
	 */
	protected boolean isOnlyLeafCheck;

	protected boolean isOnlyNoLeafCheck;

	protected T _cxt;

	private TreeView treeView;

	public AbstractTreeBuilder<T> setContext(T context) {
		this._cxt = context;
		return this;
	}

	/**
	 * Must run before node creation: it fails with a business exception when no context was set,
	 * and otherwise copies the two leaf-check rules.
	 */
	public void init() {
		if (_cxt == null) {
			throw new KDBizException(ResManager.loadKDString("请初始化可用参数。", "AbstractTreeBuilder_1", "epm-epbs-common"));
		}
		isOnlyLeafCheck = _cxt.isOnlyLeafCheckAble();
		isOnlyNoLeafCheck = _cxt.isOnlyNoLeafCheckAble();
	}

	public TreeNode getRoot() {
		return root;
	}

	public void setRoot(TreeNode root) {
		this.root = root;
	}

	/**
	 * Opens the node and recurses with one level less, stopping when the count reaches zero. With
	 * level 2 the root and its children open and grandchildren are not visited; a level of 0 or
	 * less never reaches zero, so every node below is opened.
	 */
	protected void recursionIsOpen(int level, TreeNode node) {
		node.setIsOpened(true);
		level--;
		int childLevel = level;
		if (childLevel == 0 || node.getChildren() == null) {
			return;
		}
		node.getChildren().forEach(e -> {
			recursionIsOpen(childLevel, e);
		});
	}

	// 外部传入展示的节点id集合
	private Set<Long> showSelectedIds = null;

	/**
	 * buildTree calls this only with a non-empty set, so building with an empty or null selection
	 * keeps any earlier value.
	 */
	public void setShowSelectedIds(Set<Long> showSelectedIds) {
		this.showSelectedIds = showSelectedIds;
	}

	public Set<Long> getShowSelectedIds() {
		return showSelectedIds;
	}

	/**
	 * 将根节点缓存到页面缓存中
	 * 
	 * @param treeView
	 */
	public static void cacheNode(@NotNull TreeView treeView, TreeNode root) {
		F7TreeUtils.cacheTreeNodeData(treeView.getView().getPageCache(), treeNodeCacheKey(treeView), root);
	}

	public AbstractTreeBuilder<T> buildTree(@NotNull TreeView treeView) {
		return buildTree(treeView, null);
	}

	public static String treeNodeCacheKey(@NotNull TreeView treeView) {
		// The page id, an ampersand and the control key, so two trees on one page keep separate
		// cached roots.
		return treeView.getView().getPageId() + "&" + treeView.getKey();
	}

	/**
	 * An empty result becomes a placeholder node with id and text root and no parent; the root is
	 * disabled unless the context allows selecting it, and the open level is applied from the root
	 * down.
	 */
	protected void createTreeNodeAfter() {
		if (root == null) {
			root = new TreeNode("", ROOT, ROOT);
		}
		root.setDisabled(!_cxt.isCanSelectRoot());
		recursionIsOpen(_cxt.getOpenLevel(), root);
	}

	/**
	 * 构建树
	 * 
	 * @param treeView
	 * @param selectNodeIds 当前选择数据
	 * @return
	 */
	public final AbstractTreeBuilder<T> buildTree(@NotNull TreeView treeView, Set<Long> selectNodeIds) {
		log.info("begin-buildTree");
		init();
		if (selectNodeIds != null && !selectNodeIds.isEmpty()) {
			setShowSelectedIds(selectNodeIds);
		}

		this.treeView = treeView;
		try {
			root = this.createTreeNode();
			createTreeNodeAfter();

			// Cached before the control is filled, so later searches and focus lookups see the
			// full node structure.
			cacheNode(treeView, root);

			treeView.deleteAllNodes();

			treeView.setRootVisible(_cxt.isShowRoot());
			treeView.setDragEnable(_cxt.isDragEnable());
			treeView.setMulti(_cxt.isMulti());
			// A multi-root tree whose root is the placeholder id root or 0 hides that root even
			// when the context asks to show it, so its children appear as top-level nodes.
			if (_cxt.isMultiRoot() && (root.getId().equals("root") || root.getId().equals("0"))) {
				treeView.setRootVisible(false);
			}
			treeView.addNode(root);

			// 获取焦点节点信息
			TreeNode node = getFocusNode(root);
			if (node != null) {
				// The control focuses a copy from TreeNodeUtils, while afterBuildTree gets the
				// node itself with its children, which its leaf test needs.
				TreeNode fucusNode = TreeNodeUtils.getBaseClone(node);
				treeView.focusNode(fucusNode);
				afterBuildTree(node);
				treeView.expand(node.getId());
			}
		} catch (Exception e) {
			// Any failure is logged with its stack and rethrown as a business exception carrying
			// only the message.
			log.error("", e);
			// 抛出异常 不解析了
			throw new KDBizException(e.getMessage());
		} finally {
			log.info("end-buildTree");
		}

		return this;
	}

	/**
	 * 树构建完成后的处理逻辑，多选时按勾选规则勾选焦点节点
	 * 
	 * @param focusNode
	 */
	protected void afterBuildTree(TreeNode focusNode) {
		// Example: with only-leaf checking on, a focus node without children is checked, while one
		// with children is checked only if it is the root and the root is selectable.
		if (_cxt.isMulti() && StringUtils.isNotEmpty(_cxt.getFocusTreeId())) {
			// 如果时多选情况
			boolean ischeck = (org.apache.commons.lang3.StringUtils.equals(getRoot().getId(), focusNode.getId()) && _cxt.isCanSelectRoot())
					|| (!_cxt.isOnlyLeafCheckAble() && !_cxt.isOnlyNoLeafCheckAble())
					|| (CollectionUtils.isNotEmpty(focusNode.getChildren()) && _cxt.isOnlyNoLeafCheckAble())
					|| (CollectionUtils.isEmpty(focusNode.getChildren()) && _cxt.isOnlyLeafCheckAble());
			if (ischeck) {
				treeView.checkNode(focusNode);
				// 触发节点勾选事件
				treeView.treeNodeCheck(focusNode.getParentid(), focusNode.getId(), true);
			}
		}
	}

	/**
	 * 创建树节点，返回的是根节点
	 * 
	 * @return
	 */
	protected abstract TreeNode createTreeNode();

	public static TreeNode getRootWithCache(TreeView treeView) {
		return F7TreeUtils.getCacheTreeNodeData(treeView.getView().getPageCache(), treeNodeCacheKey(treeView));
	}

	/**
	 * 模拟树节点点击
	 * 
	 */
	public AbstractTreeBuilder<T> nodeClick() {

		// Falls back from the focus id to the first root child, only when the context asks for it,
		// and then to the root; the chosen node is focused, expanded and its click raised.
		TreeNode node = null;

		if (org.apache.commons.lang3.StringUtils.isNotEmpty(_cxt.getFocusTreeId())) {
			node = root.getTreeNode(_cxt.getFocusTreeId());
		}
		// 是否需要默认取第一个子节点
		if (node == null && _cxt.isClickFirstChild()) {
			List<TreeNode> children = root.getChildren();
			if (!CollectionUtils.isEmpty(children)) {
				node = children.get(0);
			}
		}
		node = (node == null) ? root : node;

		treeView.focusNode(node);
		treeView.expand(node.getId());
		treeView.treeNodeClick(node.getParentid(), node.getId());
		return this;
	}

	public AbstractTreeBuilder<?> clickFirstChildNode() {

		// Unlike nodeClick, takes the first root child whatever the context says, and the root
		// only when it has no children.
		TreeNode node = null;

		if (org.apache.commons.lang3.StringUtils.isNotEmpty(_cxt.getFocusTreeId())) {
			node = root.getTreeNode(_cxt.getFocusTreeId());
		}
		// 默认取第一个子节点，没有子节点时取根节点
		if (node == null) {
			List<TreeNode> children = root.getChildren();
			if (!CollectionUtils.isEmpty(children)) {
				node = children.get(0);
			} else {
				node = root;
			}
		}

		treeView.focusNode(node);
		treeView.expand(node.getId());
		treeView.treeNodeClick(node.getParentid(), node.getId());
		return this;
	}

	/**
	 * 获取初始焦点节点
	 * 
	 * @param root
	 * @return
	 */
	protected TreeNode getFocusNode(TreeNode root) {
		// Returns null when the focus id is absent or not in the tree and the root is not the
		// default; buildTree then sets no focus.
		TreeNode treeNode = null;
		if (StringUtils.isNotEmpty(_cxt.getFocusTreeId())) {
			treeNode = root.getTreeNode(_cxt.getFocusTreeId());
		}
		if (treeNode == null && _cxt.isDefaultSelectRoot()) {
			treeNode = root;
		}
		return treeNode;
	}

	/**
	 * 获取焦点节点信息
	 * 
	 * @param treeView
	 * @return
	 */
	public static Map<String, Object> getFocusNodeData(TreeView treeView) {
		// 获取缓存中的树节点
		TreeNode root = getRootWithCache(treeView);
		// Empty when nothing is cached or the focus id is not found; otherwise the node's own
		// data, which can be null for nodes built without extra fields.
		Map<String, Object> nodeData = new HashMap<>(16);
		if (root != null) {
			String focusNodeId = treeView.getTreeState().getFocusNodeId();
			TreeNode treeNode = root.getTreeNode(focusNodeId);
			if (treeNode != null) {
				nodeData = (Map<String, Object>) treeNode.getData();
			}
		}
		return nodeData;
	}

	public static List<String> getAllChildNodeIds(TreeNode treeNode, boolean containSelf) {
		// Pre-order, depth first: for R with children A (child A1) and B, containSelf true gives
		// [R, A, A1, B]; a null node gives an empty list.
		List<String> nodeIds = Lists.newArrayList();
		if (null == treeNode) {
			return nodeIds;
		}
		if (containSelf) {
			nodeIds.add(treeNode.getId());
		}
		getAllChildNodeIds(treeNode.getChildren(), nodeIds);
		return nodeIds;
	}

	/**
	 * Appends into the caller's list, so ids from several calls accumulate.
	 */
	public static void getAllChildNodeIds(List<TreeNode> childNodes, List<String> nodeIds) {
		if (CollectionUtils.isEmpty(childNodes)) {
			return;
		}
		for (TreeNode node : childNodes) {
			nodeIds.add(node.getId());
			if (CollectionUtils.isNotEmpty(node.getChildren())) {
				getAllChildNodeIds(node.getChildren(), nodeIds);
			}
		}
	}
}
