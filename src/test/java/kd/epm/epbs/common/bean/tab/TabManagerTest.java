/*
 * Exercises the tab manager end to end: adding tabs with unique keys, selecting one and applying
 * the selection to a Tab control, and building a tab layout from the tabs. It also stores the
 * manager in the page cache as Base64 Java-serialized bytes that read back to an independent copy,
 * and releases tabs by key or all at once.
 */
package kd.epm.epbs.common.bean.tab;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.PageCache;
import kd.bos.form.container.Tab;
import kd.bos.metadata.form.container.TabAp;

class TabManagerTest {

    @Test
    @DisplayName("MD10 add, select and release tabs, cache the manager in the page cache and read it back")
    void md10Tabs() throws Exception {
        TabManager<TabInfo<String>> manager = new TabManager<>();
        TabInfo<String> a = new TabInfo<>("uiform_a", new LocaleString("A"));
        a.setData("data-a");
        assertTrue(manager.addTabInfo(a));
        assertTrue(manager.addTabInfo(new TabInfo<>("uiform_b", new LocaleString("B"))));
        // A second tab with key uiform_a is refused, so the count stays at 2.
        assertFalse(manager.addTabInfo(new TabInfo<>("uiform_a", new LocaleString("A2"))));
        assertEquals(2, manager.getTabCount());

        Tab tab = new Tab();
        manager.activeTab(tab);
        // No tab is selected yet, so activating sets no current tab.
        assertNull(tab.getCurrentTab());
        manager.selectTabInfo("uiform_b");
        manager.activeTab(tab);
        assertEquals("uiform_b", tab.getCurrentTab());
        assertFalse(a.isSelected());
        // Lookup by key ignores case here.
        assertSame(a, manager.getTabInfo("UIFORM_A"));

        TabAp ap = manager.createTabAp("uiform_tabap");
        assertEquals("uiform_tabap", ap.getKey());
        // Layout items follow the order in which the tabs were added.
        assertEquals(Arrays.asList("uiform_a", "uiform_b"), ap.getItems().stream().map(p -> p.getKey()).collect(Collectors.toList()));
        assertEquals("A", ap.getItems().get(0).getName().getLocaleValue());

        PageCache cache = new PageCache("uiform_page");
        // The cache holds a snapshot; the release below changes only the live manager, so the copy
        // still has two tabs with uiform_b selected.
        manager.cacheTabManager(cache, TabManager.KEY_TAB_MANAGER_CACHE);
        manager.releaseByKey("uiform_b");
        assertNull(manager.getSelectedTabInfo());
        // The cached text is decoded as Base64 over Java serialization bytes and read back as a
        // manager.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                Base64.getDecoder().decode(cache.get(TabManager.KEY_TAB_MANAGER_CACHE))))) {
            @SuppressWarnings("unchecked")
            TabManager<TabInfo<String>> back = (TabManager<TabInfo<String>>) in.readObject();
            assertEquals(2, back.getTabCount());
            assertEquals("uiform_b", back.getSelectedTabInfo().getTabKey());
            // Tab data survives the round trip through serialization.
            assertEquals("data-a", back.getTabInfo("uiform_a").getData());
        }
        manager.releaseAll();
        assertEquals(0, manager.getTabCount());
    }
}
