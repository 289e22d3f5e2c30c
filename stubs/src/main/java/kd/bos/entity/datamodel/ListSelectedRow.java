// Stand-in for the platform's selected list row: the primary key of the row and its data map.
package kd.bos.entity.datamodel;

import java.util.Map;

public class ListSelectedRow {

    private final Object primaryKeyValue;
    private Map<String, Object> dataMap;

    public ListSelectedRow(Object primaryKeyValue) {
        this.primaryKeyValue = primaryKeyValue;
    }

    public Object getPrimaryKeyValue() {
        return primaryKeyValue;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }
}
