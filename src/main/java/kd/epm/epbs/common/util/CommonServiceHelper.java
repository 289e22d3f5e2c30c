/*
 * Small helpers for reading platform data. A DataSet is drained into row maps, an entity's
 * property names are gathered through any Collector (comma-joined by default), and a throwable is
 * turned into a text block.
 */
package kd.epm.epbs.common.util;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.servicehelper.MetadataServiceHelper;

public class CommonServiceHelper {

    /**
     * Reads the dataset forward with hasNext/next, so the dataset is consumed; null or empty input
     * gives an empty list. Each row becomes a LinkedHashMap that keeps column order, keyed by the
     * lowercased field name.
     */
    public static List<Map<String, Object>> transDataSet(DataSet ds) {
        List<Map<String, Object>> rst = new LinkedList<>();
        if (ds != null && !ds.isEmpty()) {
            int count = ds.getRowMeta().getFieldCount();
            while (ds.hasNext()) {
                Row row = ds.next();
                Map<String, Object> rowobjs = new LinkedHashMap(count);
                for (int i = 0; i < count; i++) {
                    rowobjs.put(ds.getRowMeta().getFieldName(i).toLowerCase(), row.get(i));
                }
                rst.add(rowobjs);
            }
            return rst;
        } else {
            return rst;
        }
    }

    public static String getSelectFields(String formId) {
        return getSelectFields(formId, Collectors.joining(","));
    }

    /**
     * The caller chooses the result type T, which is cast unchecked; it must match what the
     * collector produces, e.g. String for Collectors.joining.
     */
    public static <T> T getSelectFields(String formId, Collector collector) {
        return (T) MetadataServiceHelper.getDataEntityType(formId).getProperties().stream()
                .map(IDataEntityProperty::getName).collect(collector);
    }

    /**
     * Output is the message followed by one line per stack frame of e itself, each ended by CRLF;
     * frames of any cause are not included.
     */
    public static String getStackTraceStr(Throwable e) {
        StackTraceElement[] arr = e.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(e.getMessage()).append("\r\n");
        for (StackTraceElement ele : arr) {
            sb.append(ele.toString()).append("\r\n");
        }
        return sb.toString();
    }

}
