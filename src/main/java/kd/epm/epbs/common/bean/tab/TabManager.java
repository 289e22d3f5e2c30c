/*
 * Keeps an ordered list of TabInfo entries with unique keys and tracks which one is selected,
 * builds a tab container from them and can store itself in a page cache as serialized bytes.
 * addTabInfo enforces uniqueness through TabInfo.equals, selectTabInfo marks the chosen tab, and
 * getSelectedTabInfo and activeTab read that choice back. Insertion order is the page order in
 * createTabAp.
 */
package kd.epm.epbs.common.bean.tab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.IPageCache;
import kd.bos.form.container.Tab;
import kd.bos.metadata.form.container.TabAp;
import kd.epm.epbs.common.util.ObjectSerialUtil;

public class TabManager<T extends TabInfo> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String KEY_TAB_MANAGER_CACHE = "key_tab_manager_cache";

    public static final Map<String, Object> TAB_CLOSE = new HashMap<>(16);

    static {
        TAB_CLOSE.put("closable", true);
    }

    private List<T> tabs;

    public TabManager() {
        this.tabs = new ArrayList<>(16);
    }

    /**
     * Returns false and keeps the existing entry when a tab with the same key is present; returns
     * true after appending.
     */
    public boolean addTabInfo(T tab) {
        if (tabs.contains(tab)) {
            return false;
        }
        this.tabs.add(tab);
        return true;
    }

    public void releaseAll() {
        tabs.clear();
    }

    public void releaseByKey(String tabkey) {
        tabs.removeIf(e -> {
            return e.getTabKey().equals(tabkey);
        });
    }

    /**
     * Matches keys ignoring case, while releaseByKey and selectTabInfo compare exactly, so "Main"
     * finds a tab keyed "main" here but does not select or remove it; returns null when nothing
     * matches.
     */
    public T getTabInfo(String tabKey) {
        return tabs.stream().filter(e -> {
            return e.getTabKey().equalsIgnoreCase(tabKey);
        }).findFirst().orElseGet(() -> null);
    }

    public T getSelectedTabInfo() {
        return tabs.stream().filter(e -> {
            return e.isSelected();
        }).findFirst().orElseGet(() -> null);
    }

    /**
     * Clears the flag on every other tab, so after this call at most one is selected; an unknown
     * key leaves none selected.
     */
    public void selectTabInfo(String tabkey) {
        tabs.forEach(e -> {
            e.setSelected(e.getTabKey().equals(tabkey));
        });
    }

    public List<T> getTabs() {
        return tabs;
    }

    public TabAp createTabAp(String tabApKey) {
        TabAp tabAp = new TabAp();
        tabAp.setCanSlide(true);
        tabAp.setScrollToTopFixed(true);
        tabAp.setGrow(0);
        tabAp.setKey(tabApKey);
        getTabs().forEach(e -> {
            tabAp.getItems().add(e.createTabPageAp());
        });
        return tabAp;
    }

    public void activeTab(Tab tab) {
        if (getSelectedTabInfo() == null) {
            return;
        }
        tab.activeTab(getSelectedTabInfo().getTabKey());
    }

    public int getTabCount() {
        return getTabs().size();
    }

    /**
     * 缓存TabManager到前端缓存
     *
     * @param pageCache 页面缓存
     * @param key 缓存键
     */
    public void cacheTabManager(IPageCache pageCache, String key) {
        pageCache.put(key, ObjectSerialUtil.toByteSerialized(this));
    }
}
