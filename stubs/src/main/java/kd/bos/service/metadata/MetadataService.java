// Stand-in for the platform's metadata service: the export writer format of a form, computed from its entity's fields.
package kd.bos.service.metadata;

import java.util.Collections;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.service.metadata.export.ExportWriterFormat;

public class MetadataService {

    /** JSON of a one-element list: every field of the form's entity but "id", entry fields as "entry.field".
     *  The template is not consulted here. */
    public String getExportWriter(Object formId, Object template, String option, Object extendData) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(String.valueOf(formId));
        ExportWriterFormat format = new ExportWriterFormat();
        format.setFormId(type.getName());
        for (IDataEntityProperty p : type.getProperties()) {
            if (p instanceof DynamicCollectionProperty) {
                for (IDataEntityProperty e : ((DynamicCollectionProperty) p).getItemType().getProperties()) {
                    add(format, p.getName() + "." + e.getName(), e);
                }
            } else {
                add(format, p.getName(), p);
            }
        }
        return JSON.toJSONString(Collections.singletonList(format));
    }

    private static void add(ExportWriterFormat format, String key, IDataEntityProperty p) {
        if (!"id".equals(p.getName())) {
            format.getFieldKeys().add(key);
            format.getCaptions().add(p.getDisplayName().getLocaleValue());
        }
    }
}
