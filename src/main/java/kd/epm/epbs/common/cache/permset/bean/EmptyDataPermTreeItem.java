/*
 * Tree item carrying only a version: give stays null and every other getter returns EMPTY.
 */
package kd.epm.epbs.common.cache.permset.bean;

/**
 * 无权限记录 表示无任何权限
 **/
public class EmptyDataPermTreeItem extends DataPermTreeItem {

    public EmptyDataPermTreeItem(long version) {
        this.version = version;
    }
}
