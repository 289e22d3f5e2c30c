// Stand-in for the platform's data entity: a map of property values of an entity type; the primary key is "id",
// references read as objects (loaded from the store on first read) or as "x_id", dotted names read through them.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.exception.KDBizException;
import kd.bos.orm.ORM;

public class DynamicObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject() {
    }

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    /**
     * The stub always reads the "id" value, while the platform reads the property that the entity
     * type declares as its primary key.
     */
    public Object getPkValue() {
        return get("id");
    }

    private DynamicProperty prop(String name) {
        return type == null ? null : type.getProperty(name);
    }

    public Object get(String name) {
        DynamicProperty p = prop(name);
        if (p instanceof DynamicComplexProperty) {
            Object ref = values.get(name);
            Object id = values.get(name + "_id");
            if (ref == null && id != null) {
                ref = ORM.loadReference(((DynamicComplexProperty) p).getBaseEntityId(), id);
                values.put(name, ref);
            }
            return ref;
        }
        if (p instanceof DynamicCollectionProperty && !values.containsKey(name)) {
            values.put(name, new DynamicObjectCollection(((DynamicCollectionProperty) p).getItemType(), this));
        }
        if (values.containsKey(name) || p != null) {
            return values.get(name);
        }
        if (name.endsWith("_id") && prop(name.substring(0, name.length() - 3)) instanceof DynamicComplexProperty) {
            Object ref = values.get(name.substring(0, name.length() - 3));
            return ref instanceof DynamicObject ? ((DynamicObject) ref).getPkValue() : values.get(name);
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
        }
        return null;
    }

    public void set(String name, Object value) {
        DynamicProperty p = prop(name);
        String base = name.endsWith("_id") ? name.substring(0, name.length() - 3) : name;
        if (p instanceof DynamicComplexProperty && (value == null || value instanceof DynamicObject)) {
            values.put(name, value);
            values.remove(name + "_id");
        } else if (prop(base) instanceof DynamicComplexProperty) {
            values.remove(base);
            values.put(base + "_id", value);
        } else if (p == null && type != null) {
            throw new KDBizException("property " + name + " not found in entity " + type.getName());
        } else {
            values.put(name, value);
        }
    }

    public void set(IDataEntityProperty property, Object value) {
        set(property.getName(), value);
    }

    public boolean containsProperty(String name) {
        return type == null ? values.containsKey(name) : type.getProperties().containsKey(name);
    }

    public String getString(String name) {
        Object v = get(name);
        if (v instanceof ILocaleString) {
            return ((ILocaleString) v).getLocaleValue();
        }
        return v == null ? null : v.toString();
    }

    public long getLong(String name) {
        Object v = get(name);
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || v.toString().isEmpty() ? 0L : Long.parseLong(v.toString());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object v = get(name);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return v != null && ("1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString()));
    }

    public BigDecimal getBigDecimal(String name) {
        Object v = get(name);
        return v == null || v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(IDataEntityProperty property) {
        return getDynamicObjectCollection(property.getName());
    }

    public ILocaleString getLocaleString(String name) {
        Object v = get(name);
        if (v instanceof ILocaleString) {
            return (ILocaleString) v;
        }
        return v == null ? new LocaleString() : new LocaleString(v.toString());
    }
}
