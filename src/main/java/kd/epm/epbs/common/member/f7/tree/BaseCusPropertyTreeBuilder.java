/*
 * Builds a two-level F7 selection tree: a hidden root whose children are the custom properties of
 * the parameter's model and dimension, and whose grandchildren, the property values, are queried
 * only when a property is expanded through the base class's stepLoadTree. Each property node gets
 * an empty child list so the view shows an expand marker and the lazy load knows it is still
 * unloaded. While rows are converted, nodes whose ids appear in the parameter's selected data or
 * in the show-selected ids are collected into the selected list. In SHOW_RANGE mode those nodes
 * are then checked in the view. Permission checking is switched off.
 */
package kd.epm.epbs.common.member.f7.tree;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IPageCache;
import kd.bos.form.control.TreeView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.enums.ShowTypeEnum;
import kd.epm.epbs.common.member.f7.AbstractMemberF7Parameter;
import kd.epm.epbs.common.member.f7.F7TreeUtils;
import kd.epm.epbs.common.util.CommonServiceHelper;
import kd.epm.epbs.common.util.IDUtils;
import kd.epm.epbs.common.util.QFBuilder;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class BaseCusPropertyTreeBuilder extends BaseTreeBuilder {

    /**
     * Supplies the model id, dimension id, form names, show type, function type, selected data and
     * range ids that every query and conversion here reads.
     */
    private final AbstractMemberF7Parameter f7Parameter;

    protected AbstractMemberF7Parameter getF7Parameter() {
        return f7Parameter;
    }

    public static BaseCusPropertyTreeBuilder get(@NotNull AbstractMemberF7Parameter f7Parameter){
        return new BaseCusPropertyTreeBuilder(f7Parameter);
    }

    protected BaseCusPropertyTreeBuilder(@NotNull AbstractMemberF7Parameter f7Parameter) {
        this.f7Parameter = f7Parameter;
    }

    @Override
    protected String getCacheTreeKey() {
        // Suffixing the tree key keeps caches apart when one page holds several F7 trees; for
        // example, key "a" gives "CACHE_TREE_PROPERTY_NODE_DATA.a".
        if(StringUtils.isNotEmpty(getTreeKey())){
            return "CACHE_TREE_PROPERTY_NODE_DATA"+"."+getTreeKey();
        }
        return "CACHE_TREE_PROPERTY_NODE_DATA";
    }

    @Override
    public boolean isShowRoot() {
        // The root is synthetic, so it stays hidden and the properties appear as the top-level
        // nodes.
        return false;
    }


    /**
     * 构造虚拟root节点
     *
     * @param pageCache
     * @return
     */
    @Override
    protected TreeNode getRoot(@NotNull IPageCache pageCache) {
        return builderPropertyTree(pageCache);
    }

    /**
     * 构造树
     * @param pageCache
     * @return
     */
    protected TreeNode builderPropertyTree(@NotNull IPageCache pageCache){

        // The root has id "root" and an empty parent id, and every property row is linked to it
        // below.
        TreeNode root = createNode("", "root","root");
        List<Map<String, Object>> properties = queryCustomProperty();
        if(properties!=null && !properties.isEmpty()){
            //属性ID
            for (Map<String, Object> property : properties) {
                // transNode reads "parent.id" to set the node's parent id, so this key must match
                // the one read there.
                property.put("parent."+ "id",root.getId());
            }
        }
        // Passing true gives each property node an empty child list for lazy loading and sets its
        // disabled state.
        List<TreeNode> memNodes = transTreeNodes(properties,true);
        //添加子节点
        root.addChildren(memNodes);
        return root;
    }

    /**
     * 自定义属性查询QF
     * @return
     */
    protected QFBuilder getQueryCustomPropertyQFBuilder(){
        QFBuilder builder = new QFBuilder();
        // Restricts the custom properties to the current model and dimension.
        builder.add("model","=",getF7Parameter().getModelId());
        builder.add("dimension","=", getF7Parameter().getDimensionId());
        return builder;
    }

    /**
     * 查询自定义属性
     * @return
     */
    protected List<Map<String, Object>> queryCustomProperty(){
        // Rows come back ordered by dseq, which sets the order of the property nodes;
        // try-with-resources closes the DataSet.
        try(DataSet ds = QueryServiceHelper.queryDataSet("queryCusProperty",
                getF7Parameter().getCustomPropertyForm(), "id,number,name",
                getQueryCustomPropertyQFBuilder().toArray(), "dseq")){

            return CommonServiceHelper.transDataSet(ds);
        }

    }

    /**
     * Any null result from transNode is dropped; the transNode shown here always returns a node,
     * but overrides may not.
     */
    protected List<TreeNode> transTreeNodes(@NotNull List<Map<String, Object>> nodeDatas,boolean hasProperty) {
        List<TreeNode> nodes = new ArrayList<>(nodeDatas.size());
        for (Map<String, Object> nodeData : nodeDatas) {
            TreeNode node = transNode(nodeData,hasProperty);
            if (node != null) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * When this returns false, property nodes are disabled, so only value nodes can be picked
     * unless a subclass overrides it.
     */
    protected boolean isCheckedProperty(){
        return false;
    }


    protected TreeNode transNode(@NotNull Map<String,Object> nodeData,boolean hasProperty){
        TreeNode node = new TreeNode();
        node.setId( IDUtils.toString(nodeData.get("id")));
        node.setParentid(IDUtils.toString(nodeData.get("parent."+"id")));
        // SHOWNUMBERNAME and SHOWNUMBER are mapped to NUMNAME and NUMBER before
        // F7TreeUtils.nodeShowType renders the text; any other value is passed through unchanged.
        String showType = getF7Parameter().getShowType();
        if (ShowTypeEnum.SHOWNUMBERNAME.getValue().equals(showType)) {
            showType = ShowTypeEnum.NUMNAME.getValue();
        } else if (ShowTypeEnum.SHOWNUMBER.getValue().equals(showType)) {
            showType = ShowTypeEnum.NUMBER.getValue();
        }
        node.setText(F7TreeUtils.nodeShowType(nodeData, showType));
        // 已选择的节点加入已选择列表
        Long propertyId = IDUtils.toLong(nodeData.get("id"));
        // This adds to the selected list as a side effect; afterBuilderTree later checks the nodes
        // collected here.
        if(checkHasSelect(propertyId)){
            getSelected().add(node);
        }

        // stepLoadTree only queries children for nodes whose child list is non-null and empty, so
        // this empty list marks the property as not yet loaded; value nodes are converted with
        // false and get no such list.
        if(hasProperty){

            // 添加空子节点，保留展开符号以便惰性加载属性值
            node.addChildren(new ArrayList<>());
            // 属性节点是否可选由isCheckedProperty决定
            node.setDisabled(!isCheckedProperty());
        }

        return node;
    }

    /**
     * The selected map is read from the parameter once per builder and reused for every node.
     */
    private boolean loadSelected = false;
    private Map<Long, Integer> selectIds = null;

    protected boolean checkHasSelect(@NotNull Long pk){
        // Only SHOW_RANGE mode marks nodes as selected; in every other mode this returns false.
        if(getF7Parameter().getFunctionType()== AbstractMemberF7Parameter.SHOW_RANGE) {
            if (!loadSelected) {
                selectIds = getF7Parameter().getSelectedData();
                loadSelected = true;
            }
            // An id counts as selected if it is a key of the parameter's selected data or is
            // contained in showSelectedIds.
            return ((selectIds != null && selectIds.containsKey(pk))
                    || (getShowSelectedIds() != null && getShowSelectedIds().contains(pk)));
        }
        return false;
    }


    @Override
    protected void afterBuilderTree(@NotNull TreeView treeView) {
        super.afterBuilderTree(treeView);
        // The check step runs only when conversion actually collected selected nodes.
        if(getF7Parameter().getFunctionType()== AbstractMemberF7Parameter.SHOW_RANGE
                && CollectionUtils.isNotEmpty(getSelected())){
            treeView.checkNodesWithoutChild(getSelectedClone());
        }
    }


    /**
     * 查询子节点数据
     * @param parent
     * @return
     */
    @Override
    protected List<TreeNode> getChildrenNode(TreeNode parent, TreeNode root) {

        // A null result is treated by stepLoadTree as having no children.
        if(parent==null){
            return null;
        }
        String propertyId  = parent.getId();

        QFBuilder builder =new QFBuilder();
        // A null range means no restriction. An empty range is replaced by the single id 0, so the
        // in filter still has a value to compare.
        if(getF7Parameter().getSelectRangeIds()!=null) {
            Set<Long> tmpIds = new HashSet<>(getF7Parameter().getSelectRangeIds());
            if(tmpIds.isEmpty()) {
                tmpIds.add(0L);
            }
            builder.add("id", "in", tmpIds);
        }

        log.info("begin-query-stepData.");

        // Value rows are matched to the expanded property through the parent field, "property" by
        // default.
        QFilter filter=new QFilter(getParentPkField(), "=", IDUtils.toLong(propertyId));
        if(builder!=null && !builder.getFilters().isEmpty()) {
            filter.and(builder.toFilter());
        }

        List<Map<String, Object>> treeDatas;
        // Values come back ordered by number.
        try (DataSet ds = QueryServiceHelper.queryDataSet("queryPropertyValue",
                getF7Parameter().getCustomPropertyValueForm(), getCustomPropertyValueFields(),
                filter.toArray(), "number")){

            treeDatas = CommonServiceHelper.transDataSet(ds);
        }
        if (!treeDatas.isEmpty()) {
            for (Map<String, Object> treeData : treeDatas) {
                // Each value row is linked to the expanded property, so transNode sets that
                // property as the node's parent id.
                treeData.put("parent."+"id", propertyId);
            }
        }
        log.info("end-query-stepData.");

        // Passing false leaves value nodes enabled and without a child list.
        return transTreeNodes(treeDatas,false);
    }

    @NotNull
    protected String getCustomPropertyValueFields() {
        return "id,number,name";
    }

    @NotNull
    protected String getParentPkField(){
        return "property";
    }

    @Override
    protected List<TreeNode> getCheckedChildrenNode(List<TreeNode> children){
        // A null result means nothing to check; stepLoadTree ignores it.
        if(CollectionUtils.isEmpty(children)){
            return null;
        }
        List<TreeNode> checkedNodes = Lists.newArrayListWithExpectedSize(children.size());
        for (TreeNode child : children) {
            // Uses the same SHOW_RANGE rule as conversion, so in any other mode no loaded value is
            // checked.
            if(checkHasSelect(IDUtils.toLong(child.getId()))){
                checkedNodes.add(child);
            }
        }
        return checkedNodes;
    }

    @Override
    protected boolean isVerifyPermission(){
        //自定义属性不使用该权限，默认不需要校验
        return false;
    }
    @Override
    protected  Set<Long> loadPermission() {
        //不校验权限所以返回空即可
        return null;
    }

}
