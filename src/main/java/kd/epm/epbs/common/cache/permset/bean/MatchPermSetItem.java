/*
 * Wraps a permission item with the position, within that item's dimensions, of the dimension that
 * led to it. isBiz is true only when built with the three-argument constructor, which addBizGroup
 * uses.
 */
package kd.epm.epbs.common.cache.permset.bean;

/**
 * 权限成员维度组合
 **/
public class MatchPermSetItem<T extends PermDimItem> {

    private int index;

    private boolean isBiz;

    private T item;

    public MatchPermSetItem(int index, T item) {
        this.index = index;
        this.item = item;
    }

    public MatchPermSetItem(int index, T item, boolean isBiz) {
        this.index = index;
        this.item = item;
        this.isBiz = isBiz;
    }

    public int getIndex() {
        return index;
    }

    public T getItem() {
        return item;
    }

    public boolean isBiz() {
        return isBiz;
    }
}
