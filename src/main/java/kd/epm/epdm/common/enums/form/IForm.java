/*
 * Gives each form enum a shared way to read and write DynamicObject properties by constant name
 * and to describe the form as a whole. An implementer supplies getClassName(), vals() and s();
 * ID() turns the class name into the form id, and fields() splits constant names on a double
 * underscore into parent and child nodes. selectFields(), getMap(), mapToDy() and mapFields() all
 * build on that split. The per-value getters return null, zero or false for a null DynamicObject
 * instead of throwing.
 */
package kd.epm.epdm.common.enums.form;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.util.D;

public interface IForm {

    /**
     * 字段值
     */
    default Object getObject(DynamicObject dy) {
        // Each getter looks up s(), the full constant name, so fields__seq is read as the literal
        // key fields__seq, not as a child path.
        if (null == dy) {
            return null;
        }
        return dy.get(this.s());
    }

    /**
     * 字符串值
     */
    default String getString(DynamicObject dy) {
        if (null == dy) {
            return null;
        }
        return dy.getString(this.s());
    }

    /**
     * 动态对象
     */
    default DynamicObject getDynamicObject(DynamicObject dy) {
        if (null == dy) {
            return null;
        }
        return dy.getDynamicObject(this.s());
    }

    /**
     * 动态对象集合
     */
    default DynamicObjectCollection getDynamicObjectCollection(DynamicObject dy) {
        if (null == dy) {
            return null;
        }
        return dy.getDynamicObjectCollection(this.s());
    }

    /**
     * 日期值
     */
    default Date getDate(DynamicObject dy) {
        if (null == dy) {
            return null;
        }
        return dy.getDate(this.s());
    }

    /**
     * 长整数值
     */
    default long getLong(DynamicObject dy) {
        // A primitive cannot be null, so a null object reads as 0, the same as a stored 0.
        if (null == dy) {
            return 0;
        }
        return dy.getLong(this.s());
    }

    /**
     * 布尔值
     */
    default Boolean getBoolean(DynamicObject dy) {
        if (null == dy) {
            return false;
        }
        // Here the raw value from dy.get is passed to D.x rather than to a typed DynamicObject
        // getter; a null object gives false.
        return D.x(dy.get(this.s()));
    }

    /**
     * 整数值
     */
    default int getInt(DynamicObject dy) {
        if (null == dy) {
            return 0;
        }
        return dy.getInt(this.s());
    }

    /**
     * 数值
     */
    default BigDecimal getBigDecimal(DynamicObject dy) {
        if (null == dy) {
            return null;
        }
        return dy.getBigDecimal(this.s());
    }
    /**
     * MAP值
     */
    default Map<String,Object> getMap(DynamicObject dy) {
        if (null == dy) {
            return null;
        }
        // Only top-level nodes are copied: a parent group such as fields is stored under its
        // parent key as a single value, and keys the object lacks are skipped rather than mapped
        // to null.
        List<FromField> fields = fields();
        Map<String,Object> rs = new HashMap<>(fields.size());
        for(FromField f:fields){
            if(!dy.containsProperty(f.getName())){
                continue;
            }
            rs.put(f.getName(),dy.get(f.getName()));
        }
        return rs;
    }
    /**
     * 表名
     */
    default String ID() {
        String className = getClassName();
        StringBuilder result = new StringBuilder();
        int len = className.length();
        // Every uppercase letter gets a leading underscore and is lowercased, so EpdmAnalysisEnum
        // becomes _epdm_analysis_enum.
        for (int i = 0; i < len; i++) {
            char c = className.charAt(i);
            if (Character.isUpperCase(c)) {
                result.append("_").append(Character.toLowerCase(c));
            } else {
                result.append(c);
            }
        }
        // Dropping the first underscore removes the one added before the leading capital, giving
        // epdm_analysis_enum; the suffix check then cuts at the last underscore to leave
        // epdm_analysis. A class name not ending in Enum keeps its full snake-case form.
        className = result.toString().replaceFirst("_", "");
        if (className.endsWith("_enum")) {
            int pos = className.lastIndexOf("_");
            className = className.substring(0, pos);
        }
        return className;
    }
    /**
     * The name ID() converts; each implementation shown returns its simple class name.
     */
    String getClassName();

    /**
     * 获取所有字段
     */
    IForm[] vals();

    /**
     * 获取字段
     */
    String s();


    /**
     * 拆字段获取字段列表及字表字段
     */
    default List<FromField> fields() {
        IForm[] values = vals();
        if (null == values || values.length < 1) {
            return null;
        }
        Map<String, FromField> fields = new HashMap<>(16);
        for (IForm v : values) {
            String name = v.s();
            // lastIndexOf splits at the final double underscore, so a__b__c gives parent a__b and
            // child c; pos > 1 needs at least two characters before it, so x__y stays a plain key.
            int pos = name.lastIndexOf("__");
            if (pos > 1) {
                String pname = name.substring(0, pos);
                name = name.substring(pos + 2);
                if (!fields.containsKey(pname)) {
                    fields.put(pname, new FromField(pname));
                }
                fields.get(pname).addChild(new FromField(name));

            } else {
                // A plain constant with the same name as an existing parent keeps that group
                // and its children; if it is declared first, later children attach to it.
                fields.putIfAbsent(name, new FromField(name));
            }
        }
        // Nodes come back in HashMap order, not declaration order, although each parent's children
        // keep the order their constants were declared.
        return new ArrayList<>(fields.values());
    }

    /**
     * 获取select的field
     */
    default String selectFields() {
        List<FromField> fields = fields();
        if (null == fields || fields.isEmpty()) {
            return null;
        }
        StringBuilder selectFields = new StringBuilder();
        for (FromField field : fields) {
            // A parent contributes only its dotted children, for example fields.seq, never its own
            // bare name; a comma goes before every entry except the first.
            if (null != field.getChildren() && !field.getChildren().isEmpty()) {
                for (FromField f : field.getChildren()) {
                    if (selectFields.length() < 1) {
                        selectFields.append(field.getName()).append(".").append(f.getName());
                        continue;
                    }
                    selectFields.append(",").append(field.getName()).append(".").append(f.getName());
                }
            } else {
                if (selectFields.length() < 1) {
                    selectFields.append(field.getName());
                    continue;
                }
                selectFields.append(",").append(field.getName());
            }
        }
        return selectFields.toString();
    }
    /**
     * Map转动态对象
     */
    default DynamicObject mapToDy(Map<String,Object> map) {
        List<FromField> fields = fields();
        // The new object's type is looked up by ID(), so the class name must match a registered
        // entity; only top-level keys present in the map are set, and a key mapped to null is
        // still set.
        DynamicObject fieldObject = new DynamicObject(MetadataServiceHelper.getDataEntityType(ID()));
        for (FromField ff : fields) {
            if(!map.containsKey(ff.getName())){continue;}
            fieldObject.set(ff.getName(),map.get(ff.getName()));
        }
        return fieldObject;
    }

    /**
     * 获取字段列表及字表字段
     */
    default Map<String,FromField> mapFields() {
        List<FromField> fields = fields();
        if (null == fields || fields.isEmpty()) {
            return null;
        }
        // Keys are the top-level node names, so children are reached only through each node's
        // getChildren().
        Map<String,FromField> rs = new HashMap<>(fields.size());
        for(FromField f:fields){
            rs.put(f.getName(),f);
        }
        return rs;
    }

    /**
     * 根据小写字段 查找一个字段
     */
    default IForm getBy(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        IForm[] values = vals();
        if (null == values || values.length < 1) {
            return null;
        }
        name = name.toLowerCase(Locale.ROOT);
        for (IForm v : values) {
            String field = v.s().toLowerCase(Locale.ROOT);
            // Matching ignores case and accepts a parent prefix, so getBy("Fields") on
            // EpdmAnalysisEnum returns fields__seq, the first declared child; a child name alone,
            // such as seq, matches nothing.
            if (field.equals(name) || field.startsWith(name + "__")) {
                return v;
            }
        }
        return null;
    }
}
