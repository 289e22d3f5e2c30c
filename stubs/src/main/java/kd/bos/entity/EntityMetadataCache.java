// Stand-in for the platform's entity metadata cache: the entity types declared with declareEntity, the platform's
// own users (bos_user) and scheduler entities (sch_taskdefine, sch_job, sch_schedule) among them.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.KDBizException;

public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    static {
        declareEntity("bos_user", "number", "name");
        declareEntity("sch_taskdefine", "number", "name", "classname", "appid");
        declareEntity("sch_job", "number", "name", "appid", "jobtype", "taskclassname", "taskdefine>sch_taskdefine",
                "runbyuser", "canstop", "status", "params", "entryentity[paramname,paramvalue,paramtype,seq]");
        declareEntity("sch_schedule", "number", "name", "job>sch_job", "starttime", "endtime", "repeatmode", "period",
                "cronexpression", "status");
    }

    public static MainEntityType getDataEntityType(String entity) {
        MainEntityType type = entity == null ? null : TYPES.get(entity);
        if (type == null) {
            throw new KDBizException("entity not found: " + entity);
        }
        return type;
    }

    /**
     * Declares an entity, as the platform's designer does. The name may end with ":bill" (a bill, else basedata).
     * Each field is "key", "key:type" (text), "key>entity" (a reference) or "key[field,...]" (an entry);
     * every type and entry gets the primary key "id".
     */
    public static MainEntityType declareEntity(String entity, String... fields) {
        String[] nameKind = entity.split(":");
        MainEntityType type = nameKind.length > 1 && "bill".equals(nameKind[1]) ? new BillEntityType() : new BasedataEntityType();
        type.setName(nameKind[0]);
        addFields(type, fields);
        TYPES.put(nameKind[0], type);
        return type;
    }

    private static void addFields(DynamicObjectType type, String[] fields) {
        FieldProp pk = new FieldProp();
        pk.setName("id");
        type.getProperties().add(pk);
        for (String field : fields) {
            DynamicProperty p;
            String name = field.trim();
            int bracket = name.indexOf('[');
            if (bracket > 0) {
                EntryProp entry = new EntryProp();
                DynamicObjectType item = new DynamicObjectType(name.substring(0, bracket));
                addFields(item, splitTop(name.substring(bracket + 1, name.lastIndexOf(']'))));
                entry.setItemType(item);
                p = entry;
                name = name.substring(0, bracket);
            } else if (name.contains(">")) {
                BasedataProp ref = new BasedataProp();
                ref.setBaseEntityId(name.substring(name.indexOf('>') + 1));
                p = ref;
                name = name.substring(0, name.indexOf('>'));
            } else {
                String[] nt = name.split(":");
                p = nt.length > 1 && "text".equals(nt[1]) ? new TextProp() : new FieldProp();
                name = nt[0];
            }
            p.setName(name);
            p.setAlias("f" + name);
            if ("id".equals(name)) {
                continue;
            }
            type.getProperties().add(p);
        }
    }

    private static String[] splitTop(String text) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            depth += c == '[' ? 1 : c == ']' ? -1 : 0;
            if (c == ',' && depth == 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        if (start < text.length()) {
            parts.add(text.substring(start));
        }
        return parts.toArray(new String[0]);
    }
}
