/*
 * Builds a member-picker tree from dimension-member query rows, either loading the first levels up
 * front or loading one node's children on demand. On first build, buildRootTree gathers the
 * filtered rows, adds a root row when the filter result lacks one, and can fetch a set of parent
 * ids that acts as a whitelist for pruning. transTreeNodes then turns the rows into TreeNode
 * objects, drops nodes without permission while keeping the ancestors of permitted nodes, and
 * links each node under its parent. For on-demand loading, getChildrenNode queries the direct
 * children of one clicked node. Each instance keeps lazily filled caches (field list,
 * custom-filter ids, selected map) for a single final parameter object, and transNode adds to the
 * selection that afterBuilderTree later checks.
 */
package kd.epm.epbs.common.member.f7.tree;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IPageCache;
import kd.bos.form.control.TreeView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.member.f7.AbstractMemberF7Parameter;
import kd.epm.epbs.common.member.f7.F7TreeUtils;
import kd.epm.epbs.common.util.CommonServiceHelper;
import kd.epm.epbs.common.util.IDUtils;
import kd.epm.epbs.common.util.QFBuilder;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 公共动态树构建器
 */
public class BaseDynamicTreeBuilder extends BaseTreeBuilder {

    /**
     * Key in a node's data map that marks the data as worth keeping: checkNode clears the data of
     * every node whose map lacks this key.
     */
    protected static final String DATA_TYPE = "dt";
    private final AbstractMemberF7Parameter f7Parameter;


    /**
     * Does the same as the protected constructor; subclasses call that constructor directly.
     */
    public static BaseDynamicTreeBuilder get(@NotNull AbstractMemberF7Parameter f7Parameter) {
        return new BaseDynamicTreeBuilder(f7Parameter);
    }

    /**
     * constructor
     *
     * @param f7Parameter parameter
     */
    protected BaseDynamicTreeBuilder(@NotNull AbstractMemberF7Parameter f7Parameter) {
        this.f7Parameter = f7Parameter;
    }




    /**
     * 获取 F7Parameter
     *
     * @return AbstractMemberF7Parameter
     */
    protected AbstractMemberF7Parameter getF7Parameter() {
        return this.f7Parameter;
    }


    @Override
    protected TreeNode getFocusNode(TreeNode root) {
        // Focus moves to the first key of the selected-data map, in that map's iteration order,
        // when that id is found under the focus node chosen by the parent class. When it is not
        // found, focus falls back to the passed root rather than the parent class's choice.
        TreeNode _root = super.getFocusNode(root);
        AbstractMemberF7Parameter f7Parameter = this.getF7Parameter();
        Map<Long,Integer> selectedData = f7Parameter.getSelectedData();
        if (selectedData != null && !selectedData.isEmpty()){
            Long firstId = selectedData.keySet().iterator().next();
            TreeNode _node = _root.getTreeNode(firstId.toString());
            if (_node == null){
                _node = root;
            }
            if (_node != null){
                _root = _node;
            }
        }
        return _root;
    }


    /**
     * 选中节点
     *
     * @param treeView TreeView
     * @param node     选中节点
     */
    @Override
    protected void nodeClick(TreeView treeView, TreeNode node) {
        // Clicks reach the base handling only in DEFAULT_SHOW mode; in every other function type a
        // click does nothing here.
        if (this.getF7Parameter().getFunctionType() == AbstractMemberF7Parameter.DEFAULT_SHOW) {
            super.nodeClick(treeView, node);
        }
    }

    /**
     * 获取缓存的树key
     *
     * @return String
     */
    @Override
    protected String getCacheTreeKey() {
        // With a tree key of "abc" the cache key is "CACHE_F7_TREE_MEMBER_NODE_DATA.abc", so trees
        // with different keys do not share cached nodes.
        if (StringUtils.isNotEmpty(getTreeKey())) {
            return "CACHE_F7_TREE_MEMBER_NODE_DATA." + getTreeKey();
        }
        return "CACHE_F7_TREE_MEMBER_NODE_DATA";
    }

    /**
     * 获取初始根节点过滤条件
     *
     * @return QFilter[]
     */
    protected QFilter[] getInitRootFilters() {
        // Selects the dimension's own root member: same model and dimension, number equal to the
        // dimension number, and level at most 1. The view condition is added only when the view
        // member form id equals the queried entity number.
        AbstractMemberF7Parameter f7Param = this.getF7Parameter();
        QFBuilder builder = new QFBuilder();
        builder.add("model", "=", f7Param.getModelId());
        builder.add("dimension", "=", f7Param.getDimensionId());
        builder.add("number", "=", f7Param.getDimensionNumber());
        builder.add("level", "<=", 1);
        if (f7Param.getViewMemberFormId().equals(f7Param.getEntityNumber())) {
            builder.add("view", "=", f7Param.getViewId());
        }
        return builder.toArray();
    }

    /**
     * Filled on the first call to getInitFields and reused afterwards, so later changes to the
     * parameter's fields are not seen.
     */
    private String initFields = null;

    /**
     * 获取初始化字段
     *
     * @return String
     */
    protected String getInitFields() {
        // Appends each order field that is missing, so that the query can sort on it and the
        // comparator in fillBackParentData can read it. Example: fields "id,number,name" with
        // order "level, dseq, number" gives "id,number,name,level,dseq". The check is a substring
        // test, so a field such as longnumber makes number count as present.
        if (initFields == null) {
            initFields = this.getF7Parameter().fields();
            String tmpStr = this.getInitOrder();
            if (StringUtils.isNotEmpty(tmpStr)) {
                String[] tmpStrs = tmpStr.split(",");
                for (String _field : tmpStrs) {
                    if (initFields.indexOf(_field.trim()) == -1) {
                        initFields = initFields + "," + _field.trim();
                    }
                }
            }
        }
        return initFields;
    }

    /**
     * 获取初始化节点树过滤条件
     *
     * @return QFilter[]
     */
    protected QFilter[] getInitFilters() {
        // A new list is built so that appended filters land only here, but replaceFilter still
        // changes matching QFilter objects in place.
        List<QFilter> _filters = new ArrayList<>(this.getF7Parameter().filters(true).getFilters());
        // In step-load mode only levels up to stopLevel (3 unless set) are loaded. When leaves are
        // hidden, only rows with isleaf "0" are kept.
        if (this.getF7Parameter().isStepLoad()) {
            replaceFilter(_filters, new QFilter("level", "<=", this.getStopLevel()));
        }
        if (!this.getF7Parameter().isShowLeaf()) {
            replaceFilter(_filters, new QFilter("isleaf", "=", "0"));
        }
        return _filters.toArray(new QFilter[0]);
    }

    /**
     * 获取初始化排序字段
     *
     * @return String
     */
    protected String getInitOrder() {
        return "level, dseq, number";
    }

    /**
     * 获取初始化获取父节点过滤条件
     *
     * @return QFilter[]
     */
    protected QFilter[] getInitParentFilters() {
        // Sets fill-parent on the shared parameter object before its list filter is built, and the
        // flag stays set for later calls on the same parameter.
        AbstractMemberF7Parameter f7Parameter = this.getF7Parameter();
        f7Parameter.setFillParent(true);
        QFBuilder builder = f7Parameter.listFilter();
        if (!f7Parameter.isShowLeaf()) {
            builder.add("isleaf", "=", "0");
        }
        return builder.toArrays();
    }

    /**
     * 获取步进时的全部过滤条件
     *
     * @param parent TreeNode
     * @return QFilter[]
     */
    protected QFilter[] getStepFilters(TreeNode parent) {
        // Unlike the initial load, this uses filters() without the true flag, pins parent to the
        // clicked node's id, and keeps only non-leaf children in DEFAULT_SHOW mode.
        List<QFilter> _filters = new ArrayList<>(this.getF7Parameter().filters().getFilters());
        replaceFilter(_filters, new QFilter("parent", "=", IDUtils.toLong(parent.getId())));
        if (this.getF7Parameter().getFunctionType() == AbstractMemberF7Parameter.DEFAULT_SHOW) {
            replaceFilter(_filters, new QFilter("isleaf", "=", "0"));
        }
        return _filters.toArray(new QFilter[0]);
    }

    /**
     * 替换filter
     *
     * @param filters List.QFilter
     * @param filter  QFilter
     */
    protected void replaceFilter(List<QFilter> filters, QFilter filter) {
        // Overwrites only the first filter on the same property. Example: with level <= 5 already
        // in the list, passing level <= 3 changes that filter to level <= 3 instead of adding a
        // second condition on level. With no match, the filter is appended. A null list or filter
        // is ignored.
        if (filters == null || filter == null) {
            return;
        }
        QFilter _exitFilter = null;
        for (QFilter _filter : filters) {
            if (_filter.getProperty().equals(filter.getProperty())) {
                _exitFilter = _filter;
                break;
            }
        }
        if (_exitFilter != null) {
            _exitFilter.__setCP(filter.getCP());
            _exitFilter.__setValue(filter.getValue());
        } else {
            filters.add(filter);
        }
    }

    /**
     * Deepest level loaded up front in step-load mode, read only by getInitFilters.
     */
    private int stopLevel = 3;

    /**
     * 设置加载层级
     *
     * @param stopLevel 层级
     */
    public void setStopLevel(int stopLevel) {
        this.stopLevel = stopLevel;
    }

    /**
     * 获取层级
     *
     * @return int 层级
     */
    public int getStopLevel() {
        return stopLevel;
    }

    /**
     * 后置处理
     *
     * @param treeView TreeView对象
     */
    @Override
    protected void afterBuilderTree(@NotNull TreeView treeView) {
        super.afterBuilderTree(treeView);

        // In range mode, the nodes gathered by transNode through checkHasSelect are checked from a
        // clone of the selection, without cascading to their children.
        if (this.getF7Parameter().getFunctionType() == AbstractMemberF7Parameter.SHOW_RANGE
            && CollectionUtils.isNotEmpty(getSelected())) {
            treeView.checkNodesWithoutChild(getSelectedClone());
        }
    }

    @Override
    protected TreeNode getRoot(@NotNull IPageCache pageCache) {
        return buildRootTree(pageCache);
    }

    /**
     * 构建根节点树
     *
     * @param pageCache pageCache
     * @return TreeNode
     */
    protected TreeNode buildRootTree(@NotNull IPageCache pageCache) {
        // The order matters: the parent whitelist is built from the initial rows, and can add
        // ancestor rows to them, before any row becomes a node.
        List<TreeNode> nodes = new ArrayList<>(16);
        List<Map<String, Object>> memberTreeData = queryInitData();
        Set<String> parentData = queryInitParentData(memberTreeData);
        List<TreeNode> memNodes = transTreeNodes(memberTreeData, parentData, pageCache);
        nodes.addAll(memNodes);
        afterTransTreeNodes(nodes);

        // 如果只有一个的话
        if (nodes.size() == 1) {
            TreeNode _root = nodes.get(0);
            _root.setParentid("");
            return _root;
        }

        TreeNode root;
        // With no nodes, a root is built from the root member query. With several, the base
        // class's default root becomes a hidden container that holds them all.
        if (nodes.isEmpty()) {
            root = this.createRoot();
        } else {
            this.setShowRoot(false);
            // 给一个默认的空父节点
            root = super.getRoot(pageCache);
            for (TreeNode _child : nodes) {
                _child.setParentid(root.getId());
                root.addChild(_child);
            }
        }
        return root;
    }

    /**
     * 缓存树节点数据
     *
     * @param pageCache pageCache
     * @param cacheKey  缓存key
     * @param root      根节点
     */
    @Override
    protected void cacheNode(@NotNull IPageCache pageCache, @NotNull String cacheKey, TreeNode root) {
        super.cacheNode(pageCache, cacheKey, root);
    }

    /**
     * 创建根节点
     *
     * @return TreeNode
     */
    protected TreeNode createRoot() {
        // The root member comes from the cache by the root filters. It is disabled when the root
        // may not be selected or when isDisabled rejects its id. When no member matches, a
        // placeholder with id "#" and a localized label is used, and it is always disabled.
        DynamicObject rootMember = BusinessDataServiceHelper.loadSingleFromCache(this.getEntityNumber(this.getF7Parameter()),
                "id,number,name", this.getInitRootFilters());
        TreeNode root;
        if (rootMember != null) {
            root = new TreeNode("", rootMember.getString("id"), rootMember.getString("name"));
            if (!this.getF7Parameter().isCanSelectRoot()) {
                root.setDisabled(true);
            } else if(this.isDisabled(rootMember.getLong("id"))) {
                root.setDisabled(true);
            }
        } else {
            root = new TreeNode("", "#", ResManager.loadKDString("全部", "BaseDynamicTreeBuilder_1", "epm-epbs-common"));
            root.setDisabled(true);
        }
        return root;
    }

    /**
     * Ids allowed by the custom member filter, filled on the first isDisabled call that needs
     * them. If loading fails, the set stays empty and later calls do not retry.
     */
    private Set<Long> cusFilterIds = null;

    /**
     * 判断当前树节点是否是不可选择
     *
     * @param memberId 节点的维度成员id
     * @return Boolean
     */
    protected boolean isDisabled(Long memberId) {
        // An explicit select range takes precedence: any id outside it is disabled. Without one,
        // the custom filter decides. Without either, nothing is disabled here.
        boolean isDisabled = false;
        // 作为父节点时，父节点是否不可选
        // 1、只加载一部分（选择范围限定），父节点不在加载出来的子节点中
        if (this.getF7Parameter().getSelectRangeIds() != null) {
            if (!this.getF7Parameter().getSelectRangeIds().contains(memberId)) {
                isDisabled = true;
            }
        } else if (this.getF7Parameter().getCustomCommFilters() != null) {
            //2、有自定义成员范围，父节点不在范围中
            if (cusFilterIds == null) {
                cusFilterIds = new HashSet<>();
                try {
                    // The custom filter is narrowed to the current model and dimension, and the
                    // primary-key values of matching members are collected. Any error is logged,
                    // which leaves the set empty, so every member checked afterwards counts as
                    // disabled.
                    QFilter filter = this.getF7Parameter().customCommFilter();
                    if (filter != null) {
                        filter.and("model", "=", getF7Parameter().getModelId())
                                .and("dimension", "=", this.getF7Parameter().getDimensionId());
                        try (DataSet ds = QueryServiceHelper.queryDataSet("queryMemberRangeIds",
                                this.getEntityNumber(this.getF7Parameter()), this.getF7Parameter().pkField(), filter.toArray(), null);) {
                            if (ds != null) {
                                for (Row row : ds) {
                                    cusFilterIds.add(row.getLong(this.getF7Parameter().pkField()));
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    this.log.error("load-cus-filter-error", ex);
                }
            }
            if (!cusFilterIds.contains(memberId)) {
                isDisabled = true;
            }
        }
        return isDisabled;
    }


    /**
     * 转换为树节点数据
     *
     * @param memberTreeData 维度成员数据
     * @param parentData     父树节点数据
     * @param pageCache      PageCache
     * @return List.TreeNode
     */
    protected List<TreeNode> transTreeNodes(@NotNull List<Map<String, Object>> memberTreeData,
                                            Set<String> parentData,
                                            IPageCache pageCache) {
        // Two passes. The first turns rows into nodes, pruning and separating nodes without
        // permission. The second links each node under its parent by parent id. The linked maps
        // keep query order, so children appear in row order.
        TreeNode root = null;
        Map<String, TreeNode> _tmpNodeMap = Maps.newLinkedHashMapWithExpectedSize(memberTreeData.size());
        Map<String, TreeNode> noPermissionNodeMap = Maps.newLinkedHashMapWithExpectedSize(memberTreeData.size());
        // 树数据转为树节点
        TreeNode node;
        for (Map<String, Object> _data : memberTreeData) {
            node = transNode(_data);
            // When the tree is cut, parentData is a whitelist: non-root rows whose id is not in it
            // are skipped. A null set keeps every row.
            boolean isRoot = this.isRootNode(node);
            // 1、裁剪，只要父节点中包含的，根节点保留
            if (parentData != null && !parentData.contains(node.getId()) && !isRoot) {
                continue;
            }
            // 2、鉴权，没有权限的节点先暂存（如果父节点没有权限，但是子节点有权限，还是保留父节点）
            Long nodeId = (Long) _data.get(this.f7Parameter.pkField());
            // A row that needs permission checking and lacks permission is set aside instead of
            // dropped, because it may be the ancestor of a permitted node. A root row is never set
            // aside.
            if (this.hasVerifyPermission(_data) && !this.verifyPermission(nodeId) && !isRoot) {
                noPermissionNodeMap.put(node.getId(), node);
                continue;
            }
            _tmpNodeMap.put(node.getId(), node);
        }

        // 视图，id应为成员id
        _tmpNodeMap = this.transNodeId(_tmpNodeMap);

        // Runs after transNodeId, so parent lookups in the kept map use its keys. Collects the ids
        // of set-aside ancestors for every kept node whose parent is not kept.
        List<String> allParentNodes = new ArrayList<>(10);
        if (!noPermissionNodeMap.isEmpty()) {
            //查找父节点不在有权限节点中的节点，收集其无权限的上级节点
            for (TreeNode treeNode : _tmpNodeMap.values()) {
                // Example: A and B lack permission, C has it, and the chain is A to B to C. C's
                // parent B is not kept, so the walk records B and then A, and both are added back
                // so that C keeps its path.
                TreeNode parentNode = this.getParentNode(treeNode, _tmpNodeMap);
                if (parentNode == null) {
                    this.fillAllParentNodes(allParentNodes, treeNode, _tmpNodeMap, noPermissionNodeMap);
                }
            }
            //把这些无权限的上级节点加回
            for (String parentNode : allParentNodes) {
                TreeNode treeNode = noPermissionNodeMap.get(parentNode);
                if (treeNode != null) {
                    _tmpNodeMap.put(parentNode, treeNode);
                }
            }
        }

        // 存储节点数量
        if (pageCache != null) {
            // Stores the count of kept nodes, including ancestors added back, as a string in the
            // page cache.
            pageCache.put("CACHE_TREE_ALL", String.valueOf(_tmpNodeMap.size()));
        }
        List<TreeNode> nodes = Lists.newLinkedList();
        List<TreeNode> noParent = Lists.newLinkedList();
        // 挂载子节点
        for (TreeNode _node : _tmpNodeMap.values()) {
            // 是根节点
            if (this.isRootNode(_node)) {
                // Every root-like node goes to the top-level list, but only the first becomes the
                // anchor for orphans.
                if (root == null) {
                    root = _node;
                }
                nodes.add(_node);
                continue;
            }
            // 寻找父，如果存在，则挂到父下，否则先放入无父列表
            TreeNode parent = getParentNode(_node, _tmpNodeMap);
            if (parent != null) {
                parent.addChild(_node);
                continue;
            }
            noParent.add(_node);
        }

        // Nodes whose parent was pruned or never loaded hang under the first root when there is
        // one. Otherwise they become top-level nodes with an empty parent id.
        if (!noParent.isEmpty()) {
            if (root != null) {
                for (TreeNode _node : noParent) {
                    _node.setParentid(root.getId());
                    root.addChild(_node);
                }
            } else {
                for (TreeNode _node : noParent) {
                    _node.setParentid("");
                    nodes.add(_node);
                }
            }
        }

        return nodes;
    }

    /**
     * 填充无权限的父节点
     */
    protected void fillAllParentNodes(List<String> allParentNodes, TreeNode node, Map<String, TreeNode> nodeMap, Map<String, TreeNode> noPermissionNodeMap) {
        // Walks upward by parent id. It records ids found among the nodes without permission,
        // passes through kept nodes without recording them, and stops at the first parent id found
        // in neither map.
        TreeNode parentNode = noPermissionNodeMap.get(node.getParentid());
        if (parentNode == null) {
            parentNode = nodeMap.get(node.getParentid());
        }else{
            allParentNodes.add(parentNode.getId());
        }
        if(parentNode != null){
            fillAllParentNodes(allParentNodes, parentNode, nodeMap, noPermissionNodeMap);
        }

    }

    /**
     * Looks the parent up by the node's parent id; returns null for a null node or map, or when
     * the parent is absent.
     */
    protected TreeNode getParentNode(TreeNode node, Map<String, TreeNode> nodeMap) {
        if (node != null && nodeMap != null) {
            return nodeMap.get(node.getParentid());
        }
        return null;
    }

    /**
     * 转树结构后，处理节点
     *
     * @param nodes List.TreeNode
     */
    protected void afterTransTreeNodes(List<TreeNode> nodes) {
        // Hook run after linking and before the root is chosen; by default it only trims node
        // data.
        this.checkNode(nodes);
    }

    /**
     * 是否根节点
     *
     * @param node TreeNode
     * @return Boolean
     */
    protected boolean isRootNode(TreeNode node) {
        // A parent id that is empty or "0" marks a top-level member.
        return StringUtils.isEmpty(node.getParentid()) || "0".equals(node.getParentid());
    }

    /**
     * 视图下改变nodeId=memberId
     *
     * @param nodeMap map.nodeId->tree.node
     * @return map.memberId->tree.node
     */
    protected Map<String, TreeNode> transNodeId(Map<String, TreeNode> nodeMap) {
        // Only in view mode: each node's id becomes the memberid from its data map, and its parent
        // id becomes the parent's memberid when the parent is among these nodes. Node data must be
        // a map holding a non-null Long memberid, otherwise the cast or toString throws. The new
        // map is keyed by member id.
        if (!this.getF7Parameter().isView()) {
            return nodeMap;
        }
        Map<String, TreeNode> _tmpNodeMap = new LinkedHashMap<>(nodeMap.size());
        for (TreeNode _node : nodeMap.values()) {
            // 获取memberId
            @SuppressWarnings("unchecked")
            Map<String, Object> _data = (Map<String, Object>) _node.getData();
            Long _memberId = (Long) _data.get("memberid");
            // 修改节点id，nodeId
            _node.setId(_memberId.toString());
            TreeNode _parent = nodeMap.get(_node.getParentid());
            if (_parent != null) {
                Long _pMemberId = (Long) this.getTreeNodeProperty(_parent, "memberid");
                _node.setParentid(_pMemberId.toString());
            }
            _tmpNodeMap.put(_node.getId(), _node);
        }
        return _tmpNodeMap;
    }

    /**
     * 检查下现有节点数据，只保留必要数据
     *
     * @param nodes List.TreeNode
     */
    protected void checkNode(List<TreeNode> nodes) {
        // Step-load trees keep their data and empty child lists, because those lists stand for
        // children still to be loaded.
        if (this.getF7Parameter().isStepLoad()) {
            return;
        }
        nodes.forEach(this::checkNodeTree);
    }

    /**
     * 检查节点的所有下级并清理数据
     *
     * @param node TreeNode
     */
    private void checkNodeTree(TreeNode node) {
        // Walks the tree depth-first. Since everything was loaded up front, an empty child list
        // set by transNode means no children were loaded, so it is replaced with null.
        if (node == null) {
            return;
        }
        if (node.getData() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> nodeData = (Map<String, Object>) node.getData();
            if (hasClearNodeData(nodeData)) {
                node.setData(null);
            }
        }

        List<TreeNode> _children = node.getChildren();
        if (_children != null) {
            if (_children.isEmpty()) {
                node.setChildren(null);
            } else {
                for (TreeNode _child : _children) {
                    checkNodeTree(_child);
                }
            }
        }
    }

    /**
     * 判断是否清理节点数据
     *
     * @param nodeData 节点数据
     * @return Boolean
     */
    protected boolean hasClearNodeData(Map<String, Object> nodeData) {
        // Null data is cleared too; only maps carrying DATA_TYPE survive.
        return nodeData == null || !nodeData.containsKey(DATA_TYPE);
    }

    /**
     * 获取树节点属性字段
     *
     * @param node         TreeNode
     * @param propertyName propertyName
     * @return Object
     */
    protected Object getTreeNodeProperty(TreeNode node, String propertyName) {
        // Returns null for a null node or property name, or when the node's data is not a map.
        if (node == null || propertyName == null) {
            return null;
        }
        if (node.getData() instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> _tmpData = (Map<String, Object>) node.getData();
            return _tmpData.get(propertyName);
        }
        return null;
    }

    /**
     * 转为树节点数据
     *
     * @param parent   父节点
     * @param root     树根
     * @param treeData 数据
     * @return List.TreeNode
     */
    protected List<TreeNode> transTreeNodes(@NotNull TreeNode parent, TreeNode root,
                                            @NotNull List<Map<String, Object>> treeData) {
        // Step-load conversion. Rows without permission are dropped outright, since only direct
        // children are loaded here. Each node id is the primary-key value, which must be a
        // non-null Long, and its parent id is forced to the clicked node's id.
        List<TreeNode> children = Lists.newLinkedList();
        for (Map<String, Object> _data : treeData) {
            // 节点id：主键
            Long nodeId = (Long) _data.get(this.getF7Parameter().pkField());
            if (this.hasVerifyPermission(_data) && !this.verifyPermission(nodeId)) {
                continue;
            }
            // 转为节点
            TreeNode node = transNode(_data);
            // 设置ID为主键
            node.setId(nodeId.toString());
            node.setParentid(parent.getId());
            children.add(node);
        }

        return children;
    }

    /**
     * 是否根成员
     *
     * @param data 节点数据
     * @return boolean
     */
    protected boolean isRootMember(AbstractMemberF7Parameter f7Param, Map<String, Object> data) {
        // The dimension number must not be null, or equals throws.
        return f7Param.getDimensionNumber().equals(data.get("number"));
    }

    /**
     * 获取树的初始节点数据
     *
     * @return List.Map desc 这里把根节点和子节点数据放在一起
     */
    protected List<Map<String, Object>> queryInitData() {
        // Sorting by level puts the root member, if the filter returned it, in the first row. That
        // is why only the first row is tested, and why the root query is skipped when it matches.
        List<Map<String, Object>> memberTreeDate = Lists.newLinkedList();
        log.info("begin-query-initData.");
        AbstractMemberF7Parameter _f7Param = this.getF7Parameter();

        String entityNumber = this.getEntityNumber(_f7Param);
        // 子节点数据
        Map<String, Object> root = null;
        List<Map<String, Object>> filterData = this.getFilterData(entityNumber);
        if (!filterData.isEmpty()) {
            Map<String, Object> data = filterData.get(0);
            if (this.isRootMember(_f7Param, data)) {
                root = data;
            }
        }

        // 过滤数据中没有根数据时，单独查询根节点
        if (root == null) {
            // 构建根节点
            List<Map<String, Object>> rootData = this.queryRootData(entityNumber);
            memberTreeDate.addAll(rootData);
        }
        memberTreeDate.addAll(filterData);
        log.info("end-query-initData.");
        return memberTreeDate;
    }

    /**
     * 查询根节点数据
     *
     * @param entityNumber 模型标识
     * @return 根节点数据
     */
    @NotNull
    protected List<Map<String, Object>> queryRootData(String entityNumber) {
        // Reads at most one row, with the same fields and order as the full query.
        List<Map<String, Object>> rootData;
        try (DataSet ds = QueryServiceHelper.queryDataSet("queryTreeRootData", entityNumber,
                this.getInitFields(), this.getInitRootFilters(), this.getInitOrder(), 1);) {
            rootData = CommonServiceHelper.transDataSet(ds);
        }
        return rootData;
    }

    /**
     * 查询全量数据
     *
     * @param entityNumber 模型标识
     * @return 全量数据
     */
    protected List<Map<String, Object>> getFilterData(String entityNumber) {
        // One query with the initial fields, filters and order; the rows become maps keyed by
        // field name.
        List<Map<String, Object>> filterData;
        try (DataSet ds = QueryServiceHelper.queryDataSet("queryTreeData", entityNumber, this.getInitFields(),
                this.getInitFilters(), this.getInitOrder());) {
            filterData = CommonServiceHelper.transDataSet(ds);
        }
        return filterData;
    }

    /**
     * 获取模型标识
     *
     * @param _f7Param 参数对象
     * @return 模型标识
     */
    protected String getEntityNumber(AbstractMemberF7Parameter _f7Param) {
        // Override point for the entity that the init, root, parent and child queries use.
        return _f7Param.getEntityNumber();
    }

    /**
     * 获取树的初始节点数据——父ID
     *
     * @return Set.String
     */
    protected Set<String> queryInitParentData(List<Map<String, Object>> memberTreeData) {
        // A null result means no cutting, and transTreeNodes then keeps every row. Otherwise the
        // set holds the ids allowed to appear, filled in one of three ways below.
        AbstractMemberF7Parameter _f7Param = this.getF7Parameter();
        if (!_f7Param.isCutTree()) {
            return null;
        }
        Set<String> parentData = Sets.newLinkedHashSetWithExpectedSize(1024);
        String entityNumber = this.getEntityNumber(_f7Param);
        log.info("begin-query-initParentData.");
        // 显示叶子成员
        if (_f7Param.isShowLeaf()) {
            // 没有选择范围，直接查询，否则同时取出父
            if (_f7Param.getSelectRangeIds() == null) {
                // Without a select range, the whitelist is just the ids that match the list
                // filter.
                try(DataSet ds = QueryServiceHelper.queryDataSet("queryTreeData", entityNumber, "id",
                        this.getInitParentFilters(), null)) {
                    if (ds != null) {
                        for (Row row : ds) {
                            parentData.add(row.getString("id"));
                        }
                    }
                }
            } else {
                // With a select range, each matching row adds both its own id and its parent's id,
                // and missing ancestors are filled in afterwards.
                try(DataSet ds = QueryServiceHelper.queryDataSet("queryTreeData", entityNumber,
                    "id,parent,isleaf,longnumber", this.getInitParentFilters(), null)
                ){
                    if (ds != null) {
                        for (Row row : ds) {
                            parentData.add(row.getString("id"));
                            parentData.add(row.getString("parent"));
                        }
                    }
                }

                // 被忽略的回溯填充父节点数据
                fillBackParentData(_f7Param, new ArrayList<>(parentData), parentData, memberTreeData);
            }
        } else {
            // 如果不显示子叶子成员，在返回数据的时候需要注意重新取一下子节点不显示的父节点数据
            // 获取所有非叶子节点
            try(DataSet ds = QueryServiceHelper.queryDataSet("queryTreeData", entityNumber,
                "id,parent,isleaf,longnumber", this.getInitParentFilters(), null).distinct()
            ) {
                if (ds != null) {
                    for (Row row : ds) {
                        // Leaf rows are skipped so that only branch members are whitelisted; their
                        // ancestors are filled in by fillBackParentData.
                        if (row.getBoolean("isleaf")) {
                            continue;
                        }
                        parentData.add(row.getString("id"));
                    }
                }
            }
            // 被忽略的回溯填充父节点数据
            fillBackParentData(_f7Param, new ArrayList<>(parentData), parentData, memberTreeData);
        }

        log.info("end-query-initParentData.");
        return parentData;
    }

    /**
     * 根据longNumber 查询所有父节点id，默认不查询
     */
    protected Set<String> getAllParentIdSetByLongNumber(AbstractMemberF7Parameter _f7Param, List<String> longNumberList) {
        // By default returns null, so no ancestors are added by long number.
        return null;
    }

    /**
     * 被忽略的回溯填充父节点数据
     */
    protected void fillBackParentData(AbstractMemberF7Parameter f7Param, List<String> p_list, Set<String> parentData,
                                      List<Map<String, Object>> memberTreeData) {
        // Returns without work on any null or empty input, leaving parentData and the rows as they
        // are.
        if (f7Param == null || p_list == null || p_list.isEmpty() || parentData == null || memberTreeData == null) {
            return;
        }

        Set<String> allParentIdSetByLongNumber = getAllParentIdSetByLongNumber(f7Param, p_list);
        if (allParentIdSetByLongNumber != null) {
            parentData.addAll(allParentIdSetByLongNumber);
        }
        log.info("queryInitParentData-size=" + parentData.size());
        if (parentData.isEmpty()) {
            return;
        }
        if (memberTreeData != null && !memberTreeData.isEmpty()) {
            Map<String, String> parentMap = Maps.newHashMapWithExpectedSize(memberTreeData.size());
            // 数据转为map，<id->parentId>
            for (Map<String, Object> member : memberTreeData) {
                // Maps each loaded row's id to its parent id, both as strings, so that ancestors
                // can be traced without a query.
                parentMap.put(IDUtils.toString(member.get("id")), IDUtils.toString(member.get("parent.id")));
            }

            // 回溯所有被过滤掉的父ID
            Set<String> allParentIds = Sets.newLinkedHashSet();
            // Example: loaded rows 30 to 20 to 10 to 0 and parentData {30} give {30, 20, 10, 0}.
            // Then "0", the top-level marker, is removed before merging.
            for (String _parentId : parentData) {
                findAllParents(_parentId, parentMap, allParentIds);
            }
            allParentIds.remove("0");
            parentData.addAll(allParentIds);

            // 判断不存在的id
            if (CollectionUtils.containsAll(parentMap.keySet(), parentData)) {
                return;
            }
            // Whitelisted ids with no loaded row are queried by id with the initial fields and
            // appended, so their nodes can be built. The combined list is then sorted again.
            Set<String> noExistIds =
                parentData.stream().filter(_id -> !parentMap.containsKey(_id)).collect(Collectors.toSet());
            if (noExistIds.isEmpty()) {
                return;
            }
            QFilter filter = new QFilter("id", "in", IDUtils.toLongs(noExistIds));
            List<Map<String, Object>> _parentMembers;
            try (DataSet ds = QueryServiceHelper.queryDataSet("queryTreeData", f7Param.getEntityNumber(),
                this.getInitFields(), filter.toArray(), this.getInitOrder());) {
                _parentMembers = CommonServiceHelper.transDataSet(ds);
            }
            memberTreeData.addAll(_parentMembers);

            // 需要重新排序
            String order = this.getInitOrder();
            if (StringUtils.isNotEmpty(order)) {
                String[] orders = order.split(",");
                // Compares the order fields in turn and stops at the first difference. A field
                // whose values are missing or not Comparable counts as equal. Example: with level
                // first, rows at level 2 and level 1 put the level 1 row first.
                Comparator<Map<String, Object>> comparator = (m1, m2) -> {
                    int re = 0;
                    for (String _order : orders) {
                        Object value1 = m1.get(_order.trim());
                        Object value2 = m2.get(_order.trim());
                        if (value1 instanceof Comparable && value2 instanceof Comparable) {
                            re = ((Comparable)value1).compareTo(value2);
                        }
                        if (re != 0) {
                            break;
                        }
                    }
                    return re;
                };
                memberTreeData.sort(comparator);
            }
        }
    }

    /**
     * Adds the id and every ancestor found through parentMap, stopping at the first id that has no
     * entry.
     */
    private void findAllParents(String memberId, Map<String, String> parentMap, Set<String> parentData) {
        if (memberId == null) {
            return;
        }
        parentData.add(memberId);
        String parentId = parentMap.get(memberId);
        if (parentId != null) {
            parentData.add(parentId);
            findAllParents(parentId, parentMap, parentData);
        }
    }

    /**
     * 转节点
     *
     * @param nodeData 数据
     * @return TreeNode
     */
    protected TreeNode transNode(@NotNull Map<String, Object> nodeData) {
        // Id and parent id come from the id and parent.id columns, and the text is built from the
        // row according to the parameter's show type.
        TreeNode node = new TreeNode();
        Long memberId = (Long) nodeData.get("id");
        node.setId(IDUtils.toString(memberId));
        node.setParentid(IDUtils.toString(nodeData.get("parent.id")));
        // 设置标题
        node.setText(F7TreeUtils.nodeShowType(nodeData, this.getF7Parameter().getShowType()));

        // 如果是非叶子，添加原子占位
        Object isLeaf = nodeData.get("isleaf");
        boolean isF8 = this.getF7Parameter().getFunctionType() == AbstractMemberF7Parameter.SHOW_RANGE;
        if (isLeaf instanceof Boolean) {
            boolean _isLeaf = (Boolean) isLeaf;
            if (!_isLeaf) {
                // A non-leaf node gets an empty child list as a placeholder. checkNode later
                // removes it after a full load, and keeps it in step-load mode.
                node.addChildren(new ArrayList<>());
                // Range mode only: branch nodes are disabled when only leaves may be selected, and
                // top-level branches are disabled unless root selection is allowed.
                if (isF8 && this.getF7Parameter().isOnlySelLeaf()) {
                    node.setDisabled(true);
                }

                // F8，不能选根节点
                if (isF8 && (StringUtils.isEmpty(node.getParentid()) || "0".equals(node.getParentid()))) {
                    if (!this.getF7Parameter().isCanSelectRoot()) {
                        node.setDisabled(true);
                    }
                }
            }
        }
        // Selected members are gathered while the tree is built, for afterBuilderTree to check.
        if (this.checkHasSelect(memberId)) {
            this.getSelected().add(node);
        }
        // 权限
        AbstractMemberF7Parameter f7Parameter = this.getF7Parameter();
        // Only in range mode does a member outside a non-null permission set become disabled; a
        // null set disables nothing.
        if (f7Parameter.isVerifyPermission()) {
            Set<Long> permissionIds = f7Parameter.getPermissionIds();

            if (isF8) {
                if (permissionIds != null && !permissionIds.contains(memberId)) {
                    node.setDisabled(true);
                }
            }
        }
        return node;
    }

    /**
     * The selected map is read from the parameter on the first range-mode check and reused
     * afterwards, even when it was null.
     */
    private boolean loadSelected = false;
    private Map<Long,Integer> selectIds = null;

    /**
     * 是否已选的
     *
     * @param pk Long 主键；视图下为成员ID；
     * @return Boolean
     */
    protected boolean checkHasSelect(@NotNull Long pk) {
        // True only in range mode, when the key is in the selected map or in the shown-selected
        // ids.
        if (this.getF7Parameter().getFunctionType() == AbstractMemberF7Parameter.SHOW_RANGE) {
            if (!loadSelected) {
                selectIds = this.getF7Parameter().getSelectedData();
                loadSelected = true;
            }
            return (selectIds != null && selectIds.containsKey(pk)) || (getShowSelectedIds() != null && getShowSelectedIds().contains(pk));
        }
        return false;
    }

    /**
     * 获取节点id
     *
     * @param nodeData 抽象树节点数据
     * @return id
     */
    protected Long getNodeId(@NotNull Map<String, Object> nodeData) {
        // Reads the id column; a value that is not a Long throws on the cast.
        return (Long) nodeData.get("id");
    }

    /**
     * 获取节点 member id
     *
     * @param nodeData 节点数据
     * @return member id
     */
    protected Long getNodeMemberId(@NotNull Map<String, Object> nodeData) {
        // Reads the memberid column, which rows carry in view mode; it is null when absent.
        return (Long) nodeData.get("memberid");
    }

    /**
     * 获取动态子节点
     *
     * @param parent 父节点
     * @param root   树根
     * @return 子节点
     */
    @Override
    protected List<TreeNode> getChildrenNode(TreeNode parent, TreeNode root) {
        // A null parent yields null rather than an empty list. The child query uses the
        // parameter's own fields and order, not the init fields and order.
        if (parent == null) {
            return null;
        }

        AbstractMemberF7Parameter _f7Param = this.getF7Parameter();
        List<Map<String, Object>> treeData;
        log.info("begin-query-stepData.");
        try (DataSet ds = QueryServiceHelper.queryDataSet("queryTreeData", this.getEntityNumber(_f7Param), _f7Param.fields(),
            this.getStepFilters(parent), _f7Param.getOrderBy());) {
                treeData = CommonServiceHelper.transDataSet(ds);
        }

        log.info("end-query-stepData.");
        return this.transTreeNodes(parent, root, treeData);
    }

    /**
     * 是否需要进行鉴权
     *
     * @return boolean
     */
    @Override
    protected boolean isVerifyPermission() {
        // Permission checking follows the parameter's setting.
        return this.getF7Parameter().isVerifyPermission();
    }

    /**
     * 加载权限数据
     *
     * @return 有权限数据
     */
    @Override
    protected Set<Long> loadPermission() {
        // The permitted ids come from the parameter's $loadPermission.
        return this.getF7Parameter().$loadPermission();
    }

}
