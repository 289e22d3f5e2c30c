// Stand-in for the platform's import mapping of an entity: its columns (one per field) by field name.
package kd.bos.form.plugin.impt;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

public class ImportEntityMapping {

    private final Map<String, ColumnMapping> cols = new LinkedHashMap<>();

    /** The columns of the entity's fields, as the import template lays them out. */
    public ImportEntityMapping(IDataEntityType type) {
        for (IDataEntityProperty p : type.getProperties()) {
            cols.put(p.getName(), new ColumnMapping(p));
        }
    }

    public Map<String, ColumnMapping> getCols() {
        return cols;
    }

    public static class ColumnMapping {

        private final IDataEntityProperty property;

        ColumnMapping(IDataEntityProperty property) {
            this.property = property;
        }

        public IDataEntityProperty getProperty() {
            return property;
        }

        /** The column's caption: the field's display name. */
        public String getDisplayName() {
            return property.getDisplayName().getLocaleValue();
        }
    }
}
