/*
 * Combination of dimensions with a map from each dimension to its position, built in the
 * constructor so indexof is a lookup rather than a scan. If a dimension repeats, the map keeps its
 * last position. setBinaryPos lets the builder store the summed bits after construction.
 */
package kd.epm.epbs.common.cache.permset.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 组合权限
 **/
public class PermDimGroupItem extends PermDimItem {

    Map<String /* 维度编码 */, Integer /* 所在索引 */> indexMap = new HashMap<>(6);

    public PermDimGroupItem(Long groupSetId, String[] dims, int binaryPos) {
        super(groupSetId, dims, binaryPos);
        for (int i = 0; i < dims.length; i++) {
            this.indexMap.put(dims[i], i);
        }
    }

    public int setBinaryPos(int binaryPos) {
        this.binaryPos = binaryPos;
        return binaryPos;
    }

    @Override
    public int indexof(String dimnumstr) {
        return indexMap.getOrDefault(dimnumstr, -1);
    }
}
