/*
 * Resolves a data model's table name and database route, builds the select-field list for querying
 * a data model, and checks table, field and alias names against fixed rules. getTableFormModel
 * reads a model "number" of the form name or name@route, validates the name and sets the route on
 * the given data source. getSelectFields collects field rows from one of two places: preset
 * records queried by model id when from is "epdm", or otherwise the "fields" array of the model's
 * JSON details. Each row passes through the private selectFields helper, and its labels are
 * cleaned by validityASLabel. Group fields and aliased fieldMap keys are appended at the end.
 */
package kd.epm.epdm.common.database;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.epm.epdm.common.constant.EPDMConstant;
import kd.epm.epdm.common.enums.DBTypeEnum;
import kd.epm.epdm.common.enums.form.EpdmDmPresetEnum;

public class ModelUtils {

    /**
     * Matches one or more ASCII letters, digits or underscores; an empty string never matches.
     */
    private static final String regex = "^[a-zA-Z0-9_]+$";

    /**
     * Substrings that validityASLabel deletes from a label, one after another in this order.
     */
    private static final String[] blackChar = {"(", ")", "[", "]", ".", "`", "!", "@", "#",
            "$", "%", "^", "&", "*", "{", "}", "|", "?", "<", ">", "-", "=", "+", ",", ";", ":", "'", "\"", "/", "（", "）", "^", " ", "  "};

    /**
     * For example, "sales@rpt" on a SELF source sets route "rpt" and returns "sales", while
     * "sales@" falls back to EPDMConstant.DB_ROUTE. A number starting with "@" has pos 0, so it
     * takes the else branch and fails the pattern because "@" is not allowed.
     */
    public static String getTableFormModel(DynamicObject modelObject, AbsDataSource ds) {
        String table = modelObject.getString("number");
        int pos = table.indexOf("@");
        if (pos > 0) {
            String dbRoute = table.substring(pos + 1);
            // Only the part before "@" is checked; the route text is used as written.
            if (!table.substring(0, pos).matches(regex)) {
                throw new KDBizException(String.format(ResManager.loadKDString("数据模型“%1$s”不支持直接查询。", "ModelUtils_1", "epm-epbs-common", new Object[0]), table));
            }
            if (ds.getType() == DBTypeEnum.SELF) {
                if (!StringUtils.isEmpty(dbRoute)) {
                    ds.setDbRoute(new DBRoute(dbRoute));
                } else {
                    ds.setDbRoute(EPDMConstant.DB_ROUTE);
                }
                table = table.substring(0, pos);
            } else {
                table = table.substring(0, pos);
            }
        } else {
            if (!table.matches(regex)) {
                throw new KDBizException(String.format(ResManager.loadKDString("数据模型“%1$s”不支持直接查询。", "ModelUtils_1", "epm-epbs-common", new Object[0]), table));
            }
            // Without "@", the default route is set whatever the source type is.
            ds.setDbRoute(EPDMConstant.DB_ROUTE);
        }
        return table;
    }

    /**
     * For example, with fields a, b and c, groupFields "b", no labels, and fieldMap keys a, b and
     * "sum(c) AS s", the result is "a,b,sum(c) AS s". Here a comes from the loop, b is skipped and
     * then appended as a group field, and c is dropped because it is not a key. A null fieldMap
     * keeps every field.
     */
    public static String getSelectFields(DynamicObject dataModel, String from, Map<String, Integer> fieldMap, String groupFields, boolean showLabel) {
        StringBuilder selectFields = new StringBuilder();
        List<String> gFields = new ArrayList<>();
        if (!StringUtils.isEmpty(groupFields)) {
            // The split does no trimming, so "a, b" yields " b", which never equals the field "b".
            gFields = Arrays.asList(groupFields.split(","));
        }
        if ("epdm".equalsIgnoreCase(from)) {
            String fields = EpdmDmPresetEnum.field + "," + EpdmDmPresetEnum.label;
            QFilter filter = new QFilter(EpdmDmPresetEnum.mainmodel.name(), "=", dataModel.get("id"));
            DynamicObjectCollection dynamicObjects = QueryServiceHelper.query(EpdmDmPresetEnum.getFormId(), fields, new QFilter[]{filter});
            for (DynamicObject dy : dynamicObjects) {
                selectFields(dy, fieldMap, selectFields, gFields, showLabel);
            }
        } else {
            // Every other value of from, null included, takes this JSON path, because
            // equalsIgnoreCase returns false for null.
            JSONArray dataModelFields = getDataModelFields(dataModel);
            for (Object dataModelField : dataModelFields) {
                JSONObject field = (JSONObject) dataModelField;
                selectFields(field, fieldMap, selectFields, gFields, showLabel);
            }
        }

        if (!StringUtils.isEmpty(groupFields)) {
            if (selectFields.length() < 1) {
                selectFields.append(groupFields);
            } else {
                selectFields.append(",").append(groupFields);
            }
        }

        // Keys without " AS " act only as filters in selectFields. Keys containing the upper-case
        // " AS " are appended as they are, in the map's iteration order.
        if (null != fieldMap && !fieldMap.isEmpty()) {
            fieldMap.forEach((k, v) -> {
                if (k.contains(" AS ")) {
                    if (selectFields.length() < 1) {
                        selectFields.append(k);
                    } else {
                        selectFields.append(",").append(k);
                    }
                }
            });
        }
        return selectFields.toString();
    }

    /**
     * Any obj that is not a DynamicObject is cast to JSONObject, so another type throws
     * ClassCastException.
     */
    private static void selectFields(Object obj, Map<String, Integer> fieldMap, StringBuilder selectFields, List<String> groupFields, boolean showLabel) {
        String fieldName;
        String label;
        if (obj instanceof DynamicObject) {
            DynamicObject dy = (DynamicObject) obj;
            fieldName = dy.getString("field");
            label = dy.getString("label");
        } else {
            JSONObject field = (JSONObject) obj;
            fieldName = field.getString("field");
            label = field.getString("label");
        }
        // List.contains needs an exact match of the field name.
        if (null != groupFields && !groupFields.isEmpty() && groupFields.contains(fieldName)) {
            return;
        }
        if (null != fieldMap && !fieldMap.containsKey(fieldName)) {
            return;
        }
        if (selectFields.length() < 1) {
            selectFields.append(fieldName);
        } else {
            selectFields.append(",").append(fieldName);
        }
        // A label "1 st-x" becomes "1_st_x" and then "f_1_st_x". If cleaning leaves it empty, only
        // the bare field name stays.
        if (showLabel) {
            if (!StringUtils.isEmpty(label)) {
                label = label.replace("-", "_");
                label = label.replace(" ", "_");
                label = label.replaceAll("\\s", "_");
                label = validityASLabel(label);
                if (!StringUtils.isEmpty(label)) {
                    selectFields.append(" as ").append(label);
                }
            }
        }
    }

    public static JSONArray getDataModelFields(DynamicObject dataModel) {
        JSONObject jsonObject = getDataModelDetails(dataModel);
        return jsonObject.getJSONArray("fields");
    }

    public static String getDataModelSql(DynamicObject dataModel) {
        JSONObject jsonObject = getDataModelDetails(dataModel);
        return jsonObject.getString("sql_tag");
    }

    /**
     * A details_tag such as "({...})" loses one outer pair of parentheses before parsing.
     */
    public static JSONObject getDataModelDetails(DynamicObject dataModel) {
        String details = dataModel.getString("details_tag");
        if (details.startsWith("(") && details.endsWith(")")) {
            details = details.substring(1, details.length() - 1);
        }
        return JSONObject.parseObject(details);
    }

    /**
     * The checks run in order and the first failure throws: empty, then over 30 characters, then
     * outside the pattern, then a leading digit.
     */
    public static void validityField(String field) {
        if (StringUtils.isEmpty(field)) {
            throw new KDBizException(ResManager.loadKDString("数据表字段名不能为空", "ModelUtils_2", "epm-epbs-common", new Object[0]));
        } else if (field.length() > 30) {
            throw new KDBizException(String.format(ResManager.loadKDString("字段名称[%s]不能超过30个字符", "ModelUtils_3", "epm-epbs-common", new Object[0]), field));
        } else if (!field.matches(regex)) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据字段名“%1$s”含有不合法字符。", "ModelUtils_4", "epm-epbs-common", new Object[0]), field));
        } else if (field.matches("^\\d.*")) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据字段名“%1$s”不能以数字开头。", "ModelUtils_5", "epm-epbs-common", new Object[0]), field));
        }
    }

    /**
     * Length is checked before any stripping. The leading-digit test is repeated after stripping
     * because removal can expose a digit: "(1a" becomes "1a" and then "f_1a".
     */
    public static String validityASLabel(String label) {
        if (StringUtils.isEmpty(label)) {
            return label;
        } else if (label.length() > 100) {
            throw new KDBizException(String.format(ResManager.loadKDString("查询字段描述“%1$s”不能超过100个字符", "ModelUtils_9", "epm-epbs-common", new Object[0]), label));
        } else if (label.matches("^\\d.*")) {
            label = "f_" + label;
        }
        for (String bc : blackChar) {
            label = label.replace(bc, "");
        }
        if (label.matches("^\\d.*")) {
            label = "f_" + label;
        }
        return label;
    }

    /**
     * Unlike validityField, the limit here is 24 characters and a leading digit is allowed.
     */
    public static void validityTable(String table) {
        if (StringUtils.isEmpty(table)) {
            throw new KDBizException(ResManager.loadKDString("数据表名不能为空", "ModelUtils_6", "epm-epbs-common", new Object[0]));
        } else if (table.length() > 24) {
            throw new KDBizException(ResManager.loadKDString("数据表名称不能超过24个字符", "ModelUtils_7", "epm-epbs-common", new Object[0]));
        } else if (!table.matches(regex)) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据表名“%1$s”含有不合法字符。", "ModelUtils_8", "epm-epbs-common", new Object[0]), table));
        }
    }

}
