/*
 * Copies rows between form data models, entry collections and plain maps, and reads values from
 * objects whose shape varies. The row copy helpers take the property list from one side. For
 * multilingual fields they carry the whole locale map rather than a single string. The readers
 * check that a property exists on the entity type before reading it and return null or 0 when it
 * does not. The grid helpers append a row when no usable position is given.
 */
package kd.epm.epdm.common.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.epm.epbs.common.util.D;

public class IDataModelUtils {

    public static DynamicObjectCollection buildEntities(DynamicObjectCollection entities, List<Map<String, Object>> mapList) {
        // A row is needed only to learn the row type's properties; when the collection is empty a
        // temporary row is added, and clear() below removes it along with every existing row.
        DynamicObject obj;
        if (!entities.isEmpty()) {
            obj = (DynamicObject) entities.get(0);
        } else {
            obj = entities.addNew();
        }

        DataEntityPropertyCollection properties = obj.getDataEntityType().getProperties();
        entities.clear();
        // Each map becomes one new row; only keys that match a property name are copied, other
        // keys are ignored, and unmatched properties keep their defaults.
        for (Map<String, Object> r : mapList) {
            DynamicObject dy = entities.addNew();
            properties.forEach(pro -> {
                if (r.containsKey(pro.getName())) {
                    // The check looks at the new row's default value, so multilingual fields are
                    // passed through D.s before being set.
                    if (dy.get(pro.getName()) instanceof OrmLocaleValue) {
                        dy.set(pro.getName(), D.s(r.get(pro.getName())));
                    } else {
                        dy.set(pro.getName(), r.get(pro.getName()));
                    }
                }
            });
        }

        // Returns the same collection instance, now holding one row per map in list order.
        return entities;
    }


    /**
     * Replaces the entry rows in update with copies of the model's current rows under the same
     * entry key; properties come from each model row's type and new rows from the target
     * collection's row type.
     */
    public static void setEntry(IDataModel model, String entryId, DynamicObject update) {
        DynamicObjectCollection dynamicObjects = model.getEntryEntity(entryId);
        DynamicObjectCollection dynamicObjectCollection = update.getDynamicObjectCollection(entryId);
        dynamicObjectCollection.clear();
        for (DynamicObject dy : dynamicObjects) {
            DataEntityPropertyCollection props = dy.getDynamicObjectType().getProperties();
            DynamicObject sub = new DynamicObject(dynamicObjectCollection.getDynamicObjectType());
            for (IDataEntityProperty prop : props) {
                String key = prop.getName();
                // Id is skipped so the copies do not reuse the model rows' ids.
                if (key.equalsIgnoreCase("id")) {
                    continue;
                }

                // Multilingual values are copied as a LocaleString built from the full locale map,
                // keeping every language instead of only the current one.
                if (dy.get(key) instanceof OrmLocaleValue) {
                    sub.set(key, LocaleString.fromMap(dy.getLocaleString(key)));
                } else {
                    sub.set(key, dy.get(key));
                }
            }
            dynamicObjectCollection.add(sub);
        }
    }

    /**
     * 用 update 中的分录数据替换模型中的分录
     *
     * @param model
     * @param entryId
     * @param update
     */
    public static void setModelEntry(IDataModel model, String entryId, DynamicObject update) {
        // The model entry is cleared before the null check, so a null update leaves the entry
        // empty.
        DynamicObjectCollection entities = model.getEntryEntity(entryId);
        entities.clear();
        if (null == update) {
            return;
        }

        DynamicObjectCollection dyCollection = update.getDynamicObjectCollection(entryId);
        for (DynamicObject dy : dyCollection) {
            // Rows are added through the model's collection and filled from the model row type's
            // properties, id included, so the model rows take the source rows' ids.
            DynamicObject sub = entities.addNew();
            DataEntityPropertyCollection props = sub.getDynamicObjectType().getProperties();
            for (IDataEntityProperty prop : props) {
                String key = prop.getName();
                if (dy.get(key) instanceof OrmLocaleValue) {
                    sub.set(key, LocaleString.fromMap(dy.getLocaleString(key)));
                } else {
                    sub.set(key, dy.get(key));
                }
            }
        }
    }

    /**
     * 获取集合中字段值（fieldKey）
     * @param selectors
     * @param fieldKey
     * @return
     * @throws KDBizException
     */
    public static Set<String> getExistedFieldSet(DynamicObjectCollection selectors, String fieldKey) throws KDBizException {
        // Values are converted with D.s; nulls are dropped and duplicates collapse in the set.
        Set<String> fieldSet = new HashSet<>();
        Iterator<DynamicObject> iterator = selectors.iterator();
        while (iterator.hasNext()) {
            DynamicObject selector = iterator.next();
            String field = D.s(selector.get(fieldKey));
            if (field != null) {
                fieldSet.add(field);
            }
        }
        return fieldSet;
    }

    /**
     * 将字段、数据转换到model中
     *
     * @param dataMap
     * @param entry
     * @param id
     * @param mapping
     */
    public static void mapToEntry(Map<String, Object> dataMap, DynamicObject entry, long id, Map<String, String> mapping) {
        // Mapping keys are entry property names and values are dataMap keys; a dataMap key with no
        // value sets the property to null.
        mapping.forEach((pro, key) -> {
            entry.set(pro, dataMap.get(key));
        });
        // Id is set last, so it overrides any id supplied through the mapping.
        entry.set("id", id);
    }


    /**
     * 添加映射字段数据
     *
     * @param entries
     * @return
     */
    public static DynamicObject addNewMappingEntry(DynamicObjectCollection entries, long id, int row) {
        // An existing row at that index is returned unchanged, without touching its id or seq;
        // otherwise one row is appended and stamped, e.g. with 2 rows and row 5 the new row sits
        // at index 2 but gets seq 5.
        if (entries.size() > row) {
            return (DynamicObject) entries.get(row);
        } else {
            DynamicObject object = entries.addNew();
            if (object != null) {
                object.set("id", id);
                object.set("seq", row);
            }
            return object;
        }
    }

    /**
     * Returns the first selected row index of the named entry grid, or -1 when the control is
     * missing or nothing is selected; the cast fails if the control is not an EntryGrid.
     */
    public static int getEntryRowIndex(AbstractFormPlugin form, String entryName) {
        EntryGrid grid = (EntryGrid) form.getControl(entryName);
        if (null == grid) {
            return -1;
        }
        int[] selectedRows = grid.getSelectRows();
        if (selectedRows == null || selectedRows.length == 0) {
            return -1;
        }
        return selectedRows[0];

    }

    public static DynamicObject insertEntries(int index, DynamicObjectCollection entries) {
        // An index inside the current rows inserts a new row there and shifts later rows down,
        // e.g. index 1 of 3 rows; an empty collection or an index at or past the end appends
        // instead.
        if (!entries.isEmpty() && index < entries.size()) {
            DynamicObject sub = new DynamicObject(entries.getDynamicObjectType());
            entries.add(index, sub);
            return sub;
        }
        return entries.addNew();

    }

    /**
     * Reads key from the object referenced by property id, returning null when id is not a
     * property of dy's type, the reference is empty, or key is not a property of the referenced
     * type.
     */
    public static Object getEntityValue(DynamicObject dy, String id, String key) {
        boolean exist = dy.getDataEntityType().getProperties().containsKey(id);
        if (exist) {
            DynamicObject obj = dy.getDynamicObject(id);
            if (null == obj) {
                return null;
            }
            exist = obj.getDataEntityType().getProperties().containsKey(key);
            if (exist) {
                return obj.get(key);
            }
        }
        return null;
    }

    public static long getDynamicObjectId(String modelKey, IDataModel iModel) {
        // Returns 0 when modelKey is not a property of the model's main entity or its value is
        // null; a non-null value must be a DynamicObject.
        boolean exist = iModel.getDataEntity().getDataEntityType().getProperties().containsKey(modelKey);
        DynamicObject dy = exist ? (DynamicObject) iModel.getValue(modelKey) : null;
        if (dy == null) {
            return 0L;
        } else {
            return dy.getLong("id");
        }
    }
    public static Object getModelValue(String modelKey, IDataModel iModel, String property) {
        boolean exist = iModel.getDataEntity().getDataEntityType().getProperties().containsKey(modelKey);
        DynamicObject dy = exist ? (DynamicObject) iModel.getValue(modelKey) : null;
        // A missing reference yields the Long 0 here, while a missing property on the referenced
        // object yields null through getObjectValue.
        if (dy == null) {
            return 0L;
        } else {
            return getObjectValue(dy, property);
        }
    }

    /**
     * Dispatches on the runtime type: entity objects and data models are checked against their
     * property sets first, maps are read directly, and null or any other type gives null.
     */
    public static Object getObjectValue(Object obj, String key) {
        if (null == obj) {
            return null;
        }
        if (obj instanceof DynamicObject) {
            DynamicObject dy = (DynamicObject) obj;
            boolean exist = dy.getDataEntityType().getProperties().containsKey(key);
            if (!exist) {
                return null;
            }
            return dy.get(key);
        } else if (obj instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> dy = (Map<String, Object>) obj;
            return dy.get(key);
        } else if (obj instanceof JSONObject) {
            JSONObject dy = (JSONObject) obj;
            return dy.get(key);
        } else if (obj instanceof IDataModel) {
            IDataModel iModel = (IDataModel) obj;
            boolean exist = iModel.getDataEntity().getDataEntityType().getProperties().containsKey(key);
            return exist ? iModel.getValue(key) : null;
        }
        return null;
    }


}
