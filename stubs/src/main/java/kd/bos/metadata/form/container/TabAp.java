// Stand-in for the platform's tab design element: its settings and pages.
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;

public class TabAp {

    private String key;
    private boolean canSlide;
    private boolean scrollToTopFixed;
    private int grow;
    private final List<TabPageAp> items = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public void setScrollToTopFixed(boolean scrollToTopFixed) {
        this.scrollToTopFixed = scrollToTopFixed;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public List<TabPageAp> getItems() {
        return items;
    }
}
