/*
 * Describes one tab page: its key, localized name, selection flag and an attached payload of type
 * T. Equality and hash code use only tabKey, which lets TabManager reject a second tab with the
 * same key, and createTabPageAp turns the key and name into a page element for a tab container.
 */
package kd.epm.epbs.common.bean.tab;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.container.TabPageAp;

/**
 * Tab 页签的基础信息，通过 Key 来标记，equals 按 tabKey 比较。
 * 状态映射
 * <ul>
 *     <li/><p>isSelected - true - 选中页签</p>
 *     <li/><p>isColsed - true - 允许关闭</p>
 * </ul>
 *
 */
public class TabInfo<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 页签的标识
     */
    private String tabKey;

    private LocaleString name;

    private boolean isSelected = false;

    private boolean isColsed = true;

    /**
     * Serialized together with the tab, so a T that is not serializable makes serializing the tab
     * fail.
     */
    private T data;

    public TabInfo() {

    }

    public TabInfo(String tabKey, LocaleString name) {
        this.tabKey = tabKey;
        this.name = name;
    }

    public String getTabKey() {
        return tabKey;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Compares tabKey with case-sensitive String.equals and ignores name, selection and data, so
     * two tabs keyed "a" are equal even with different payloads; this tab's key must be set before
     * comparing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TabInfo) {
            if (tabKey.equals(((TabInfo<?>) obj).tabKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return tabKey == null ? 0 : tabKey.hashCode();
    }

    public TabPageAp createTabPageAp() {
        TabPageAp page = new TabPageAp();
        page.setKey(this.tabKey);
        page.setName(this.name);
        return page;
    }
}
