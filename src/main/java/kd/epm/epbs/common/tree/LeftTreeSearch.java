/*
 * Searches a cached tree by text and steps through the hits. leftSearch walks the whole tree in
 * pre-order, focuses and clicks the hit after the current focus, and stores the full hit list in
 * the page cache under the control key plus left_tree_search. leftSearchNext reads that list back,
 * so it does nothing until a search has stored one. Roots come from AbstractTreeBuilder's page
 * cache unless passed in.
 */
package kd.epm.epbs.common.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.TreeView;

import org.apache.commons.lang3.StringUtils;

/**
 * 左侧树查询交互：按关键字定位命中节点，并支持在命中节点间上下切换
 */
public interface LeftTreeSearch {

    /**
     * Keys for the previous and next buttons; leftSearchNext treats any key other than SEARCHNEXT
     * as a move back.
     */
    String SEARCHBEFORE="searchbefore";
    String SEARCHNEXT="searchnext";

    /**
     * 根据查询字符串聚焦左侧节点  高亮命中节点 ， 从缓存中获取根节点后查询
     * @param treeView
     * @param text
     */
    default void leftSearch(TreeView treeView,String text){
        text=text.trim();
        if(StringUtils.isEmpty(text)){
            return;
        }
        // Uses the root cached by the last buildTree or refreshTree; with none cached the search
        // ends without a tip.
        TreeNode root = AbstractTreeBuilder.getRootWithCache(treeView);
        leftSearch(treeView,root,text);
    }

    /**
     * 根据查询字符串聚焦左侧节点  高亮命中节点 ，定位当前焦点之后的下一个匹配节点，到末尾后回到第一个
     * @param treeView
     * @param root
     * @param text
     */
    default void leftSearch(TreeView treeView,TreeNode root,String text){
        text=text.trim();
        if(StringUtils.isEmpty(text)){
            return;
        }
        String focusNodeId = treeView.getTreeState().getFocusNodeId();
        if(root!=null){
            List<String> matchs=new ArrayList<>(10);
            match(text,root,matchs);//最小单位为 节点 （code name）
            if(!matchs.isEmpty()){
                // With hits [a, b, c]: focus on a moves to b, focus on c wraps to a, and a focus
                // outside the hits gives index -1 + 1 = 0, the first hit.
                int index = matchs.indexOf(focusNodeId);
                index+=1;
                if(index==matchs.size()){
                    index=0;
                }
                TreeNode treeNode = root.getTreeNode(matchs.get(index));
                if(treeNode !=null) {
                    treeView.focusNode(treeNode);
                    treeView.treeNodeClick(treeNode.getParentid(),treeNode.getId());
                }
                // Replaces the hits of any earlier search; leftSearchNext steps through this list
                // in the same order.
                treeView.getView().getPageCache().put(treeView.getKey()+"left_tree_search", SerializationUtils.serializeToBase64(matchs));
            }else {
                treeView.getView().showTipNotification(ResManager.loadKDString("没有找到相匹配的数据","LeftTreeSearch_1", "epm-epbs-common"));
            }
        }
    }

    /**
     * 根据查询字符串聚焦左侧节点  高亮命中节点 ，定位匹配的节点
     * @param text
     * @param treeNode
     * @param matchs
     */
    default void match(String text,TreeNode treeNode,List<String> matchs){
        // Case-sensitive substring match on the short or long text; a node without long text on its text alone.
        if(treeNode.getText().contains(text) || (treeNode.getLongText()!=null && treeNode.getLongText().contains(text))){
            matchs.add(treeNode.getId());
        }
        // Children are visited after their parent, so hits follow pre-order depth-first order.
        List<TreeNode> children = treeNode.getChildren();
        if(children!=null){
            for(TreeNode node:children){
                match(text,node,matchs);
            }
        }
    }

    /**
     * 从缓存获取根节点后上下切换命中节点
     *@param  treeView
     * @param isNext boolean
     */
    default void leftSearchNext(TreeView treeView,boolean isNext){
        TreeNode root = AbstractTreeBuilder.getRootWithCache(treeView);
        leftSearchNext(treeView,root,isNext);
    }

    /**
     * 上下切换选中查询
     *
     * @param treeView
     * @param key
     */
    default void leftSearchNext(TreeView treeView,String key){
        leftSearchNext(treeView,SEARCHNEXT.equals(key));
    }

    /**
     * 上下切换选中查询
     *
     * @param treeView
     * @param root
     * @param isNext
     */
    default void leftSearchNext(TreeView treeView,TreeNode root, boolean isNext){
        IFormView formView = treeView.getView();
        IPageCache pageCache = treeView.getView().getPageCache();
        //先点击查询，查询结束后纯在缓存，再切换上下节点
        if(pageCache.get(treeView.getKey()+ "left_tree_search")!=null) {
           List<String> searchResult = (List<String>) SerializationUtils.deSerializeFromBase64(pageCache.get(treeView.getKey() + "left_tree_search"));
            // The focus id is read from the tree state's focus node map under key id; with no
            // focused node nothing happens.
            Map<String, Object> focusNode = treeView.getTreeState().getFocusNode();
            String focusId;
            if(focusNode!=null) {
                focusId = (String) focusNode.get("id");
                int index = searchResult.indexOf(focusId);
                //当前焦点不在命中结果中时不予提示
                if(index==-1){
                    return;
                }
                // Unlike leftSearch this does not wrap: with hits [a, b, c], next from c or
                // previous from a only shows a tip, while next from a focuses b and raises its
                // click.
                if (index == 0 && !isNext) {
                    formView.showTipNotification(ResManager.loadKDString("已经是第一条。","LeftTreeSearch_2", "epm-epbs-common"));
                    return;
                }
                if (index == searchResult.size() - 1 && isNext) {
                    formView.showTipNotification(ResManager.loadKDString("已经是最后一条。","LeftTreeSearch_3", "epm-epbs-common"));
                    return;
                }
                focusId = isNext ? searchResult.get(index + 1) : searchResult.get(index - 1);
                if(root!=null) {
                    TreeNode newtFocusNode = root.getTreeNode(focusId);
                    if(newtFocusNode!=null) {
                        treeView.focusNode(newtFocusNode);
                        treeView.treeNodeClick(newtFocusNode.getParentid(), focusId);
                    }
                }
            }
        }

    }

}
