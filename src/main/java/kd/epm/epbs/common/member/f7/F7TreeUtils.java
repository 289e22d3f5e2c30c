/*
 * Stores a member tree in the page cache as Base64-encoded, gzip-compressed JSON and reads it
 * back. It also formats a node's label from its data according to a show-type code. Writing and
 * reading should go through these methods with the same key so that the encodings match.
 */
package kd.epm.epbs.common.member.f7;

import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IPageCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.common.constant.F7Constant;
import kd.epm.epbs.common.enums.ShowTypeEnum;
import kd.epm.epbs.common.util.GZIPUtils;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class F7TreeUtils {

    private static final Log log = LogFactory.getLog(F7TreeUtils.class);


    /**
     * 缓存树节点
     */
    public static void cacheTreeNodeData(@NotNull IPageCache pageCache, @NotNull String cacheKey, TreeNode root){
        if(root != null){
            log.info("begin-cache-node");
            String cacheData = SerializationUtils.toJsonString(root);
            // 使用gzip压缩缓存数据
            log.info("before-zip-size="+cacheData.length());
            try {
                // If compression throws, the plain JSON is cached instead. The reader handles that
                // case because it parses the raw string as JSON when its decode step throws.
                cacheData = SerializationUtils.serializeToBase64(GZIPUtils.compress(cacheData));
            } catch (Exception ex) {
                log.error("gzip-compress-error:", ex);
            }

            log.info("end-zip");
            pageCache.put(cacheKey, cacheData);
            log.info("end-cache-node. cacheSize="+cacheData.length());
        }else{
            // A null root clears the key, so a later read returns null.
            pageCache.remove(cacheKey);
            log.info("end-remove-cache-node.");
        }
    }

    /**
     * 获取缓存树节点
     */
    public static TreeNode getCacheTreeNodeData(@NotNull IPageCache pageCache, @NotNull String cacheKey){
        log.info("begin-parse-node");
        TreeNode node = getCacheTreeNodeData(pageCache.get(cacheKey));
        log.info("end-parse-node");
        return node;
    }

    public static TreeNode getCacheTreeNodeData(String cacheTreeData){
        // Null or empty input gives null, and a JSON parse failure is logged and also gives null.
        if(StringUtils.isEmpty(cacheTreeData)){
            return null;
        }
        TreeNode node = null;
        String cacheData = cacheTreeData;
        try {
            cacheData = GZIPUtils.uncompressToString((byte[]) SerializationUtils.deSerializeFromBase64(cacheData));
        } catch (Exception ex) {
            log.error("gzip-uncompress-error:", ex);
        }
        log.info("end-gzip-node");
        try {
            node = SerializationUtils.fromJsonString(cacheData, TreeNode.class);
        } catch (Exception e1) {
            log.error("json-parse-error:", e1);
        }
        return node;
    }

    public static String nodeShowType(@NotNull Map<String, Object> nodeData, String showType) {
        String[] showTypes = F7Constant.DEFAULT_SHOW_FIELDS;
        if (ShowTypeEnum.NUMBER.getValue().equals(showType)) {
            showTypes = F7Constant.SHOW_NUMBER;
        } else if (ShowTypeEnum.NAME.getValue().equals(showType)) {
            showTypes = F7Constant.SHOW_NAME;
        } else if (ShowTypeEnum.SHOWNUMBER.getValue().equals(showType)) {
            showTypes = F7Constant.SHOW_SHOWNUMBER;
        } else if (ShowTypeEnum.SHOWNUMBERNAME.getValue().equals(showType)) {
            showTypes = new String[] {"shownumber", "name"};
        }
        String[] shows = new String[showTypes.length];
        for (int i = 0; i < showTypes.length; i++) {
            shows[i] = (String) nodeData.get(showTypes[i]);
        }
        return StringUtils.join(shows, "\u3000");
    }
}
