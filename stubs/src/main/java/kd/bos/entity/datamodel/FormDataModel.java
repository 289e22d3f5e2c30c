// Stand-in for the platform's form data model implementation: one data entity of the given type; an entry's
// current row is its first.
package kd.bos.entity.datamodel;

import java.util.Arrays;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;

public class FormDataModel implements IDataModel {

    private final MainEntityType type;
    private final DynamicObject dataEntity;

    public FormDataModel(MainEntityType type) {
        this.type = type;
        this.dataEntity = new DynamicObject(type);
    }

    @Override
    public MainEntityType getDataEntityType() {
        return type;
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    /** A header field's value, or an entry field's value in that entry's current row (null with no rows). */
    @Override
    public Object getValue(String key) {
        if (!type.getProperties().containsKey(key)) {
            for (IDataEntityProperty p : type.getProperties()) {
                if (p instanceof EntryProp && ((EntryProp) p).getItemType().getProperties().containsKey(key)) {
                    DynamicObjectCollection rows = getEntryEntity(p.getName());
                    return rows.isEmpty() ? null : rows.get(0).get(key);
                }
            }
        }
        return dataEntity.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    @Override
    public int getEntryRowCount(String entryKey) {
        return getEntryEntity(entryKey).size();
    }

    /** Each selected row trades places with the row above it, the topmost first. */
    @Override
    public void moveEntryRowsUp(String entryKey, int[] rows) {
        DynamicObjectCollection entries = getEntryEntity(entryKey);
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int row : sorted) {
            if (row > 0 && row < entries.size()) {
                Collections.swap(entries, row - 1, row);
            }
        }
    }

    /** Each selected row trades places with the row below it, the bottommost first. */
    @Override
    public void moveEntryRowsDown(String entryKey, int[] rows) {
        DynamicObjectCollection entries = getEntryEntity(entryKey);
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (sorted[i] >= 0 && sorted[i] < entries.size() - 1) {
                Collections.swap(entries, sorted[i], sorted[i] + 1);
            }
        }
    }
}
