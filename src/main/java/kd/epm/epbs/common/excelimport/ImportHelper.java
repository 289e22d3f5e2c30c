/*
 * Static helpers for Excel import plugins. numberCheck validates numeric columns and drops bad
 * rows; the getImportBillProp overloads read values from a row's JSON data by a dotted path of at
 * most two keys, with the boolean variant built on top and the entry-list variant reusing a
 * private per-row resolver. Other helpers read the import type option, base data ids and numbers,
 * and format exceptions with a trace id and filtered stack frames.
 */
package kd.epm.epbs.common.excelimport;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.ImportLogger;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.form.plugin.impt.ImportContext;
import kd.bos.form.plugin.impt.ImportEntityMapping;

public class ImportHelper {

    private ImportHelper() {
    }

    public static ImportOperateType getImportType(ImportContext ctx) {
        // The option value must be one of the ImportOperateType codes; a missing or unknown value
        // makes codeOf throw.
        return ImportOperateType.codeOf((String) ctx.getOption().get("importtype"));
    }

    /**
     * Mutates billDatas: a row with a non-numeric value in an integer, big integer or decimal
     * column is logged as failed and removed. Example: a row with "abc" in two decimal columns
     * gets two log entries but is removed once.
     */
    public static void numberCheck(List<ImportBillData> billDatas, ImportLogger logger) {
        Iterator<ImportBillData> iterator = billDatas.iterator();
        while (iterator.hasNext()) {
            ImportBillData row = iterator.next();
            JSONObject data = row.getData();
            ImportEntityMapping entityMapping = row.getEntityMapping();
            // 同一行可能有多列校验失败，只移除一次
            boolean[] removed = {false};
            entityMapping.getCols().forEach((k, v) -> {
                IDataEntityProperty property = v.getProperty();
                if (Objects.nonNull(data.get(k)) && (property instanceof BigIntProp || property instanceof IntegerProp || property instanceof DecimalProp)) {
                    try {
                        // Parsed only to test the format; the value is discarded.
                        new BigDecimal((String) data.get(k));
                    } catch (NumberFormatException e) {
                        String displayName = v.getDisplayName();
                        logger.log(row.getStartIndex(), ResManager.loadKDString("%s请输入数字类型", "ImportHelper_1", "epm-epbs-common", displayName)).fail();
                        if (!removed[0]) {
                            iterator.remove();
                            removed[0] = true;
                        }
                    }
                }
            });
        }
    }


    public static String getNumber(DynamicObject dynamicObject) {
        return dynamicObject.getString("number");
    }

    /**
     * 兼容属性值为id或DynamicObject的情况
     * @param dyn
     * @param prop
     * @return
     */
    public static long getBaseDataIdCompatible(DynamicObject dyn, String prop) {
        // Null gives 0; a Long is returned as is; anything else is read as a DynamicObject and its
        // id field is taken.
        return Objects.isNull(dyn.get(prop)) ? 0L :
                (dyn.get(prop) instanceof Long ? dyn.getLong(prop) : dyn.getDynamicObject(prop).getLong("id"));
    }

    /**
     * 获取导入数据的属性值，最多支持两级属性路径
     * @param billData
     * @param prop
     * @return
     */
    public static Object getImportBillProp(ImportBillData billData, String prop) {
        // "parent.number" reads data["parent"]["number"]; a three-key path is rejected.
        String[] propPathKeys = prop.split("\\.");

        if (propPathKeys.length > 2) {
            throw new IllegalArgumentException("current just support the depth 2. ");
        }

        // 不存在key时返回空串
        if (Objects.isNull(billData.getData().get(propPathKeys[0]))) {
            return "";
        }

        Object parentObj = billData.getData().get(propPathKeys[0]);

        if (propPathKeys.length < 2) {
            return parentObj;
        }

        // A two-key path needs a map as the first-level value, otherwise IllegalArgumentException
        // is thrown.
        if (!(parentObj instanceof Map)) {
            throw new IllegalArgumentException("invalid prop path, parentObj is " + (parentObj == null ? "null" : parentObj.getClass()));
        }

        Map<String, Object> parentMap = (Map<String, Object>) parentObj;
        if (!parentMap.containsKey(propPathKeys[1])) {
            return "";
        }

        Object secondObj = parentMap.get(propPathKeys[1]);

        // A missing key and a null value both come back as an empty string, so callers cannot tell
        // them apart.
        return Objects.isNull(secondObj) ? "" : secondObj;
    }

    /**
     * 获取导入数据分录中各行的属性值，最多支持两级属性路径
     * @param billData
     * @param entity
     * @param prop
     * @return
     */
    public static List<Object> getImportBillProp(ImportBillData billData, String entity, String prop) {
        String[] propPathKeys = prop.split("\\.");

        if (propPathKeys.length > 2) {
            throw new IllegalArgumentException("current just support the depth 2. ");
        }

        // The entity key must hold a JSONArray of rows; the result keeps row order and has one
        // value per row, with "" where a row lacks the property.
        JSONArray entityList = (JSONArray) billData.getData().get(entity);

        List<Object> res = Lists.newArrayListWithExpectedSize(entityList.size());

        for (Object jObj : entityList) {
            res.add(getImportBillProp((JSONObject) jObj, propPathKeys));
        }

        return res;
    }

    /**
     * 获取分录行的属性值，最多支持两级属性路径
     * @param jObj
     * @param propPathKeys
     * @return
     */
    private static Object getImportBillProp(JSONObject jObj, String[] propPathKeys) {
        // Same resolution rules as the single-value overload, applied to one entry row.
        Object parentObj = jObj.get(propPathKeys[0]);
        if (Objects.isNull(parentObj)) {
            return "";
        }
        if (propPathKeys.length < 2) {
            return parentObj;
        }
        if (!(parentObj instanceof Map)) {
            throw new IllegalArgumentException("invalid prop path, parentObj is " + (parentObj == null ? "null" : parentObj.getClass()));
        }
        Map<String, Object> parentMap = (Map<String, Object>) parentObj;
        if (!parentMap.containsKey(propPathKeys[1])) {
            return "";
        }
        Object secondObj = parentMap.get(propPathKeys[1]);
        return Objects.isNull(secondObj) ? "" : secondObj;
    }

    public static boolean getImportBillBooleanProp(ImportBillData billData, String prop) {
        // A missing prop comes back as "", which matches none of the checks below and so yields
        // false.
        Object value = getImportBillProp(billData, prop);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        // Counted as true: "1", "yes" in any case, the localized text for key ImportHelper_2, and
        // "true" in any case; every other value is false.
        if ("1".equals(value.toString())|| "yes".equalsIgnoreCase(value.toString())
                || ResManager.loadKDString("是", "ImportHelper_2", "epm-epbs-common").equals(value.toString()) || Boolean.TRUE.toString().equalsIgnoreCase(value.toString())) {
            return true;
        }

        return false;
    }

    /**
     * 构建异常信息，包含traceId与过滤后的栈信息
     * @param e
     * @param stackLimit 保留栈信息的前多少行
     * @param isSimple 栈信息是否简化
     * @return
     */
    public static String buildExceptionMsg(Exception e, final int stackLimit, final boolean isSimple) {
        // 收集栈信息
        List<String> stackMsgs = Arrays.stream(e.getStackTrace())
                .filter(ele -> Objects.nonNull(ele.getClassName()) && ele.getClassName().startsWith("kd.fi.bcm"))
                .map(ele -> isSimple ? String.format("%s:%s", ele.getFileName(), ele.getLineNumber()) : ele.toString())
                .collect(Collectors.toList());
        // Only frames whose class name starts with the fixed package prefix are kept, in simple
        // mode as "File.java:42". A stackLimit of zero or less keeps all of them; with a limit of
        // 3 and 5 frames, the first 3 remain.
        if (stackLimit > 0) {
            stackMsgs = stackMsgs.subList(0, Math.min(stackMsgs.size(), stackLimit));
        }

        // The result is the localized prefix, the exception message, the trace id in brackets,
        // then the frames joined by commas.
        return String.format("%s %s[%s] %s",
                ResManager.loadKDString("未知异常：", "ImportHelper_3", "epm-epbs-common"),
                e.getMessage(), RequestContext.get().getTraceId(), String.join(",", stackMsgs));
    }

}
