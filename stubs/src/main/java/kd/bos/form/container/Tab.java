// Stand-in for the platform's tab control: remembers the page it was told to activate.
package kd.bos.form.container;

public class Tab extends Container {

    private String currentTab;

    public void activeTab(String tabPageKey) {
        this.currentTab = tabPageKey;
    }

    public String getCurrentTab() {
        return currentTab;
    }
}
