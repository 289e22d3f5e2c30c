package kd.epm.epbs.common.cache.permset.bean;

/**
 * Pairs a key, passed in as pkId, with the members it covers; both fields can be replaced through
 * setters after construction.
 */
public class DataPermValueItem {

    private String key;

    private DataPermMemItem[] membs;

    public DataPermValueItem(String pkId, DataPermMemItem[] membs) {
        this.key = pkId;
        this.membs = membs;
    }

    public DataPermMemItem[] getMembs() {
        return membs;
    }

    public void setMembs(DataPermMemItem[] membs) {
        this.membs = membs;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
